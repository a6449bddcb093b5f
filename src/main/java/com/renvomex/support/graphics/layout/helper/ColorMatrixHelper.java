/*
 * Row-layout names for the placement helper: nextX gives the next picture's left edge, and
 * firstRowY and secondRowY give the row tops; hue and paint calls are forwarded to the central
 * colour helper.
 */
package com.renvomex.support.graphics.layout.helper;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Paint;

public class ColorMatrixHelper {

    public static int nextX(Bitmap bitmap, int divisor, int previous, int gap) {
        return com.renvomex.support.graphics.util.helper.ColorMatrixHelper.measureFrame(bitmap, divisor, previous, gap);
    }

    public static int firstRowY(Bitmap bitmap, int divisor, int base) {
        return com.renvomex.support.graphics.util.helper.ColorMatrixHelper.baseOffset(bitmap, divisor, base);
    }

    public static int secondRowY(Bitmap bitmap, int times, int divisor, int base) {
        // Example: times 3, divisor 2 and a 200-high bitmap add 300 to base.
        return com.renvomex.support.graphics.util.helper.ColorMatrixHelper.bounceOffset(bitmap, times, divisor, base);
    }

    public static ColorMatrix applyColorShift(ColorMatrix cm, int value, ColorMatrix out) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.adjustHue(cm, value, out);
    }

    public static Paint createPaint(ColorMatrix cm) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.createPaint(cm);
    }
}
