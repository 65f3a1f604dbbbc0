/*
 * Draws a round dial: a filled disc, an optional ring drawable turned by the current angle, and a
 * thumb on the ring at that angle, either a drawable or a plain circle. onSizeChanged fixes the
 * centre and radius that onDraw and the touch code use. onDraw stores the thumb position that the
 * next ACTION_DOWN is tested against. Dragging the thumb updates the angle in updateSliderState,
 * which reports it to the listener in degrees relative to the start angle.
 */
package ir.cysalix.orbi.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.Helpers.ColorsHelper;

public class CircularSlider extends View {
    private int mCircleCenterX;
    private int mCircleCenterY;
    private Drawable mThumbImage;
    private int mThumbY;
    private int mThumbX;
    private Drawable mRingImage;
    /**
     * Radians, counter-clockwise from the positive x axis; touch keeps it between −π and π, while
     * setAngle and setPosition may store any value.
     */
    private double mAngle;
    private double mStartAngle;
    private int mCircleRadius;
    private Paint mPaint = new Paint();
    private Paint mBackPaint = new Paint();
    private int mThumbColor;
    private int mThumbSize;
    private float mAngleD;
    private int mBorderThickness;
    private int mPadding;
    private int mBorderColor;
    private int mBackColor;
    /**
     * Set by an ACTION_DOWN on the thumb and cleared on ACTION_UP; ACTION_MOVE moves the angle
     * only while it is set.
     */
    private boolean mIsThumbSelected;
    private OnSliderMovedListener mListener;
    protected ColorsHelper colorHelper;

    private float SEGMENT_WIDTH = 2f;
    final RectF oval = new RectF();

    private int PADDING = 10;
    protected float strokeWidth = 3;
    protected Paint backgroundPaint;
    private Path backgroundPath;
    private Path progressPath;
    RectF rect;
    private float angle;
    /**
     * Gets degrees counted counter-clockwise from the start angle, wrapped into 0 to 360.
     */
    public interface OnSliderMovedListener {
        void onSliderMoved(double angle);
    }

    public static final int rad_360 = 360;

    public CircularSlider(Context context) {
        this(context, null);
    }

