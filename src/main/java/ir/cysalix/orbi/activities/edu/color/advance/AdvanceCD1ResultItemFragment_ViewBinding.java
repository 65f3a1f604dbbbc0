/*
 * Connects the card's two fields to views in the inflated layout and releases them again, on top
 * of the CarouselItem bindings that the superclass handles.
 */
package ir.cysalix.orbi.activities.edu.color.advance;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselItem_ViewBinding;

public class AdvanceCD1ResultItemFragment_ViewBinding extends CarouselItem_ViewBinding {
  private AdvanceCD1ResultItemFragment target;

  public AdvanceCD1ResultItemFragment_ViewBinding(AdvanceCD1ResultItemFragment target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups are required, so a missing id or a wrong view type fails here rather than
    // later.
    target.soundView = Utils.findRequiredViewAsType(source, R.id.soundImg, "field 'soundView'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    AdvanceCD1ResultItemFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.soundView = null;
    target.textView = null;

    super.unbind();
  }
}
