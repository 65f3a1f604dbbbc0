/*
 * Looks up HelpContentActivity's close button in the window's decor view, stores it in closeBtn
 * and routes its debounced clicks to onCloseClicked. unbind clears the field and detaches the
 * listener, and throws if called twice.
 */
package ir.cysalix.orbi.activities.help;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;

public class HelpContentActivity_ViewBinding implements Unbinder {
  private HelpContentActivity target;

  /**
   * Kept so unbind can still remove the click listener after the activity's field is cleared.
   */
  private View view2131296379;

  public HelpContentActivity_ViewBinding(HelpContentActivity target) {
    // The decor view holds the whole window content, so the button is found whichever help layout
    // was set.
    this(target, target.getWindow().getDecorView());
  }

  public HelpContentActivity_ViewBinding(final HelpContentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onCloseClicked'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageButton.class);
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HelpContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;

    view2131296379.setOnClickListener(null);
    view2131296379 = null;
  }
}
