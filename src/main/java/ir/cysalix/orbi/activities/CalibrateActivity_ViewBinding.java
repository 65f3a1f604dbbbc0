/*
 * Binds the calibration screen's circular slider field and the close and done click handlers to a
 * CalibrateActivity, looking views up in the given source or the window's decor view. A missing id
 * throws with a description of what needed it. unbind clears the field and both listeners, and it
 * may run only once.
 */
package ir.cysalix.orbi.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.CircularSlider;

public class CalibrateActivity_ViewBinding implements Unbinder {
  private CalibrateActivity target;

  private View closeBtnView;

  private View doneBtnView;

  public CalibrateActivity_ViewBinding(CalibrateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CalibrateActivity_ViewBinding(final CalibrateActivity target, View source) {
    this.target = target;

    View view;
    target.circularSlider = Utils.findRequiredViewAsType(source, R.id.circularSlider, "field 'circularSlider'", CircularSlider.class);
    // The close and done buttons bind only click handlers and no fields, so their views are kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseClicked'");
    closeBtnView = view;
    // Debounced so rapid repeated taps trigger onCloseClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.done_btn, "method 'onDoneClicked'");
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CalibrateActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circularSlider = null;

    // Both listeners are removed so neither button keeps a reference to the activity.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
