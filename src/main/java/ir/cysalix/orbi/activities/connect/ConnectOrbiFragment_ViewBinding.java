/*
 * Binds ConnectOrbiFragment's phone image and ripple background from its inflated view. With no
 * click handlers, unbind only nulls these two fields, and it throws if repeated.
 */
package ir.cysalix.orbi.activities.connect;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;

import ir.cysalix.orbi.R;

public class ConnectOrbiFragment_ViewBinding implements Unbinder {
  private ConnectOrbiFragment target;

  @UiThread
  public ConnectOrbiFragment_ViewBinding(ConnectOrbiFragment target, View source) {
    this.target = target;

    target.hand_phone_image = Utils.findRequiredViewAsType(source, R.id.hand_phone_image, "field 'hand_phone_image'", ImageView.class);
    // The ripple background is found under the content id, not under an id matching the field
    // name.
    target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.content, "field 'rippleBackground'", RippleBackground.class);
  }

  @Override
  public void unbind() {
    ConnectOrbiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hand_phone_image = null;
    target.rippleBackground = null;
  }
}
