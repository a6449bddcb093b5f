/*
 * Holds the float arithmetic for positions and speeds that the other helpers forward to; computeX
 * and computeSpeed are second names for centerOffset and scaledOffset, and the colour methods
 * forward to the hue helper.
 */
package com.renvomex.common.util.graphics.helper;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Paint;

/**
 * Positions and speeds; the other helpers of this name hand their work here.
 */
public class ColorMatrixHelper {

    /**
     * base moved by size * factor / divisor.
     */
    public static float scaledOffset(float size, float factor, float divisor, float base) {
        // Example: size 800, factor 3, divisor 4 and base 10 give 10 + 2400 / 4 = 610.
        return base + size * factor / divisor;
    }

    /**
     * The left edge that centres bitmap across width, with divisor 2.
     */
    public static float centerOffset(Bitmap bitmap, int width, int divisor) {
        // Float division keeps half pixels: width 1081, a 400-wide bitmap and divisor 2 give 540.5
        // - 200 = 340.5.
        return width / (float) divisor - bitmap.getWidth() / (float) divisor;
    }

    public static float computeX(Bitmap bitmap, int width, int divisor) {
        return centerOffset(bitmap, width, divisor);
    }

    public static ColorMatrix adjustColorMatrix(ColorMatrix cm, int value, ColorMatrix out) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.adjustHue(cm, value, out);
    }

    public static Paint createPaint(ColorMatrix cm) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.createPaint(cm);
    }

    public static float computeSpeed(float size, float factor, float divisor, float base) {
        return scaledOffset(size, factor, divisor, base);
    }
}
