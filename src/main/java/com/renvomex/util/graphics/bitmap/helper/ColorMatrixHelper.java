/*
 * Forwards to centerOffset, the float left edge that centres a bitmap across a width.
 */
package com.renvomex.util.graphics.bitmap.helper;

import android.graphics.Bitmap;

public class ColorMatrixHelper {

    public static float getOffsetX(Bitmap bitmap, int width, int divisor) {
        return com.renvomex.common.util.graphics.helper.ColorMatrixHelper.centerOffset(bitmap, width, divisor);
    }
}
