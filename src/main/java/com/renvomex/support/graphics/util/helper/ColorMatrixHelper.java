/*
 * Computes row positions from a bitmap's size in int pixels, so every division truncates; hue and
 * paint calls are forwarded to the central colour helper.
 */
package com.renvomex.support.graphics.util.helper;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Paint;

/**
 * Places pictures in rows; the other helpers of this name hand their work here.
 */
public class ColorMatrixHelper {

    /**
     * The left edge of the next picture of a row, from the previous one.
     */
    public static int measureFrame(Bitmap bitmap, int divisor, int previous, int gap) {
        // Example: a 301-wide bitmap with divisor 2 gives 150, plus previous and gap; a divisor of
        // 0 throws ArithmeticException.
        return bitmap.getWidth() / divisor + previous + gap;
    }

    /**
     * The top of the first row.
     */
    public static int baseOffset(Bitmap bitmap, int divisor, int base) {
        return bitmap.getHeight() / divisor + base;
    }

    /**
     * The top of the second row.
     */
    public static int bounceOffset(Bitmap bitmap, int times, int divisor, int base) {
        // Multiplying before dividing keeps precision: height 101, times 3 and divisor 2 give 151
        // rather than 150.
        return bitmap.getHeight() * times / divisor + base;
    }

    public static ColorMatrix shiftHue(ColorMatrix cm, int value, ColorMatrix out) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.adjustHue(cm, value, out);
    }

    public static Paint createPaint(ColorMatrix cm) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.createPaint(cm);
    }
}
