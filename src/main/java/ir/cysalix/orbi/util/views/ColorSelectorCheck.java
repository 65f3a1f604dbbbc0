/*
 * Draws a radio button as two circles centred in the view. The outer disc is in backColor, and an
 * inner disc in the selectable color is inset by shadowMargin. A check-mark drawable sits on top
 * when checked. onDraw does not call the superclass, so the standard radio button and its text are
 * not drawn.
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

public class ColorSelectorCheck extends AppCompatRadioButton {
    private Paint paint;
    private int backColor;
    private int color;
    private int shadowMargin;

    public ColorSelectorCheck(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ColorSelectorCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ColorSelectorCheck(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.ColorSelectorCheck, defStyle, 0);
        // Both colours share one default, so without either attribute the two discs match and the
        // margin ring cannot be seen.
        int defaultColor = Color.parseColor("#3d251f52");
        color = a.getColor(R.styleable.ColorSelectorCheck_checkColor, defaultColor);
        backColor = a.getColor(R.styleable.ColorSelectorCheck_backColor, defaultColor);
        shadowMargin = a.getDimensionPixelSize(R.styleable.ColorSelectorCheck_shadowMargin, 0);
        a.recycle();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backColor);
        // Sizes come from the height: height 48 with shadowMargin 4 gives an outer radius of 24,
        // an inner one of 20 and a check mark 20 pixels square.
        float radius = getHeight() / 2;
        float center_x = getWidth() / 2;
        canvas.drawCircle(center_x, getHeight() / 2, radius, paint);
        radius -= shadowMargin;
        paint.setColor(color);
        canvas.drawCircle(center_x, getHeight() / 2, radius, paint);
        if (isChecked()) {
            radius /= 2;
            Drawable drawable = getResources().getDrawable(R.drawable.check_mark);
            drawable.setBounds(
                    (int) center_x - (int) radius,
                    getHeight() / 2 - (int) radius,
                    (int) center_x + (int) radius,
                    getHeight() / 2 + (int) radius);
            drawable.draw(canvas);
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // Redraws at once so the inner disc shows the new colour.
        invalidate();
    }
}
