/*
 * Binds the progress wheel and countdown label into ColorDetectionPage1Fragment and clears them on
 * unbind, which throws if called a second time.
 */
package ir.cysalix.orbi.activities.edu.color.simple;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.ProgressWheel;

public class ColorDetectionPage1Fragment_ViewBinding implements Unbinder {
  private ColorDetectionPage1Fragment target;

  public ColorDetectionPage1Fragment_ViewBinding(ColorDetectionPage1Fragment target, View source) {
    this.target = target;

    // Both views are required, so a layout lacking either one, or holding a view of another type,
    // fails when the fragment binds.
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progressWheel, "field 'progressWheel'", ProgressWheel.class);
    target.countDownTextView = Utils.findRequiredViewAsType(source, R.id.countDownTextView, "field 'countDownTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ColorDetectionPage1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWheel = null;
    target.countDownTextView = null;
  }
}
