/*
 * Binds LocationFragment's header text and done button from its inflated view and routes done
 * clicks to onDoneClicked. A lookup throws if its id is missing or the view has the wrong type.
 * unbind clears both fields and the listener, and throws if it is repeated.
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

public class LocationFragment_ViewBinding implements Unbinder {
  private LocationFragment target;

  /**
   * Kept here because unbind still has to reach the view to remove its listener after the
   * fragment's doneBtn field is nulled.
   */
  private View doneBtnView;

  @UiThread
  public LocationFragment_ViewBinding(LocationFragment target, View source) {
    this.target = target;

    View view;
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
    LocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTxt = null;
    target.doneBtn = null;

    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
