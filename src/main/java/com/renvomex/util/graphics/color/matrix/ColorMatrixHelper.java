/*
 * Forwards applyOffset to the central hue turn, which changes cm and returns out, and createPaint
 * to the central builder of filter paints.
 */
package com.renvomex.util.graphics.color.matrix;

import android.graphics.ColorMatrix;
import android.graphics.Paint;

public class ColorMatrixHelper {

    public static ColorMatrix applyOffset(ColorMatrix cm, int value, ColorMatrix out) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.adjustHue(cm, value, out);
    }

    public static Paint createPaint(ColorMatrix cm) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.createPaint(cm);
    }
}
