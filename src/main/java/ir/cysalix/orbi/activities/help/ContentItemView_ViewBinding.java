/*
 * Binds ContentItemView's two child text views by id from a source view and clears them again on
 * unbind. The one-argument constructor uses the view itself as the source, which matches a layout
 * inflated into the view.
 */
package ir.cysalix.orbi.activities.help;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.TextViewWithImage;

public class ContentItemView_ViewBinding implements Unbinder {
  private ContentItemView target;

  public ContentItemView_ViewBinding(ContentItemView target) {
    this(target, target);
  }

  public ContentItemView_ViewBinding(ContentItemView target, View source) {
    this.target = target;

    target.contentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'contentTxt'", TextViewWithImage.class);
    target.numberTxt = Utils.findRequiredViewAsType(source, R.id.number_txt, "field 'numberTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    ContentItemView target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTxt = null;
    target.numberTxt = null;
  }
}
