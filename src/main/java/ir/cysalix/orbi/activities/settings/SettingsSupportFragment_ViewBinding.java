/*
 * Connects SettingsSupportFragment's @BindView fields to layout views and routes clicks on the
 * reload, update and call buttons to their fragment handlers; ButterKnife.bind creates it in
 * onCreateView. unbind nulls the fields and removes all three click listeners.
 */
package ir.cysalix.orbi.activities.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.CustomSwitchButton;

public class SettingsSupportFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the bindings as cleared.
   */
  private SettingsSupportFragment target;

  /**
   * Each clickable view is kept here so unbind can detach its listener.
   */
  private View reloadBtnView;

  private View updateBtnView;

  private View callBtnView;

  public SettingsSupportFragment_ViewBinding(final SettingsSupportFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the message names the field and the handler
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.update_reload_btn, "field 'reloadBtn' and method 'onReloadClick'");
    target.reloadBtn = Utils.castView(view, R.id.update_reload_btn, "field 'reloadBtn'", ImageButton.class);
    reloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_start_btn, "field 'updateBtn' and method 'onUpdateClick'");
    target.updateBtn = Utils.castView(view, R.id.update_start_btn, "field 'updateBtn'", Button.class);
    updateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
    // These two views are bound by type only, because no click handler is attached to them.
    target.update_container = Utils.findRequiredViewAsType(source, R.id.update_start_container, "field 'update_container'", RelativeLayout.class);
    target.analyticSwitch = Utils.findRequiredViewAsType(source, R.id.analytic_switch, "field 'analyticSwitch'", CustomSwitchButton.class);
    // Same pattern as the reload and update buttons: find, cast, remember the view and attach a
    // debounced click.
    view = Utils.findRequiredView(source, R.id.call_btn, "field 'callBtn' and method 'onCallClick'");
    target.callBtn = Utils.castView(view, R.id.call_btn, "field 'callBtn'", ImageButton.class);
    callBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsSupportFragment target = this.target;
    // A second unbind call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reloadBtn = null;
    target.updateBtn = null;
    target.update_container = null;
    target.analyticSwitch = null;
    target.callBtn = null;

    // Listeners are removed so the views no longer refer back to the fragment.
    reloadBtnView.setOnClickListener(null);
    reloadBtnView = null;
    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
    callBtnView.setOnClickListener(null);
    callBtnView = null;
  }
}
