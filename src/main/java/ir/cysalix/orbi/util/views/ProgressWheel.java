/*
 * Two values drive the drawing: targetProgress, the value last set, and progress, the value drawn.
 * setProgress changes only the target and records the time. Each onDraw then moves the drawn value
 * toward the target by the time elapsed since the last frame and requests another frame until the
 * two meet, so the animation advances only while the view is being drawn. setInstantProgress sets
 * both values, which ends any animation. getProgress reports the target, not the value shown
 * mid-animation.
 */
package ir.cysalix.orbi.util.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A count-down ring: a faint full circle and, over it, an arc from the top, clockwise, for the
 * progress (0 to 1). setProgress moves the arc there smoothly, setInstantProgress jumps.
 */
public class ProgressWheel extends View {

    /**
     * How fast the arc follows setProgress, in turns per second.
     */
    private static final float SPEED = 0.5f;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * The drawn value; it lags behind targetProgress while animating.
     */
    private float progress;
    private float targetProgress;
    /**
     * Uptime of the last animation step. setProgress resets it so that a long idle gap is not
     * counted as one big step.
     */
    private long lastFrame;

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.parseColor("#44ffffff"));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        targetProgress = clamp(progress);
        lastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    public void setInstantProgress(float progress) {
        this.progress = targetProgress = clamp(progress);
        invalidate();
    }

    public float getProgress() {
        return targetProgress;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The stroke scales with size and is at least 2 px; the radius is pulled in by half the
        // stroke so the ring stays inside the padding.
        float stroke = Math.max(2f, size / 14f);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        canvas.drawOval(oval, rimPaint);

        if (progress != targetProgress) {
            long now = SystemClock.uptimeMillis();
            // Worked: 32 ms since the last frame gives a step of 0.016, so going from 0 to 1 takes
            // about 2 s.
            float step = SPEED * (now - lastFrame) / 1000f;
            lastFrame = now;
            // Snaps to the target when within one step, so the arc does not overshoot and swing
            // back and forth.
            if (Math.abs(targetProgress - progress) <= step) {
                progress = targetProgress;
            } else {
                progress += Math.signum(targetProgress - progress) * step;
            }
            // Requests the next frame only while progress has not yet reached the target.
            postInvalidateOnAnimation();
        }
        if (progress > 0) {
            // -90 puts the start at the top; a progress of 0.25 sweeps 90° clockwise.
            canvas.drawArc(oval, -90, 360 * progress, false, barPaint);
        }
    }
}
