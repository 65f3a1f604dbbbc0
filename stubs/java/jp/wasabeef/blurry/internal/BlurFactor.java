/*
 * Stand-in for blurry's BlurFactor under its old package: blurry 4.0.1 moved it to
 * jp.wasabeef.blurry and made it package-private. Blur beside it hands the values on.
 */
package jp.wasabeef.blurry.internal;

public class BlurFactor {
    public int width;
    public int height;
    public int radius = 25;
    public int sampling = 1;
    public int color = 0;
}
