package com.renvomex.common.graphics.util.helpers;

import android.graphics.Bitmap;

public class ColorMatrixHelper {

    public static float interpolate(float a, float b, float c, float d) {
        return com.renvomex.common.util.graphics.helper.ColorMatrixHelper.scaledOffset(a, b, c, d);
    }

    public static float centerOffset(Bitmap bitmap, int width, int d) {
        return com.renvomex.common.util.graphics.helper.ColorMatrixHelper.centerOffset(bitmap, width, d);
    }
}
