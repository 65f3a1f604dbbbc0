/*
 * Fills the view fields of Adapter_check_color.Holder from one row's inflated layout and clears
 * them again in unbind. Every view is required, so a missing id or a view of the wrong type throws
 * during binding and the holder never starts with a null field. The field view is fetched as a
 * plain View, without a cast.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;

public class Adapter_check_color$Holder_ViewBinding implements Unbinder {
  private Adapter_check_color.Holder target;

  @UiThread
  public Adapter_check_color$Holder_ViewBinding(Adapter_check_color.Holder target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.ui_recycler_check_color_cardView, "field 'cardView'", CardView.class);
    target.view = Utils.findRequiredView(source, R.id.ui_recycler_check_color_view_white, "field 'view'");
    target.tv_color = Utils.findRequiredViewAsType(source, R.id.ui_recycler_check_color_tv_color, "field 'tv_color'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.ui_recycler_check_color_tv_count, "field 'tv_count'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.ui_recycler_check_color_relative, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Adapter_check_color.Holder target = this.target;
    // Nulling target first makes a second unbind throw IllegalStateException instead of passing
    // silently, and each view reference is then dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.view = null;
    target.tv_color = null;
    target.tv_count = null;
    target.relativeLayout = null;
  }
}
