/*
 * Colour-matrix helpers for filters: hue shifts and paints are forwarded to the central helper,
 * while tint scales each colour channel directly.
 */
package com.renvomex.graphics.color.filter.util;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;

public class ColorMatrixHelper {

    public static ColorMatrix shiftColor(ColorMatrix cm, int value, ColorMatrix out) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.adjustHue(cm, value, out);
    }

    public static Paint createPaint(ColorMatrix cm) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.createPaint(cm);
    }

    /**
     * Tints cm with color, channel by channel, and returns out, which callers pass as cm itself.
     */
    public static ColorMatrix tint(ColorMatrix cm, int color, ColorMatrix out) {
        // setScale replaces everything cm held before; red 255, green 128 and blue 0 keep red,
        // scale green to about 0.5 and remove blue, and alpha stays at 1.
        cm.setScale(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1);
        return out;
    }

    public static Paint toPaint(ColorMatrix cm) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.createPaint(cm);
    }
}
