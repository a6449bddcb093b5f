/*
 * Forwards to the central position helper: interpolate returns base plus size times factor over
 * divisor, and centerOffset returns the left edge that centres a bitmap across a width.
 */
package com.renvomex.common.graphics.util.helpers;

import android.graphics.Bitmap;

public class ColorMatrixHelper {

    public static float interpolate(float size, float factor, float divisor, float base) {
        return com.renvomex.common.util.graphics.helper.ColorMatrixHelper.scaledOffset(size, factor, divisor, base);
    }

    public static float centerOffset(Bitmap bitmap, int width, int divisor) {
        return com.renvomex.common.util.graphics.helper.ColorMatrixHelper.centerOffset(bitmap, width, divisor);
    }
}
