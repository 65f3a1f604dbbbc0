/*
 * Adds nothing to SwitchCompat; its three constructors only pass through, so inflation works with
 * or without attributes and a default style attribute.
 */
package ir.cysalix.orbi.util.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on/off switch of the settings pages (indoor mode, analytics).
 */
public class CustomSwitchButton extends SwitchCompat {

    public CustomSwitchButton(Context context) {
        super(context);
    }

    public CustomSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
