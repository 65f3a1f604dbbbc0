/*
 * Connects ConnectActivity to its layout: it looks up the pager and the close button, stores them
 * in the activity's fields, and sends close taps to onCloseClicked through a debouncing listener.
 * unbind clears those fields and the listener, and a second call throws IllegalStateException.
 */
package ir.cysalix.orbi.activities;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.NonScrollableViewPager;

public class ConnectActivity_ViewBinding implements Unbinder {
  private ConnectActivity target;

  private View closeBtnView;

  public ConnectActivity_ViewBinding(ConnectActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectActivity_ViewBinding(final ConnectActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.content_viewpager, "field 'viewPager'", NonScrollableViewPager.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'close' and method 'onCloseClicked'");
    target.close = Utils.castView(view, R.id.close_btn, "field 'close'", ImageButton.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ConnectActivity target = this.target;
    // Unbinding twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.close = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
