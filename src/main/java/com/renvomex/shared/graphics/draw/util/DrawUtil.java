/*
 * Drawing helpers in three groups: row positions forwarded to the row-placement helper, a
 * hue-turning colour filter built from the central hue helper's matrix, and a paint that carries a
 * filter. The central createPaint builds its paints through filterPaint.
 */
package com.renvomex.shared.graphics.draw.util;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class DrawUtil {

    /**
     * Example: a 300-wide bitmap, divisor 2, previous 40 and gap 10 give 150 + 40 + 10 = 200.
     */
    public static int nextLeft(Bitmap bitmap, int divisor, int previous, int gap) {
        return com.renvomex.support.graphics.util.helper.ColorMatrixHelper.measureFrame(bitmap, divisor, previous, gap);
    }

    public static int topOffset(Bitmap bitmap, int divisor, int base) {
        return com.renvomex.support.graphics.util.helper.ColorMatrixHelper.baseOffset(bitmap, divisor, base);
    }

    public static int scaledTopOffset(Bitmap bitmap, int times, int divisor, int base) {
        return com.renvomex.support.graphics.util.helper.ColorMatrixHelper.bounceOffset(bitmap, times, divisor, base);
    }

    /**
     * A filter that turns hues by value degrees.
     */
    public static ColorFilter colorFilter(ColorMatrix cm, int value, ColorMatrix out) {
        return new ColorMatrixColorFilter(com.renvomex.util.image.color.matrix.ColorMatrixHelper.adjustHue(cm, value, out));
    }

    /**
     * A paint that draws through filter.
     */
    public static Paint filterPaint(ColorFilter filter) {
        // A plain Paint with no flags; the filter is its only setting.
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        return paint;
    }
}
