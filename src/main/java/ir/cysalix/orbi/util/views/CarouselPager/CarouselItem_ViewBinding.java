/*
 * Binds and releases the root field of a CarouselItem: the constructor finds the required
 * root_container view in the source view and casts it, and unbind clears both the field and the
 * stored target.
 */
package ir.cysalix.orbi.util.views.CarouselPager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;

public class CarouselItem_ViewBinding implements Unbinder {
  private CarouselItem target;

  public CarouselItem_ViewBinding(CarouselItem target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'root'", CarouselLinearLayout.class);
  }

  @Override
  public void unbind() {
    CarouselItem target = this.target;
    // Clearing target below makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
  }
}
