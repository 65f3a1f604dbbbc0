/*
 * Connects the page-three fragment to its inflated view. The constructor fills the title, content,
 * recycler, icon and next_game fields from required views and routes the repeat and close buttons
 * to onStartAgainClicked and onBackClicked. unbind clears the fields and listeners.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;

public class DetectThreeColorDetectionPage3Fragment_ViewBinding implements Unbinder {
  private DetectThreeColorDetectionPage3Fragment target;

  private View view7f0901fa;

  private View view7f0901f5;

  public DetectThreeColorDetectionPage3Fragment_ViewBinding(
      final DetectThreeColorDetectionPage3Fragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with its description string when the id is absent or the view has
    // a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.three_detection_page3_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.three_detection_page3_content, "field 'content'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.three_detection_page3_recycler, "field 'recycler'", RecyclerView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.three_detection_page3_icon, "field 'icon'", ImageView.class);
    target.next_game = Utils.findRequiredViewAsType(source, R.id.three_detection_page3_next_game, "field 'next_game'", Button.class);
    view = Utils.findRequiredView(source, R.id.three_detection_page3_repeat, "method 'onStartAgainClicked'");
    // Each clickable view is kept in its own field so unbind can detach its listener.
    view7f0901fa = view;
    // Debounced, so a rapid second tap on repeat is filtered rather than calling
    // onStartAgainClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartAgainClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.three_detection_page3_close, "method 'onBackClicked'");
    view7f0901f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DetectThreeColorDetectionPage3Fragment target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.recycler = null;
    target.icon = null;
    target.next_game = null;

    // Listeners are removed before the view references are dropped, so the buttons no longer call
    // into the fragment.
    view7f0901fa.setOnClickListener(null);
    view7f0901fa = null;
    view7f0901f5.setOnClickListener(null);
    view7f0901f5 = null;
  }
}