    public CircularSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularSlider, defStyle, 0);
        backgroundPath = new Path();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.RED);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(rad_360 / 18);

        progressPath = new Path();
        colorHelper = new ColorsHelper();
        // Angle attributes are in degrees (default 90) and stored in radians: 90 × π / 180 = π/2,
        // the top of the circle.
        float defaultStartAngle = a.getFloat(R.styleable.CircularSlider_start_angle, 90f) * (float) Math.PI / 180;
        float defAngle = a.getFloat(R.styleable.CircularSlider_angle, 90f) * (float) Math.PI / 180;
        int defaultBorderThickness = 20;
        int defaultThumbSize = a.getDimensionPixelSize(R.styleable.CircularSlider_thumb_size, 50);

        int defaultThumbColor = Color.GRAY;
        defaultThumbColor = a.getColor(R.styleable.CircularSlider_thumb_color, defaultThumbColor);

        defaultBorderThickness = a.getDimensionPixelSize(R.styleable.CircularSlider_border_thickness, defaultBorderThickness);

        int defaultBorderColor = Color.RED;
        defaultBorderColor = a.getColor(R.styleable.CircularSlider_border_color, defaultBorderColor);

        Drawable d = a.getDrawable(R.styleable.CircularSlider_thumb_image);
        Drawable r = a.getDrawable(R.styleable.CircularSlider_ring_image);

        int defaultBackColor = Color.parseColor("#66281e55");
        defaultBackColor = a.getColor(R.styleable.CircularSlider_back_color, defaultBackColor);

        // The setters store values without redrawing; border thickness and padding reach the
        // radius only at the next onSizeChanged.
        setStartAngle(defaultStartAngle);
        setAngle(defAngle);
        setBorderThickness(defaultBorderThickness);
        setBorderColor(defaultBorderColor);
        setThumbSize(defaultThumbSize);
        setThumbImage(d);
        setThumbColor(defaultThumbColor);
        setRingImage(r);
        setBackColor(defaultBackColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // This one-argument setPadding is the class's own and sets only mPadding, the radius
            // inset. It takes the mean of the view's paddings, e.g. six values of 12 give 72 / 6 =
            // 12.
            setPadding((getPaddingLeft() + getPaddingRight() + getPaddingBottom() + getPaddingTop() + getPaddingEnd() + getPaddingStart()) / 6);
        } else {
            setPadding((getPaddingLeft() + getPaddingRight() + getPaddingBottom() + getPaddingTop()) / 4);
        }
        a.recycle();
    }

    public void setStartAngle(double startAngle) {
        mStartAngle = startAngle;
    }

    public void setAngle(double angle) {
        mAngle = angle;
    }

    public double getAngle(){
        return mAngle;
    }

    public void setThumbSize(int thumbSize) {
        mThumbSize = thumbSize;
    }

    public void setBorderThickness(int circleBorderThickness) {
        mBorderThickness = circleBorderThickness;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setThumbImage(Drawable drawable) {
        mThumbImage = drawable;
    }

    public void setRingImage(Drawable drawable) {
        mRingImage = drawable;
    }

    public void setThumbColor(int color) {
        mThumbColor = color;
    }

    public void setBackColor(int mBackColor) {
        this.mBackColor = mBackColor;
    }

    public void setPadding(int padding) {
        mPadding = padding;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int smallestContentBoundaryDimension;
        if (w > h) {
            smallestContentBoundaryDimension = h;
        } else {
            smallestContentBoundaryDimension = w;
        }

        int largestCenteredSquareLeft = (w - smallestContentBoundaryDimension) / 2;
        int largestCenteredSquareTop = (h - smallestContentBoundaryDimension) / 2;
        int largestCenteredSquareRight = largestCenteredSquareLeft + smallestContentBoundaryDimension;
        int largestCenteredSquareBottom = largestCenteredSquareTop + smallestContentBoundaryDimension;

        // For w = 300 and h = 200: square side 200, left 50, right 250, so x = 125 + 25 = 150 and
        // y = 100, about the middle of the view.
        mCircleCenterX = (largestCenteredSquareRight / 2) + ((w - largestCenteredSquareRight) / 2);
        mCircleCenterY = (largestCenteredSquareBottom / 2) + ((h - largestCenteredSquareBottom) / 2);
        // With side 200, border 20 and padding 10 the radius is 100 − 10 − 10 = 80.
        mCircleRadius = (smallestContentBoundaryDimension / 2) - (mBorderThickness / 2) - mPadding;

        rect = new RectF(mCircleCenterX - mCircleRadius,
                mCircleCenterY - mCircleRadius,
                mCircleCenterX + mCircleRadius,
                mCircleCenterY + mCircleRadius);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        mBackPaint.setColor(mBackColor);
        mBackPaint.setStyle(Paint.Style.FILL);
        mBackPaint.setAntiAlias(true);
        canvas.drawCircle(mCircleCenterX,
                mCircleCenterY,
                mCircleRadius,
                mBackPaint);

        // The thumb rides half a border inside the radius, and sine is subtracted because screen y
        // grows downward. Centre (150, 100), radius 80, border 20 and angle π/2 give (150, 30),
        // the point the next touch is tested against.
        mThumbX = (int) (mCircleCenterX + (mCircleRadius-(mBorderThickness/2)) * Math.cos(mAngle));
        mThumbY = (int) (mCircleCenterY - (mCircleRadius-(mBorderThickness/2)) * Math.sin(mAngle));

        mAngleD = (float) (mAngle * 180 / Math.PI);
        // Positive canvas rotation is clockwise while the angle runs counter-clockwise, hence the
        // minus; the second rotate undoes it before the thumb is drawn.
        canvas.rotate(-1 * mAngleD, getWidth() / 2, getHeight() / 2);
        if (mRingImage != null) {
            mRingImage.setBounds(mCircleCenterX - mCircleRadius,
                    mCircleCenterY - mCircleRadius,
                    mCircleCenterX + mCircleRadius,
                    mCircleCenterY + mCircleRadius);

            mRingImage.draw(canvas);
        }

        canvas.rotate(1 * mAngleD, getWidth() / 2, getHeight() / 2);
        if (mThumbImage != null) {
            mThumbImage.setBounds(mThumbX - (mThumbSize / 2),
                    mThumbY - (mThumbSize / 2),
                    mThumbX + (mThumbSize / 2),
                    mThumbY + (mThumbSize / 2));

            mThumbImage.draw(canvas);
        } else {
            mPaint.setColor(mThumbColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mThumbX,
                    mThumbY,
                    mThumbSize,
                    mPaint);
        }
    }

    private void updateSliderState(int x, int y) {
        // Moves the origin to the centre and flips y, so yc is positive above the centre, as in
        // onDraw.
        int xc = x - mCircleCenterX;
        int yc = mCircleCenterY - y;
        double c = Math.sqrt(Math.pow(xc, 2) + Math.pow(yc, 2));
        // The centre has no direction: the angle stays as it was.
        if (c == 0) {
            return;
        }

        // acos only spans 0 to π, so points below the centre get the negated angle: a touch
        // straight below gives π/2, stored as −π/2.
        mAngle = Math.acos(xc / c);
        if (yc < 0) {
            mAngle = -1 * mAngle;
        }

        if (mListener != null) {
            // Java's % keeps the left operand's sign, so negatives are lifted by 2π. Angle −π/2
            // with start π/2 gives −π, then π, reported as 180.
            double currentAngle = (mAngle - mStartAngle) % (2 * Math.PI);
            if (currentAngle < 0) {
                currentAngle += 2 * Math.PI;
            }
            mListener.onSliderMoved((currentAngle * 360) / (2 * Math.PI));
        }
    }

    /**
     * Fractions from 0 to 1 map to one full turn from the start angle; other values are ignored,
     * and nothing is redrawn here.
     */
    public void setPosition(double position) {
        if (position >= 0 && position <= 1) {
            mAngle = mStartAngle + 2 * position * Math.PI;
        }
    }

    public void setOnSliderMovedListener(OnSliderMovedListener listener) {
        mListener = listener;
    }

    /**
     * Takes a style resource as well but runs the same init, which reads attributes with defStyle
     * alone.
     */
    public CircularSlider(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case (MotionEvent.ACTION_DOWN):
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The touch must fall strictly inside a square reaching mThumbSize each way from
                // the thumb position of the last draw.
                if ((x < (mThumbX + mThumbSize) && x > (mThumbX - mThumbSize))
                        && (y < (mThumbY + mThumbSize) && y > (mThumbY - mThumbSize))) {
                    // Stops parent views from taking the gesture during a drag; ACTION_UP releases
                    // it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mIsThumbSelected = true;
                    updateSliderState(x, y);
                }
                break;

            case (MotionEvent.ACTION_MOVE):
                if (mIsThumbSelected) {
                    int x1 = (int) event.getX();
                    int y1 = (int) event.getY();
                    updateSliderState(x1, y1);
                }
                break;

            case (MotionEvent.ACTION_UP):
                getParent().requestDisallowInterceptTouchEvent(false);
                mIsThumbSelected = false;
                break;
        }

        // Every event redraws and returns true, so the view keeps getting the gesture even if
        // ACTION_DOWN missed the thumb.
        invalidate();
        return true;
    }
}
