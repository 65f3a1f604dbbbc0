/*
 * A ConstraintLayout that intercepts every touch event, so its children never receive touches.
 */
package ir.cysalix.orbi.util.views;

import android.content.Context;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class NoTouchView extends ConstraintLayout {

    public NoTouchView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
