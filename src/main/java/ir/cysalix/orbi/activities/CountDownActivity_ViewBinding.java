/*
 * Connects CountDownActivity to its layout by finding the countdown TextView and storing it in the
 * activity; unbind clears it and throws if called twice.
 */
package ir.cysalix.orbi.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;

public class CountDownActivity_ViewBinding implements Unbinder {
  private CountDownActivity target;

  public CountDownActivity_ViewBinding(CountDownActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CountDownActivity_ViewBinding(CountDownActivity target, View source) {
    this.target = target;

    target.count_down_text = Utils.findRequiredViewAsType(source, R.id.countDownTextView, "field 'count_down_text'", TextView.class);
  }

  @Override
  public void unbind() {
    CountDownActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.count_down_text = null;
  }
}
