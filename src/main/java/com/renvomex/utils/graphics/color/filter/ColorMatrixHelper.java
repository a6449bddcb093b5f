/*
 * Forwards under other names: shiftHue to the central hue turn, toPaint to the filter-paint
 * builder, and horizontalOffset to the float centring offset, which for width 1080, a 400-wide
 * bitmap and divisor 2 is 340.
 */
package com.renvomex.utils.graphics.color.filter;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Paint;

public class ColorMatrixHelper {

    public static ColorMatrix shiftHue(ColorMatrix cm, int value, ColorMatrix out) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.adjustHue(cm, value, out);
    }

    public static Paint toPaint(ColorMatrix cm) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.createPaint(cm);
    }

    public static float horizontalOffset(Bitmap bitmap, int width, int divisor) {
        return com.renvomex.common.util.graphics.helper.ColorMatrixHelper.centerOffset(bitmap, width, divisor);
    }
}
