/*
 * Binds ConnectFailedFragment's retry button from its inflated view and sends its clicks to
 * onRetryClicked. unbind clears the field and the listener and fails on a second call.
 */
package ir.cysalix.orbi.activities.connect;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;

public class ConnectFailedFragment_ViewBinding implements Unbinder {
  private ConnectFailedFragment target;

  private View retryBtnView;

  @UiThread
  public ConnectFailedFragment_ViewBinding(ConnectFailedFragment target, View source) {
    this.target = target;

    View view;
    // One lookup supplies both the field and the click source. It throws if the id is missing, and
    // castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.retry_btn, "field 'retryBtn' and method 'onRetryClicked'");
    target.retryBtn = Utils.castView(view, R.id.retry_btn, "field 'retryBtn'", Button.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ConnectFailedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.retryBtn = null;

    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
  }
}
