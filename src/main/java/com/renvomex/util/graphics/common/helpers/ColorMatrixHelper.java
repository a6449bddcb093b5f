/*
 * Mixed forwards for centring and colour, plus two small logging steps: startLog wraps text in a
 * new StringBuilder, and logValue appends a number and prints the line.
 */
package com.renvomex.util.graphics.common.helpers;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Paint;

import java.io.PrintStream;

public class ColorMatrixHelper {

    public static float centerX(Bitmap bitmap, int width, int divisor) {
        return com.renvomex.common.util.graphics.helper.ColorMatrixHelper.centerOffset(bitmap, width, divisor);
    }

    public static ColorMatrix adjustMatrix(ColorMatrix cm, int value, ColorMatrix out) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.adjustHue(cm, value, out);
    }

    public static Paint createPaint(ColorMatrix cm) {
        return com.renvomex.util.image.color.matrix.ColorMatrixHelper.createPaint(cm);
    }

    /**
     * Prints the text followed by the value.
     */
    public static void logValue(StringBuilder text, int value, PrintStream out) {
        // append changes the builder in place, so reusing one builder across calls makes each line
        // carry the values printed before it.
        out.println(text.append(value).toString());
    }

    public static StringBuilder startLog(String text) {
        return new StringBuilder(text);
    }
}
