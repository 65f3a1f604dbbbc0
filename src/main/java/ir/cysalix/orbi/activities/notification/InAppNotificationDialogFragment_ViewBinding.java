/*
 * Connects the fragment's annotated view fields to the views of an inflated layout and later
 * clears them; ButterKnife.bind creates one of these for the fragment.
 */
package ir.cysalix.orbi.activities.notification;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.drive.AnimatedDonutProgress;

public class InAppNotificationDialogFragment_ViewBinding implements Unbinder {
  private InAppNotificationDialogFragment target;

  public InAppNotificationDialogFragment_ViewBinding(InAppNotificationDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or has another type,
    // so the layout must contain all five views.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.notif_text, "field 'titleTxt'", TextView.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.notif_action_btn, "field 'actionBtn'", Button.class);
    target.iconImg = Utils.findRequiredViewAsType(source, R.id.notif_icon, "field 'iconImg'", ImageView.class);
    target.closeProgress = Utils.findRequiredViewAsType(source, R.id.close_notif_progress, "field 'closeProgress'", AnimatedDonutProgress.class);
    target.actionContainer = Utils.findRequiredViewAsType(source, R.id.notif_action_container, "field 'actionContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InAppNotificationDialogFragment target = this.target;
    // A second unbind is rejected instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be garbage-collected while the fragment object lives on.
    target.titleTxt = null;
    target.actionBtn = null;
    target.iconImg = null;
    target.closeProgress = null;
    target.actionContainer = null;
  }
}
