/*
 * Binds HomeActivity's pager, page indicator and root layout from its view tree and nulls them
 * again on unbind. Each lookup throws if its id is missing or the view has the wrong type, so a
 * layout mismatch fails in onCreate rather than later.
 */
package ir.cysalix.orbi.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.LinePageIndicator;

import ir.cysalix.orbi.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.myviewpager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabLayout'", LinePageIndicator.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabLayout = null;
    target.rootView = null;
  }
}
