/*
 * Binds the card's image, sound area and label views into a CD1ResultItemFragment, on top of
 * whatever CarouselItem_ViewBinding binds for the base class.
 */
package ir.cysalix.orbi.activities.edu.color.simple;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselItem_ViewBinding;

public class CD1ResultItemFragment_ViewBinding extends CarouselItem_ViewBinding {
  private CD1ResultItemFragment target;

  public CD1ResultItemFragment_ViewBinding(CD1ResultItemFragment target, View source) {
    // The base binding runs first, and unbind clears this class's fields before calling the base
    // unbind. Teardown therefore runs in the reverse order of setup.
    super(target, source);

    this.target = target;

    target.colorView = Utils.findRequiredViewAsType(source, R.id.pagerImg, "field 'colorView'", ImageView.class);
    target.soundView = Utils.findRequiredViewAsType(source, R.id.soundImg, "field 'soundView'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    CD1ResultItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorView = null;
    target.soundView = null;
    target.textView = null;

    super.unbind();
  }
}
