/*
 * Keeps one clamped charge value and redraws on each change. All geometry comes from the padded
 * size in onDraw, so the drawing scales with the view. The body, cap and fill rectangles and both
 * paints are reused across frames rather than created while drawing. The gradient is laid over the
 * whole inner area before the fill is cut to the charge, so a half-full battery shows only the
 * first half of the colours.
 */
package ir.cysalix.orbi.util.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ir.cysalix.orbi.util.Helpers.ColorsHelper;

/**
 * A horizontal battery: an outlined body with a cap on the right, filled from the left up to the
 * charge (0 to 100) with a gradient of the finish colours.
 */
public class BatteryProgress extends View {

    /**
     * Full charge; progress is a percentage of the inner width.
     */
    private static final int MAX = 100;

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ColorsHelper colorHelper = new ColorsHelper();
    private final RectF body = new RectF();
    private final RectF cap = new RectF();
    private final RectF fill = new RectF();

    private int progress;
    /**
     * Default green gradient, used until setFinishColors replaces it.
     */
    private int[] finishColors = {Color.parseColor("#7ed321"), Color.parseColor("#a8e063"), Color.parseColor("#56ab2f")};

    public BatteryProgress(Context context) {
        super(context);
    }

    public BatteryProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The fill's gradient, from the empty end to the full end; at least two colours.
     */
    public void setFinishColors(int[] colors) {
        // The array is stored as passed and read on the next draw.
        finishColors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The outline thickness grows with height but never drops below 2 px; at 48 px high it is
        // 4 px.
        float stroke = Math.max(2f, h / 12f);
        float capWidth = w / 14f;
        // Half the stroke is added because a stroke is centred on the rectangle's edge, and this
        // keeps the outline inside the padding.
        float left = getPaddingLeft() + stroke / 2;
        float top = getPaddingTop() + stroke / 2;
        body.set(left, top, left + w - capWidth - stroke, top + h - stroke);
        // The cap spans the middle half of the body's height and sits right against its right
        // edge.
        cap.set(body.right, body.top + body.height() / 4, body.right + capWidth, body.bottom - body.height() / 4);
        float round = body.height() / 6;

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(stroke);
        outlinePaint.setColor(Color.WHITE);
        canvas.drawRoundRect(body, round, round, outlinePaint);
        outlinePaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(cap, round / 2, round / 2, outlinePaint);

        float inset = stroke * 1.5f;
        fill.set(body.left + inset, body.top + inset, body.right - inset, body.bottom - inset);
        // The shader covers the full inner width, so each colour stays in a fixed place as the
        // charge changes.
        colorHelper.setGradientPaint(fillPaint, fill.left, fill.top, fill.right, fill.bottom, finishColors);
        // Worked: with an inner width of 200 px and progress 40, the fill ends 80 px right of its
        // left edge.
        fill.right = fill.left + fill.width() * progress / MAX;
        // At zero nothing is drawn, which avoids a zero-width rounded rectangle.
        if (progress > 0) {
            canvas.drawRoundRect(fill, round / 2, round / 2, fillPaint);
        }
    }
}
