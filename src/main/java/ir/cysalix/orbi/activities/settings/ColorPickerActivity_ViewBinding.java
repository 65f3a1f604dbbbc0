/*
 * Looks up ColorPickerActivity's views by resource id, stores them in its fields and routes its
 * button taps to onDoneClick and onCloseClick. The one-argument constructor searches the activity
 * window's decor view, so the content view must already be set. Each required lookup throws,
 * naming the field in the message, when the id is missing or the view has the wrong type. unbind
 * reverses all of this exactly once.
 */
package ir.cysalix.orbi.activities.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.ColorPicker;

public class ColorPickerActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private ColorPickerActivity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View view2131296431;

  private View view2131296379;

  @UiThread
  public ColorPickerActivity_ViewBinding(ColorPickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColorPickerActivity_ViewBinding(final ColorPickerActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootView'", ConstraintLayout.class);
    target.colorPicker = Utils.findRequiredViewAsType(source, R.id.colorPicker, "field 'colorPicker'", ColorPicker.class);
    // This is found first and cast separately because the same view is stored in a field and also
    // given a listener.
    view = Utils.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onDoneClick'");
    target.doneBtn = Utils.castView(view, R.id.done_btn, "field 'doneBtn'", Button.class);
    view2131296431 = view;
    // The debouncing listener filters rapid repeated taps, so a double tap cannot run onDoneClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onCloseClick'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageButton.class);
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorPickerActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.colorPicker = null;
    target.doneBtn = null;
    target.closeBtn = null;

    // Removing the listeners drops their captured reference to the activity, so the views no
    // longer keep it alive.
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
  }
}
