package ir.cysalix.orbi.activities.drive;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Moves an AnimatedDonutProgress from one value to another over the animation's duration, handing
 * each frame's value to setAnimationProgress at an even pace. The last frame gives exactly the
 * target, which the donut compares against to report the end of its fill, just after the frame.
 */
public class ProgressBarAnimation extends Animation {
    private final AnimatedDonutProgress progressBar;
    private final float from;
    private final float to;

    public ProgressBarAnimation(AnimatedDonutProgress progressBar, float from, float to) {
        super();
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime >= 1f) {
            // The view drops its animation as this one ends, in this same frame: the last value
            // goes on after it, so that the donut can start its next animation (the drain) there.
            progressBar.post(() -> progressBar.setAnimationProgress(to));
        } else {
            progressBar.setAnimationProgress(from + (to - from) * interpolatedTime);
        }
    }
}
