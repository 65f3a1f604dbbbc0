/*
 * Binds HelpSectionTitle's title text view from a source view, which defaults to the view itself,
 * and clears it on unbind; a second unbind throws because the target is already null.
 */
package ir.cysalix.orbi.activities.help;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;

public class HelpSectionTitle_ViewBinding implements Unbinder {
  private HelpSectionTitle target;

  public HelpSectionTitle_ViewBinding(HelpSectionTitle target) {
    this(target, target);
  }

  public HelpSectionTitle_ViewBinding(HelpSectionTitle target, View source) {
    this.target = target;

    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpSectionTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
  }
}
