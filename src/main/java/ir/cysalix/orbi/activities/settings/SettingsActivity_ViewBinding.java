/*
 * Looks up SettingsActivity's view pager, back button, navigation list and root container by id,
 * and routes back-button taps to onBackClick. The single-argument constructor searches the
 * activity's decor view, so it needs the content view to be set first. A missing id or wrong view
 * type throws during binding. unbind nulls the four fields, removes the back listener, and throws
 * if called a second time.
 */
package ir.cysalix.orbi.activities.settings;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.NonScrollableViewPager;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View view2131296337;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.content_viewpager, "field 'viewPager'", NonScrollableViewPager.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'back' and method 'onBackClick'");
    target.back = Utils.castView(view, R.id.back_btn, "field 'back'", ImageButton.class);
    view2131296337 = view;
    // Debounced, so repeated taps call onBackClick, and thus finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listViewNav, "field 'recyclerView'", RecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Guards against a double unbind, because target is set to null on the line after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.back = null;
    target.recyclerView = null;
    target.rootView = null;

    // Removing the listener frees the captured activity reference.
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}
