/*
 * Forwards hue turns and colour-filter paints to the central colour helper, and starts a
 * StringBuilder holding the given text through the log helper.
 */
package com.renvomex.support.internal.common.util;

import android.graphics.ColorMatrix;
import android.graphics.Paint;

public class Helpers {

    public static ColorMatrix applyMatrix(ColorMatrix cm, int value, ColorMatrix out) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.adjustHue(cm, value, out);
    }

    public static Paint createPaint(ColorMatrix cm) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.createPaint(cm);
    }

    public static StringBuilder stringBuilder(String text) {
        return com.renvomex.util.graphics.common.helpers.ColorMatrixHelper.startLog(text);
    }
}
