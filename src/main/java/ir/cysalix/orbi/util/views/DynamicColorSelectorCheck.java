/*
 * Draws a radio button as an outer disc in backColor, with an add drawable always drawn centred on
 * top. An inner disc in color, inset by shadowMargin, appears only when checked. onDraw skips the
 * superclass, so the standard button and its text are not shown.
 */
package ir.cysalix.orbi.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import ir.cysalix.orbi.R;

public class DynamicColorSelectorCheck extends AppCompatRadioButton {
    private Paint paint;
    private int backColor;
    private int color;
    private int shadowMargin;

    public DynamicColorSelectorCheck(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DynamicColorSelectorCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DynamicColorSelectorCheck(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.DynamicColorSelectorCheck, defStyle, 0);
        // One default serves both colours, so unset attributes make the checked disc match the
        // background.
        int defaultColor = Color.parseColor("#3d251f52");
        color = a.getColor(R.styleable.DynamicColorSelectorCheck_checkColor, defaultColor);
        backColor = a.getColor(R.styleable.DynamicColorSelectorCheck_backColor, defaultColor);
        shadowMargin = a.getDimensionPixelSize(R.styleable.DynamicColorSelectorCheck_shadowMargin, 0);
        a.recycle();
        paint = new Paint();
    }

    /**
     * These setters only store the value; they do not invalidate, so the new colour appears on the
     * next redraw.
     */
    public void setBackColor(int color){
        this.backColor = color;
    }
    public int getBackColor(){
        return this.backColor;
    }
    public void setColor(int color){
        this.color = color;
    }
    public int getColor(){
        return this.color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backColor);
        float radius = getHeight() / 2;
        float center_x = getWidth() / 2;
        canvas.drawCircle(center_x, getHeight() / 2, radius, paint);
        // The inset radius sizes both the checked disc and the icon.
        radius -= shadowMargin;
        if (isChecked()) {
            paint.setColor(color);
            canvas.drawCircle(center_x, getHeight() / 2, radius, paint);
        }
        // Height 60 with shadowMargin 6 gives an outer radius of 30, an inner one of 24 and an
        // icon 24 pixels square.
        radius /= 2;
        // The drawable is fetched from resources on every draw.
        Drawable drawable = getResources().getDrawable(R.drawable.add);
        drawable.setBounds(
                (int) center_x - (int) radius,
                getHeight() / 2 - (int) radius,
                (int) center_x + (int) radius,
                getHeight() / 2 + (int) radius);
        drawable.draw(canvas);
    }
}
