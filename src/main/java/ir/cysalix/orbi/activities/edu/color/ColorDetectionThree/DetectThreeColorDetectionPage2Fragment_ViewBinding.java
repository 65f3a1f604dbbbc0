/*
 * Connects the page-two fragment to its inflated view. The constructor looks up each required view
 * by id, stores it in the fragment's fields and routes back_btn clicks to backClick, and unbind
 * reverses both.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;

public class DetectThreeColorDetectionPage2Fragment_ViewBinding implements Unbinder {
  private DetectThreeColorDetectionPage2Fragment target;

  private View view7f090051;

  public DetectThreeColorDetectionPage2Fragment_ViewBinding(
      final DetectThreeColorDetectionPage2Fragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails, naming the field, if the id is missing or the view has another type, so
    // the layout must contain all of them.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_timer_color_recycler, "field 'recyclerView'", RecyclerView.class);
    target.reset = Utils.findRequiredViewAsType(source, R.id.fragment_reset, "field 'reset'", Button.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.fragment_done, "field 'done'", Button.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'backClick'");
    view7f090051 = view;
    // The debouncing listener filters rapid repeat clicks before calling backClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    DetectThreeColorDetectionPage2Fragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.reset = null;
    target.done = null;

    // The stored view is needed here so its click listener can be removed.
    view7f090051.setOnClickListener(null);
    view7f090051 = null;
  }
}
