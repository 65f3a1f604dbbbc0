/*
 * Stand-in for blurry's old Helper.setBackground, which blurry 4.0.1 dropped.
 */
package jp.wasabeef.blurry.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class Helper {

    public static void setBackground(View v, Drawable drawable) {
        v.setBackground(drawable);
    }
}
