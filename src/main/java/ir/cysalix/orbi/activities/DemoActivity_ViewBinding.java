/*
 * Binds DemoActivity's start button and ripple background from the layout and routes clicks on the
 * start, close and done buttons to the activity's handlers. unbind reverses this. The one-argument
 * constructor searches the window's decor view, so it only finds the views once the activity's
 * content view is set. A second unbind call throws.
 */
package ir.cysalix.orbi.activities;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;

import ir.cysalix.orbi.R;

public class DemoActivity_ViewBinding implements Unbinder {
  private DemoActivity target;

  private View startDemoBtnView;

  /**
   * These view holders let unbind detach each listener. Only the start button is also a field on
   * the activity; close and done exist here only as click sources.
   */
  private View doneBtnView;

  private View closeBtnView;

  @UiThread
  public DemoActivity_ViewBinding(DemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DemoActivity_ViewBinding(final DemoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout, quoting this description in the message. The
    // same view then serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.startDemoBtn, "field 'startDemoBtn' and method 'onDemoBtn'");
    target.startDemoBtn = Utils.castView(view, R.id.startDemoBtn, "field 'startDemoBtn'", ImageButton.class);
    startDemoBtnView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls onDemoBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemoBtn();
      }
    });
    target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.rippleBg, "field 'rippleBackground'", RippleBackground.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseClicked'");
    closeBtnView = view;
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
    DemoActivity target = this.target;
    // Fails fast on a repeated unbind instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startDemoBtn = null;
    target.rippleBackground = null;

    startDemoBtnView.setOnClickListener(null);
    startDemoBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
