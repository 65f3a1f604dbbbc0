/*
 * Binds the charging screen's views and its close-button click to a BatChargingActivity, and
 * undoes that in unbind. Each lookup throws an exception naming the field when the id is absent
 * from the source view. unbind may run only once per binding.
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

public class BatChargingActivity_ViewBinding implements Unbinder {
  private BatChargingActivity target;

  private View closeBtnView;

  public BatChargingActivity_ViewBinding(BatChargingActivity target) {
    // Without an explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BatChargingActivity_ViewBinding(final BatChargingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onCloseClicked'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageButton.class);
    // Kept so unbind can still detach the listener after closeBtn on the target has been nulled.
    closeBtnView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap calls onCloseClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    target.charging_text_help = Utils.findRequiredViewAsType(source, R.id.charging_help_txt, "field 'charging_text_help'", TextView.class);
    target.charging_text_title = Utils.findRequiredViewAsType(source, R.id.charging_title_txt, "field 'charging_text_title'", TextView.class);
    target.charging_battery_image = Utils.findRequiredViewAsType(source, R.id.batImage, "field 'charging_battery_image'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.main_screen_view, "field 'rootView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    BatChargingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;
    target.charging_text_help = null;
    target.charging_text_title = null;
    target.charging_battery_image = null;
    target.rootView = null;

    // Removing the listener drops its reference to the activity captured in the click callback.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
