/*
 * Turns views and drawables into bitmaps for visual effects. A view snapshot is shrunk to a tenth
 * of its size, blurred with a tint and kept in a static map under a short name, so screens can
 * reuse it later by name. Cached drawables stay until a forced recache replaces them. It also
 * builds a white glow behind an image, and loads a bitmap from either a bitmap or vector resource.
 */
package ir.cysalix.orbi.util.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import ir.cysalix.orbi.R;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.blurry.internal.Blur;
import jp.wasabeef.blurry.internal.BlurFactor;

public class BlurHelper {

    private static final String SETTING_BG = "SETTING";
    private static final String DRIVE_BG = "DRIVE";

    /**
     * Static and shared by every caller. It holds one drawable per name until a forced recache
     * replaces it.
     */
    static private Map<String, Drawable> bgs = new HashMap<>();

    public static void cacheDriveBg(Context ctx, View v, boolean force) {
        cacheBg(ctx, v, DRIVE_BG, force);
    }

    public static void cacheSettingBg(Context ctx, View v, boolean force) {
        cacheBg(ctx, v, SETTING_BG, force);
    }

    public static Drawable getSettingBg() {
        return getBg(SETTING_BG);
    }

    public static Drawable getDriveBg() {
        return getBg(DRIVE_BG);
    }

    /**
     * Returns null for a name that was never cached, so callers must check before using the
     * result.
     */
    public static Drawable getBg(String name) {
        if (bgs.containsKey(name))  {
            return bgs.get(name);
        }
        return null;
    }

    /**
     * Without force, an existing entry is kept even if the view has changed since it was cached.
     * The view must already be laid out with a non-zero size.
     */
    public static void cacheBg(Context ctx, View v, String name, boolean force) {
        if (force || (!bgs.containsKey(name))) {
            Bitmap b = getBitmapFromView(v);
            BlurFactor f = new BlurFactor();
            // The input is already downscaled to a tenth, and sampling divides it again before the
            // radius 5 blur. The result is very soft and cheap to compute.
            f.sampling = 6;
            f.radius = 5;
            f.width = b.getWidth();
            f.height = b.getHeight();
            f.color = ctx.getResources().getColor(R.color.battery_bg_color);

            Bitmap blur = Blur.of(ctx, b, f);

            Drawable d = new BitmapDrawable(ctx.getResources(), blur);
            bgs.put(name, d);
            // Only the small snapshot is recycled. The blurred bitmap stays alive inside the
            // cached drawable.
            b.recycle();
        }
    }

    /**
     * The snapshot is scaled to 10% with truncation: a 1080x1920 view gives 108x192. A view under
     * 10 px on either side gives a zero size, which Bitmap rejects.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap snapshot = Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(snapshot);
        view.layout(view.getLeft(),view.getTop(),view.getRight(),view.getBottom());
        view.draw(c);
        Bitmap scaled  = Bitmap.createScaledBitmap(snapshot, (int)(view.getWidth() * 0.1F) ,(int)(view.getHeight()  * 0.1F), false);
        snapshot.recycle();
        return scaled;
    }

    /**
     * Blurs the source's alpha with radius 15 and paints it white. extractAlpha returns a negative
     * offset so the glow spreads past the source edges. The source is then drawn on top. The
     * result keeps the source size, so glow outside it is cut off.
     */
    public static Bitmap highlightImage(Bitmap src) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint ptBlur = new Paint();
        ptBlur.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
        int[] offsetXY = new int[2];
        Bitmap bitmap = src.extractAlpha(ptBlur, offsetXY);
        Paint ptAlphaColor = new Paint();
        ptAlphaColor.setColor(0xFFFFFFFF);
        c.drawBitmap(bitmap, offsetXY[0], offsetXY[1], ptAlphaColor);
        bitmap.recycle();
        c.drawBitmap(src,0f,0f,null);
        return result;
    }

    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Raster resources are decoded again rather than taken from the drawable. Any drawable type
     * other than the two handled here throws IllegalArgumentException.
     */
    public static Bitmap getBitmap(Context context, int vectorDrawableResourceId) {
        Drawable drawable = ContextCompat.getDrawable(context, vectorDrawableResourceId);
        Bitmap bitmap;
        if(drawable instanceof BitmapDrawable) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), vectorDrawableResourceId);
        } else if(drawable instanceof VectorDrawable) {
            bitmap = getBitmap((VectorDrawable) drawable);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
        return bitmap;
    }
}
