/*
 * Binds LocationPermisionFragment's header text and done button from its inflated view, and sends
 * done clicks to onDoneClicked through a debouncing listener. A missing id or a wrong view type
 * throws at bind time. unbind nulls both fields, removes the listener, and refuses a second call.
 */
package ir.cysalix.orbi.activities.connect;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;

public class LocationPermisionFragment_ViewBinding implements Unbinder {
  private LocationPermisionFragment target;

  private View doneBtnView;

  @UiThread
  public LocationPermisionFragment_ViewBinding(LocationPermisionFragment target, View source) {
    this.target = target;

    View view;
    // Looks up the same header id that LocationFragment uses, so each fragment finds it only
    // within its own view.
    target.headerTxt = Utils.findRequiredViewAsType(source, R.id.connect_location_header_text, "field 'headerTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done_btn, "field 'doneBtn' and method 'onDoneClicked'");
    target.doneBtn = Utils.castView(view, R.id.done_btn, "field 'doneBtn'", Button.class);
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
    // The target is nulled first, so any later unbind call takes the throwing branch.
    LocationPermisionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTxt = null;
    target.doneBtn = null;

    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
