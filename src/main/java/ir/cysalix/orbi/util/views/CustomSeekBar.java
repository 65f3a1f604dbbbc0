/*
 * Draws a seek bar by hand: a rounded frame, an inner track inset by the stroke size, a gradient
 * fill whose width follows progress, evenly spaced tick marks and a thumb. onMeasure sets the side
 * padding. onSizeChanged builds the rectangles and the thumb stroke width, and onDraw reuses them,
 * taking only the thumb's vertical centre from the built-in thumb. The superclass draw is skipped,
 * while touch handling stays with the superclass unless the enableTouch attribute turns it off.
 */
package ir.cysalix.orbi.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.Helpers.ColorsHelper;

public class CustomSeekBar extends AppCompatSeekBar {

    private Rect tickRect;
    private RectF progressRect;
    private Paint paint;
    private Paint tpaint;
    private Paint paintStroke;
    private int tStroke;
    private RectF trackRect;

    private Drawable mThumbImage;
    private int thumbSize;

    ColorsHelper colorHelper = new ColorsHelper();
    int pStrokeColor;
    int pColor;
    int tStrokeColor;
    int tColor;
    int gradientStartColor;
    int gradientEndColor;
    int pDegreeColor;

    private int progressPaddingSide;
    private int paddingProgress;

    private int stroke;
    private float progressRound;
    private float trackRound;
    private int[] gradientColors;
    private boolean onTouchEnabled;

    boolean showOval;

