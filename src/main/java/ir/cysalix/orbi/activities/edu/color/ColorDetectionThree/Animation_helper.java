/*
 * Static helpers for one-shot view animations used by the color screens: vertical scaling,
 * horizontal scaling and vertical sliding. They use the older view Animation classes, which change
 * only how the view is drawn, not its layout bounds or its touch area.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class Animation_helper {

    /**
     * Scales the height from startScale to endScale over 700 ms, pivoting on the top edge; the X
     * pivot has no effect because X stays at 1. For example, 1f to 0.7f keeps the top edge in
     * place and draws the view at 70% height, held there by fill-after.
     */
    public static void scaleViewY(View v, float startScale, float endScale) {
        Animation anim = new ScaleAnimation(
                1f, 1f,                         // Start and end values for the X axis scaling
                startScale, endScale,                         // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 1f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(700);
        v.startAnimation(anim);
    }

    /**
     * Works like scaleViewY but on width, pivoting on the left edge and running for time
     * milliseconds.
     */
    public static void scaleViewX(View v, float startScale, float endScale, int time) {
        Animation anim = new ScaleAnimation(
                startScale, endScale,                         // Start and end values for the X axis scaling
                1f, 1f,                         // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 1f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(time);
        v.startAnimation(anim);
    }

    /**
     * Slides the view vertically from the pixel offset startPoint to end over 700 ms. Fill-after
     * is not set, so the view jumps back to its place when the animation ends.
     */
    public static void translationAnimation(View v , int startPoint ,int end){
        Animation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,   // toXDelta
                startPoint,                 // fromYDelta
                end);                // toYDelta
        animate.setDuration(700);
        v.startAnimation(animate);
    }
}
