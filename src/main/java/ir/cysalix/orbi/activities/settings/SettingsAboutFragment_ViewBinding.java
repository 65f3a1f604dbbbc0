/*
 * Binds SettingsAboutFragment's version text and more button inside the given root view and routes
 * taps on the button to onMoreClicked. Either lookup throws if its id is missing or the view is of
 * the wrong type. unbind nulls the fields and removes the listener. It may be called only once; a
 * second call throws because target is already cleared.
 */
package ir.cysalix.orbi.activities.settings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;

public class SettingsAboutFragment_ViewBinding implements Unbinder {
  private SettingsAboutFragment target;

  /**
   * Kept only so unbind can detach the more button's listener.
   */
  private View view2131296616;

  @UiThread
  public SettingsAboutFragment_ViewBinding(final SettingsAboutFragment target, View source) {
    this.target = target;

    View view;
    target.versionTxt = Utils.findRequiredViewAsType(source, R.id.versionText, "field 'versionTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_btn, "field 'moreBtn' and method 'onMoreClicked'");
    target.moreBtn = Utils.castView(view, R.id.more_btn, "field 'moreBtn'", Button.class);
    view2131296616 = view;
    // Debounced, so a quick double tap calls onMoreClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsAboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTxt = null;
    target.moreBtn = null;

    // Clearing the listener releases the anonymous class's hold on the fragment.
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
  }
}
