package ir.cysalix.orbi.util.Helpers;

import android.content.Context;

final public class UiUtils {

    /**
     * Rounds to the nearest pixel for the screen density, e.g. 80 dp on a density of 2.625 gives
     * 210 px.
     */
    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
