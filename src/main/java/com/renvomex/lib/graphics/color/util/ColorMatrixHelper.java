package com.renvomex.lib.graphics.color.util;

public class ColorMatrixHelper {

    public static float interpolate(float a, float b, float c, float d) {
        return com.renvomex.common.util.graphics.helper.ColorMatrixHelper.scaledOffset(a, b, c, d);
    }
}