    public CustomSeekBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar, defStyle, 0);

        pStrokeColor = a.getColor(R.styleable.CustomSeekBar_frameColor, Color.parseColor("#4a4c8c"));
        pColor = a.getColor(R.styleable.CustomSeekBar_trackColor, Color.parseColor("#3b3975"));
        pDegreeColor = a.getColor(R.styleable.CustomSeekBar_frameDegreeColor, Color.parseColor("#4a4c8c"));

        Drawable d = a.getDrawable(R.styleable.CustomSeekBar_thumbImage);

        tStrokeColor = a.getColor(R.styleable.CustomSeekBar_trackThumbStrokeColor, Color.parseColor("#d2dcee"));
        tColor = a.getColor(R.styleable.CustomSeekBar_trackThumbColor, Color.parseColor("#ffffff"));

        gradientStartColor = a.getColor(R.styleable.CustomSeekBar_gradientStartColor, Color.parseColor("#ffff00"));
        gradientEndColor = a.getColor(R.styleable.CustomSeekBar_gradientEndColor, Color.parseColor("#ff6700"));

        stroke = a.getDimensionPixelSize(R.styleable.CustomSeekBar_strokeSize, 0);
        // tStroke is still 0 here because onSizeChanged sets it, so the default thumb size is
        // twice the right padding known at construction.
        thumbSize = a.getDimensionPixelSize(R.styleable.CustomSeekBar_thumbSize, getPaddingRight() * 2 - tStroke);

        progressPaddingSide = a.getDimensionPixelSize(R.styleable.CustomSeekBar_paddingSide, 0);
        paddingProgress = a.getDimensionPixelSize(R.styleable.CustomSeekBar_paddingVertical, 0);
        showOval = a.getBoolean(R.styleable.CustomSeekBar_showThumb, true);

        // Recycled in finally so the array is returned even if a read throws.
        try {
            onTouchEnabled = a.getBoolean(R.styleable.CustomSeekBar_enableTouch, true);
        } finally {
            a.recycle();
        }

        this.setThumbImage(d);
        gradientColors = new int[]{gradientStartColor, gradientEndColor};
        paint = new Paint();
        tpaint = new Paint();
        paintStroke = new Paint();
    }

    public void setThumbImage(Drawable drawable) {
        mThumbImage = drawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch off the event is refused and the bar cannot be dragged.
        if (onTouchEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Replaces the padding with half the height on each side and none above or below, e.g.
        // height 40 gives 20 left and right.
        setPadding(height / 2, 0, height / 2, 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Thumb outline width: height 48 gives 4.
        tStroke = getHeight() / 12;

        progressRect = new RectF(progressPaddingSide, paddingProgress, w - progressPaddingSide, h - paddingProgress);
        tickRect = new Rect(progressPaddingSide, paddingProgress, w - progressPaddingSide, h - paddingProgress);

        // Half the height as corner radius gives pill-shaped ends.
        progressRound = progressRect.height() / 2.0F;
        trackRect = new RectF(progressPaddingSide + stroke, paddingProgress + stroke, w - progressPaddingSide - stroke, h - paddingProgress - stroke);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Left and right are reset on each draw because the progress fill below cuts
        // trackRect.right; without this the track would shrink every frame.
        trackRect.left = stroke + progressPaddingSide;
        trackRect.right = getWidth() - stroke - progressPaddingSide;

        trackRound = trackRect.height() / 2.0F;

        // For progress 50/100, width 400, thumb 40 and side padding 0: cx = 0.5 × 360 + 20
        // = 200. The thumb centre travels from 20 to 380.
        int cx = (int) (((float) getProgress() / getMax()) * (progressRect.width() - thumbSize + progressPaddingSide * 2) + progressRect.left + thumbSize / 2 - progressPaddingSide);
        // Only the vertical centre comes from the built-in thumb; its position along the bar is
        // computed above.
        int cy = getThumb().getBounds().centerY();

        paint.setStyle(Paint.Style.FILL);
        tpaint.setStyle(Paint.Style.FILL);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(tStroke);

        paint.setColor(pStrokeColor);

        paint.setColor(pStrokeColor);
        canvas.drawRoundRect(progressRect, progressRound, progressRound, paint);
        paint.setColor(pColor);
        canvas.drawRoundRect(trackRect, trackRound, trackRound, paint);

        // The gradient gets the full track bounds before the right edge is cut back to the
        // progress.
        colorHelper.setGradientPaint(tpaint, trackRect.left, trackRect.top, trackRect.right, trackRect.bottom, gradientColors);
        // A track width of 360 at progress 25 of 100 ends the fill 90 pixels from the left.
        trackRect.right = trackRect.left + trackRect.width() * getProgress() / getMax();
        canvas.drawRoundRect(trackRect, trackRound, trackRound, tpaint);

        // part is the number of tick gaps, about 1.5 per bar height. Width 400 and height 40 give
        // 15 gaps and a step of 400 / 15 = 26. Ticks land at 26, 52 … 364; 0 and 15 × 26 = 390 are
        // skipped, leaving 14.
        int part = (int) (progressRect.width() * 1.5f / progressRect.height());
        int step = (int) ((progressRect.width()) / part);
        for (int i = 0; i < progressRect.width(); i += step) {
            if (i != 0 && i != step * part) {
                paint.setColor(pStrokeColor);
                // Each tick is centred on its position and 2 × (stroke / 6) wide, e.g. stroke 12
                // gives 4 pixels; it keeps the frame's full height from tickRect.
                tickRect.left = (int) progressRect.left + i - stroke / 6;
                tickRect.right = (int) progressRect.left + i + stroke / 6;
                canvas.drawRect(tickRect, paint);
            }
        }

        // showThumb can hide the thumb. Otherwise a thumb drawable of thumbSize is used, or a
        // filled circle with a tStroke-wide outline.
        if (showOval) {
            if (mThumbImage != null) {
                mThumbImage.setBounds(cx - (thumbSize / 2),
                        cy - (thumbSize / 2),
                        cx + (thumbSize / 2),
                        cy + (thumbSize / 2));

                mThumbImage.draw(canvas);
            } else {
                paint.setColor(tColor);
                canvas.drawCircle(cx, cy, thumbSize / 2, paint);
                paintStroke.setColor(tStrokeColor);
                canvas.drawCircle(cx, cy, thumbSize / 2, paintStroke);
            }
        }
    }
}
