/*
 * Connects the battery dialog's image, progress bar, texts and root layout to a BatteryActivity,
 * and wires the close button's click to onCloseClicked. Every view is required, so a missing id
 * throws with the field's name. unbind clears the fields and the listener, and it may be called
 * only once.
 */
package ir.cysalix.orbi.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.BatteryProgress;

public class BatteryActivity_ViewBinding implements Unbinder {
  private BatteryActivity target;

  private View closeBtnView;

  public BatteryActivity_ViewBinding(BatteryActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BatteryActivity_ViewBinding(final BatteryActivity target, View source) {
    this.target = target;

    View view;
    target.orbi_off_image = Utils.findRequiredViewAsType(source, R.id.orbi_off_image, "field 'orbi_off_image'", ImageView.class);
    target.battery_progress = Utils.findRequiredViewAsType(source, R.id.battery_progress, "field 'battery_progress'", BatteryProgress.class);
    // The close button serves both as a field and as a click source, so it is found untyped first,
    // cast for the field, then given the listener.
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onCloseClicked'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageButton.class);
    // Kept separately so unbind can remove the listener after the target's closeBtn field is
    // nulled.
    closeBtnView = view;
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap finishes the dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    target.battery_status_text = Utils.findRequiredViewAsType(source, R.id.battery_status_text, "field 'battery_status_text'", TextView.class);
    target.battery_status_text_title = Utils.findRequiredViewAsType(source, R.id.battery_status_text_title, "field 'battery_status_text_title'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    BatteryActivity target = this.target;
    // Nulling target marks the binding as cleared, and a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orbi_off_image = null;
    target.battery_progress = null;
    target.closeBtn = null;
    target.battery_status_text = null;
    target.battery_status_text_title = null;
    target.rootView = null;

    // Detaching the listener stops it from holding the activity through its captured target.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
