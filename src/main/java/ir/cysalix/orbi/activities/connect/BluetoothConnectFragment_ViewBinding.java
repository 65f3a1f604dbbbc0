/*
 * Binds BluetoothConnectFragment's header text, done button and the button's frame from the
 * fragment's inflated view, and routes done clicks to onDoneClicked. There is no single-argument
 * constructor, so the caller must pass the root view. unbind nulls the three fields and removes
 * the listener, and throws if it is called twice.
 */
package ir.cysalix.orbi.activities.connect;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;

public class BluetoothConnectFragment_ViewBinding implements Unbinder {
  private BluetoothConnectFragment target;

  /**
   * Held separately so that unbind can still reach the button and remove its listener after the
   * fragment's fields are nulled.
   */
  private View doneBtnView;

  @UiThread
  public BluetoothConnectFragment_ViewBinding(BluetoothConnectFragment target, View source) {
    this.target = target;

    View view;
    target.headerTxt = Utils.findRequiredViewAsType(source, R.id.connect_ble_header_text, "field 'headerTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onDoneClicked'");
    target.doneBtn = Utils.castView(view, R.id.done_btn, "field 'doneBtn'", Button.class);
    doneBtnView = view;
    // Debouncing drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
    target.doneBtnFrame = Utils.findRequiredViewAsType(source, R.id.btn_done_frame, "field 'doneBtnFrame'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BluetoothConnectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTxt = null;
    target.doneBtn = null;
    target.doneBtnFrame = null;

    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
