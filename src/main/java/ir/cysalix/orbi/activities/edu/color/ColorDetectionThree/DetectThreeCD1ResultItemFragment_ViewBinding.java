/*
 * Lets CarouselItem_ViewBinding bind the inherited views first, then binds this fragment's three
 * views. unbind clears this class's fields before calling super, so teardown runs in the reverse
 * order of setup. A missing view throws at bind time.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselItem_ViewBinding;

public class DetectThreeCD1ResultItemFragment_ViewBinding extends CarouselItem_ViewBinding {
  private DetectThreeCD1ResultItemFragment target;

  @UiThread
  public DetectThreeCD1ResultItemFragment_ViewBinding(DetectThreeCD1ResultItemFragment target, View source) {
    super(target, source);

    this.target = target;

    target.colorView = Utils.findRequiredViewAsType(source, R.id.pagerImg, "field 'colorView'", ImageView.class);
    target.soundView = Utils.findRequiredViewAsType(source, R.id.soundImg, "field 'soundView'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    DetectThreeCD1ResultItemFragment target = this.target;
    // A second unbind throws here, before super.unbind is ever reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorView = null;
    target.soundView = null;
    target.textView = null;

    super.unbind();
  }
}
