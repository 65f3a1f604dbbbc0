/*
 * Keeps the chosen colour, the pointer angle and the two centre colours as shared state, and
 * setColor, a ring touch and a tap on the old half each update it and invalidate. Geometry is
 * computed only in onSizeChanged from the padded size, and both onDraw and onTouchEvent read it,
 * so nothing is drawn or hit before the first layout. getAngleColor is the one mapping from angle
 * to colour, used for picks and for painting the pointer; setColor applies its inverse through the
 * hue. Only the hue moves the pointer: a colour passed to setColor is returned unchanged by
 * getColor, while the pointer shows that hue fully saturated.
 */
package ir.cysalix.orbi.util.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue ring colour picker. Touching or dragging on the ring picks the fully saturated colour under
 * the finger; the centre circle shows the old colour in its top half and the new one in its bottom
 * half, and a tap on the top half goes back to the old colour.
 * <p>
 * Angles are in radians, clockwise from the right (screen y down): 0 is red, then magenta, blue,
 * cyan, green and yellow every sixth of a turn.
 */
public class ColorPicker extends View {

    /**
     * A sweep gradient starts at angle 0 and runs clockwise on screen, so this order makes the
     * drawn ring match getAngleColor; red is repeated to close the loop.
     */
    private static final int[] RING_COLORS = {Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN,
            Color.GREEN, Color.YELLOW, Color.RED};

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF centerRect = new RectF();

    private float centerX, centerY;
    private float ringRadius;
    private float ringWidth;
    private float centerRadius;

    private float angle;
    private int color = Color.RED;
    private int oldCenterColor = Color.RED;
    private int newCenterColor = Color.RED;
    /**
     * True only between a down on the ring and the following up or cancel; moves outside that span
     * are ignored.
     */
    private boolean movingPointer;

    public ColorPicker(Context context) {
        super(context);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        pointerHaloPaint.setStyle(Paint.Style.FILL);
        pointerHaloPaint.setColor(Color.WHITE);
        pointerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The ring's colour at the given angle in radians (any value; whole turns wrap).
     */
    public int getAngleColor(float angle) {
        // Worked: an angle of π/2 gives unit 0.25 and hue 270, and an angle of -π/2 wraps to unit
        // 0.75 and hue 90.
        float unit = (float) (angle / (2 * Math.PI));
        // Keeps only the fraction of a turn, so negative angles from atan2 land in 0..1.
        unit -= (float) Math.floor(unit);
        // The % 360 maps unit 0 to hue 0 instead of 360.
        float hue = (360f - unit * 360f) % 360f;
        return Color.HSVToColor(new float[]{hue, 1f, 1f});
    }

    /**
     * Shows the colour and moves the pointer to its hue.
     */
    public void setColor(int color) {
        this.color = color;
        newCenterColor = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Inverse of getAngleColor: hue 120 gives 240°, which is 4π/3 rad; saturation and value
        // play no part in the angle.
        angle = (float) Math.toRadians((360f - hsv[0]) % 360f);
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setOldCenterColor(int color) {
        oldCenterColor = color;
        invalidate();
    }

    public int getOldCenterColor() {
        return oldCenterColor;
    }

    public void setNewCenterColor(int color) {
        newCenterColor = color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring fits the smaller padded side and is centred in the padded area.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        centerX = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        ringWidth = size / 10f;
        // Room is left outside the ring for the pointer, which is wider than the ring.
        ringRadius = size / 2f - ringWidth;
        // The centre circle takes 55% of the ring radius, which leaves a gap between it and the
        // ring.
        centerRadius = ringRadius * 0.55f;
        ringPaint.setStrokeWidth(ringWidth);
        // Rebuilt on every size change because the gradient is tied to the centre point.
        ringPaint.setShader(new SweepGradient(centerX, centerY, RING_COLORS, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout, or when the padding leaves no room, the radius is zero or less and
        // nothing is drawn.
        if (ringRadius <= 0) {
            return;
        }
        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);

        centerRect.set(centerX - centerRadius, centerY - centerRadius, centerX + centerRadius, centerY + centerRadius);
        centerPaint.setColor(oldCenterColor);
        // drawArc angles are degrees clockwise from the right: 180 to 360 is the top half, showing
        // the old colour, and 0 to 180 is the bottom half, showing the new one.
        canvas.drawArc(centerRect, 180, 180, true, centerPaint);
        centerPaint.setColor(newCenterColor);
        canvas.drawArc(centerRect, 0, 180, true, centerPaint);

        float px = (float) (centerX + ringRadius * Math.cos(angle));
        float py = (float) (centerY + ringRadius * Math.sin(angle));
        // The white halo is drawn first and the coloured dot on top of it.
        canvas.drawCircle(px, py, ringWidth * 0.9f, pointerHaloPaint);
        pointerPaint.setColor(getAngleColor(angle));
        canvas.drawCircle(px, py, ringWidth * 0.65f, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                double distance = Math.hypot(dx, dy);
                // A down within one ring width of the ring's centre line, on either side, starts a
                // drag; this band is wider than the drawn ring.
                if (Math.abs(distance - ringRadius) <= ringWidth) {
                    movingPointer = true;
                    // Stops a scrolling parent from taking over the drag until up or cancel.
                    disallowParentIntercept(true);
                    pickAt(dx, dy);
                    return true;
                }
                // dy < 0 means above the centre on screen, the half that shows the old colour; a
                // tap there restores that colour without starting a drag.
                if (distance <= centerRadius && dy < 0) {
                    setColor(oldCenterColor);
                    return true;
                }
                // Returning false for other downs leaves the gesture to other views, and its later
                // events are then not delivered here.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (movingPointer) {
                    pickAt(dx, dy);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (movingPointer) {
                    movingPointer = false;
                    disallowParentIntercept(false);
                    return true;
                }
                return false;
        }
        return false;
    }

    private void pickAt(float dx, float dy) {
        // With screen y pointing down, atan2 gives clockwise angles in -π..π, which getAngleColor
        // wraps.
        angle = (float) Math.atan2(dy, dx);
        color = getAngleColor(angle);
        newCenterColor = color;
        invalidate();
    }

    private void disallowParentIntercept(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
