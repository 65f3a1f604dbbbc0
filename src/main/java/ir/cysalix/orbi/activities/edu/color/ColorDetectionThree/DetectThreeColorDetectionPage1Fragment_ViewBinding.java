/*
 * Connects DetectThreeColorDetectionPage1Fragment's view fields to views in its inflated layout
 * and sends taps on the close button to backClick; unbind undoes both. Every lookup is required,
 * so a missing id or a view of the wrong type throws at bind time instead of leaving a null field.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ir.cysalix.orbi.R;

public class DetectThreeColorDetectionPage1Fragment_ViewBinding implements Unbinder {
  private DetectThreeColorDetectionPage1Fragment target;

  private View closeView;

  @UiThread
  public DetectThreeColorDetectionPage1Fragment_ViewBinding(final DetectThreeColorDetectionPage1Fragment target,
      View source) {
    this.target = target;

    target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_timer_color_circularProgressBar, "field 'circularProgressBar'", CircularProgressBar.class);
    target.tv_slide = Utils.findRequiredViewAsType(source, R.id.fragment_timer_color_slider, "field 'tv_slide'", TextView.class);
    View view;
    // The close button is looked up once and kept in closeView so unbind can detach its listener.
    // It is then cast for the fragment's field.
    view = Utils.findRequiredView(source, R.id.fragment_timer_color_close, "field 'im_close' and method 'backClick'");
    target.im_close = Utils.castView(view, R.id.fragment_timer_color_close, "field 'im_close'", ImageButton.class);
    closeView = view;
    // The debouncing listener drops repeated rapid taps, so one burst of clicks runs backClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    target.color_count = Utils.findRequiredViewAsType(source, R.id.fragment_timer_color_color_count, "field 'color_count'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException. The fields are then
    // nulled and the click listener removed, so the views no longer reach the fragment.
    DetectThreeColorDetectionPage1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circularProgressBar = null;
    target.tv_slide = null;
    target.im_close = null;
    target.color_count = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
