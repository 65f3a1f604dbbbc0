package ir.cysalix.orbi.util.Helpers;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public class ColorsHelper {

    /**
     * Gives the paint a left-to-right gradient over the rectangle, the colours spread evenly from
     * left to right; outside it the end colours are held.
     */
    public void setGradientPaint(Paint paint, float left, float top, float right, float bottom, int[] colors) {
        float y = (top + bottom) / 2f;
        paint.setShader(new LinearGradient(left, y, right, y, colors, null, Shader.TileMode.CLAMP));
    }
}
