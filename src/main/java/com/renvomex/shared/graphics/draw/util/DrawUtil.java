package com.renvomex.shared.graphics.draw.util;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class DrawUtil {

    public static int nextLeft(Bitmap bitmap, int d, int previous, int gap) {
        return com.renvomex.support.graphics.util.helper.ColorMatrixHelper.measureFrame(bitmap, d, previous, gap);
    }

    public static int topOffset(Bitmap bitmap, int d, int base) {
        return com.renvomex.support.graphics.util.helper.ColorMatrixHelper.baseOffset(bitmap, d, base);
    }

    public static int scaledTopOffset(Bitmap bitmap, int times, int d, int base) {
        return com.renvomex.support.graphics.util.helper.ColorMatrixHelper.bounceOffset(bitmap, times, d, base);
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
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        return paint;
    }
}
