/*
 * Forwards interpolate to the central scaledOffset, which returns base plus size times factor over
 * divisor.
 */
package com.renvomex.lib.graphics.color.util;

public class ColorMatrixHelper {

    public static float interpolate(float size, float factor, float divisor, float base) {
        return com.renvomex.common.util.graphics.helper.ColorMatrixHelper.scaledOffset(size, factor, divisor, base);
    }
}
