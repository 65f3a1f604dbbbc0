/*
 * ButterKnife binding for UpdateActivity. The constructor looks up the required pager, close
 * button and root layout, and stores them in the activity's fields. It also attaches a debouncing
 * click listener that calls onCloseClicked. unbind clears those fields and the listener.
 */
package ir.cysalix.orbi.activities.dfu;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.NonScrollableViewPager;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  private View closeView;

  public UpdateActivity_ViewBinding(UpdateActivity target) {
    // With no source view given, the window's decor view is used as the root for lookups.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.content_viewpager, "field 'viewPager'", NonScrollableViewPager.class);
    View view = Utils.findRequiredView(source, R.id.close_btn, "field 'close' and method 'onCloseClicked'");
    target.close = Utils.castView(view, R.id.close_btn, "field 'close'", ImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_container,
        "field 'rootView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    UpdateActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.close = null;
    target.rootView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
