package com.renvomex.common.util.graphics.helper;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Paint;

/**
 * Positions and speeds; the other helpers of this name hand their work here.
 */
public class ColorMatrixHelper {

    /**
     * d moved by a * b / c.
     */
    public static float scaledOffset(float a, float b, float c, float d) {
        return d + a * b / c;
    }

    /**
     * The left edge that centres bitmap across width, with d 2.
     */
    public static float centerOffset(Bitmap bitmap, int width, int d) {
        return width / (float) d - bitmap.getWidth() / (float) d;
    }

    public static float computeX(Bitmap bitmap, int width, int d) {
        return centerOffset(bitmap, width, d);
    }

    public static ColorMatrix adjustColorMatrix(ColorMatrix cm, int value, ColorMatrix out) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.adjustHue(cm, value, out);
    }

    public static Paint createPaint(ColorMatrix cm) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.createPaint(cm);
    }

    public static float computeSpeed(float a, float b, float c, float d) {
        return scaledOffset(a, b, c, d);
    }
}
