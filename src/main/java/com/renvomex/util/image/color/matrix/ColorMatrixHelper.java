/*
 * Does the colour work the other helpers forward to: hue turns are made by Constants.adjustHue on
 * the matrix passed in, and paints are built around a ColorMatrixColorFilter through
 * DrawUtil.filterPaint.
 */
package com.renvomex.util.image.color.matrix;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.renvomex.Constants;
import com.renvomex.shared.graphics.draw.util.DrawUtil;

/**
 * Hue turns and colour-filter paints; the other helpers of this name hand their work here.
 */
public class ColorMatrixHelper {

    /**
     * Turns the hues of cm by value degrees and returns out, which callers pass as cm itself.
     */
    public static ColorMatrix adjustHue(ColorMatrix cm, int value, ColorMatrix out) {
        // cm is changed in place, so a caller that passes a different out gets that matrix back
        // unchanged.
        Constants.adjustHue(cm, value);
        return out;
    }

    /**
     * A paint that draws through cm.
     */
    public static Paint createPaint(ColorMatrix cm) {
        return DrawUtil.filterPaint(new ColorMatrixColorFilter(cm));
    }
}
