/*
 * Stand-in for circleprogress 1.2's DonutProgress (only 1.1.0 is served, and the app calls the 1.2
 * API): a ring whose arc shows progress out of 100, with an optional drawable resource in its
 * centre.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class DonutProgress extends View {
    private static final float MAX = 100;

    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress;
    private int attributeResourceId;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library view reads its colours, widths and text settings from the XML attributes; this
     * stub passes attrs only to View and keeps fixed colours.
     */
    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setColor(Color.rgb(204, 204, 204));
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setColor(Color.rgb(66, 145, 241));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setAttributeResourceId(int attributeResourceId) {
        this.attributeResourceId = attributeResourceId;
        invalidate();
    }

    /**
     * Draws no percentage text in the centre, unlike the library view, which does when no
     * attribute resource is set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        unfinishedPaint.setStrokeWidth(stroke);
        finishedPaint.setStrokeWidth(stroke);
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(ring, 0, 360, false, unfinishedPaint);
        canvas.drawArc(ring, -90, progress / MAX * 360f, false, finishedPaint);
        if (attributeResourceId != 0) {
            Drawable image = ContextCompat.getDrawable(getContext(), attributeResourceId);
            if (image != null) {
                int inset = (int) (stroke * 2);
                image.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
                image.draw(canvas);
            }
        }
    }
}
