/*
 * Returns the centring left edge as an int, truncated toward zero, so 340.5 becomes 340.
 */
package com.renvomex.lib.image.filter.helper;

import android.graphics.Bitmap;

public class ColorMatrixHelper {

    public static int getCenterOffset(Bitmap bitmap, int width, int divisor) {
        return (int) com.renvomex.common.util.graphics.helper.ColorMatrixHelper.centerOffset(bitmap, width, divisor);
    }
}
