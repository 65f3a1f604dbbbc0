/*
 * Stand-in for blurry's Blur under its old package: hands the work on to blurry 4.0.1's
 * package-private jp.wasabeef.blurry.Blur.
 */
package jp.wasabeef.blurry.internal;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Copies the BlurFactor fields by reflection into blurry's package-private BlurFactor, then calls
 * its package-private Blur.of; any reflective failure becomes an IllegalStateException.
 */
public class Blur {

    public static Bitmap of(Context context, Bitmap source, BlurFactor factor) {
        try {
            Class<?> factorClass = Class.forName("jp.wasabeef.blurry.BlurFactor");
            Constructor<?> constructor = factorClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object f = constructor.newInstance();
            int[] values = {factor.width, factor.height, factor.radius, factor.sampling, factor.color};
            String[] names = {"width", "height", "radius", "sampling", "color"};
            for (int i = 0; i < names.length; i++) {
                Field field = factorClass.getDeclaredField(names[i]);
                field.setAccessible(true);
                field.setInt(f, values[i]);
            }
            Method of = Class.forName("jp.wasabeef.blurry.Blur")
                    .getDeclaredMethod("of", Context.class, Bitmap.class, factorClass);
            of.setAccessible(true);
            return (Bitmap) of.invoke(null, context, source, f);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
