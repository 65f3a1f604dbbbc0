/*
 * Connects an AdvanceColorDetectionPage3Fragment to its inflated layout. The constructor looks up
 * four display views by id and stores them in the fragment's fields. It then attaches debounced
 * click listeners that forward the repeat and close buttons to onStartAgainClicked and
 * onBackClicked. unbind reverses all of this and may run only once.
 */
package ir.cysalix.orbi.activities.edu.color.advance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ir.cysalix.orbi.R;

public class AdvanceColorDetectionPage3Fragment_ViewBinding implements Unbinder {
  private AdvanceColorDetectionPage3Fragment target;

  /**
   * Kept only so unbind can detach the repeat button's listener. The next field holds the close
   * button's view for the same reason.
   */
  private View view7f090043;

  private View view7f09003e;

  public AdvanceColorDetectionPage3Fragment_ViewBinding(
      final AdvanceColorDetectionPage3Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // missing any of these views fails at bind time.
    target.percent = Utils.findRequiredViewAsType(source, R.id.advanced_color_percent, "field 'percent'", TextView.class);
    target.incorrect = Utils.findRequiredViewAsType(source, R.id.advanced_color_incorrect, "field 'incorrect'", TextView.class);
    target.correct = Utils.findRequiredViewAsType(source, R.id.advanced_color_correct, "field 'correct'", TextView.class);
    target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_detection3_circularProgressBar, "field 'circularProgressBar'", CircularProgressBar.class);
    view = Utils.findRequiredView(source, R.id.advanced_color_repeat, "method 'onStartAgainClicked'");
    view7f090043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartAgainClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_color_close, "method 'onBackClicked'");
    view7f09003e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AdvanceColorDetectionPage3Fragment target = this.target;
    // A second call throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.percent = null;
    target.incorrect = null;
    target.correct = null;
    target.circularProgressBar = null;

    view7f090043.setOnClickListener(null);
    view7f090043 = null;
    view7f09003e.setOnClickListener(null);
    view7f09003e = null;
  }
}
