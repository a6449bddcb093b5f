/*
 * Forwards centerOffset to the central helper: width over divisor minus the bitmap's width over
 * divisor.
 */
package com.renvomex.utils.common.graphics.helper;

import android.graphics.Bitmap;

public class ColorMatrixHelper {

    public static float centerOffset(Bitmap bitmap, int width, int divisor) {
        return com.renvomex.common.util.graphics.helper.ColorMatrixHelper.centerOffset(bitmap, width, divisor);
    }
}
