package ir.cysalix.orbi.activities.drive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round touch pad with a button that follows the finger inside the pad. The angle is in degrees,
 * 0..359, clockwise from the right as the screen shows it (right 0, down 90, left 180, up 270);
 * the strength is the button's distance from the centre, 0..100 of the pad's reach.
 * <p>
 * start(listener, ms) reports angle and strength to the listener every ms through a
 * JoystickRunnable while the pad is touched; on release the button goes back to the centre, the
 * listener gets strength 0 at once and the reports pause until the next touch. The pad and the
 * button (a quarter of the pad's radius) are drawn in code; the view reads no layout attributes.
 */
public class JoystickView extends View {

    private static final int PAD_COLOR = Color.parseColor("#90A4AE");
    private static final int BUTTON_COLOR = Color.parseColor("#263238");
    private static final float BUTTON_SCALE = 0.25f;
    private static final int CORE_POOL_SIZE = 1;

    private final Paint padPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final JoystickRunnable runnable = new JoystickRunnable(this);

    private float centerX, centerY;
    private float padRadius, buttonRadius;
    /**
     * The button's offset from the centre, in pixels.
     */
    private float buttonX, buttonY;
    private boolean touched;

    private volatile int angle;
    private volatile int strength;

    public JoystickView(Context context) {
        this(context, null);
    }

    public JoystickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoystickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padPaint.setColor(PAD_COLOR);
        buttonPaint.setColor(BUTTON_COLOR);
    }

    /**
     * Starts the periodic reports to listener, one every periodMs; does nothing while already
     * started. The reports wait for a touch.
     */
    public void start(JoystickRunnable.OnMoveListener listener, long periodMs) {
        runnable.setCallback(listener);
        runnable.start(CORE_POOL_SIZE, periodMs);
        if (!touched) {
            runnable.pause();
        }
    }

    public void stop() {
        runnable.stop();
    }

    public int getAngle() {
        return angle;
    }

    public int getStrength() {
        return strength;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        centerX = getPaddingLeft() + width / 2f;
        centerY = getPaddingTop() + height / 2f;
        padRadius = Math.min(width, height) / 2f;
        buttonRadius = padRadius * BUTTON_SCALE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, padRadius, padPaint);
        canvas.drawCircle(centerX + buttonX, centerY + buttonY, buttonRadius, buttonPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = true;
                disallowParentIntercept(true);
                moveButton(event.getX() - centerX, event.getY() - centerY);
                runnable.resume();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveButton(event.getX() - centerX, event.getY() - centerY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = false;
                disallowParentIntercept(false);
                moveButton(0, 0);
                runnable.pause();
                runnable.onMove(angle, strength);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Places the button at the offset, held inside the pad's reach, and works out angle and
     * strength from it. At the centre the angle keeps its last value.
     */
    private void moveButton(float dx, float dy) {
        float reach = padRadius - buttonRadius;
        double distance = Math.hypot(dx, dy);
        if (distance > reach && distance > 0) {
            dx = (float) (dx * reach / distance);
            dy = (float) (dy * reach / distance);
            distance = reach;
        }
        buttonX = dx;
        buttonY = dy;
        if (distance > 0) {
            angle = ((int) Math.round(Math.toDegrees(Math.atan2(dy, dx))) + 360) % 360;
        }
        strength = reach > 0 ? (int) Math.round(100 * distance / reach) : 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private void disallowParentIntercept(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
