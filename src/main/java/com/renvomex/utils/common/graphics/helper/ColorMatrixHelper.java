package com.renvomex.utils.common.graphics.helper;

import android.graphics.Bitmap;

import java.io.PrintStream;

public class ColorMatrixHelper {

    public static float centerOffset(Bitmap bitmap, int width, int divisor) {
        return com.renvomex.common.util.graphics.helper.ColorMatrixHelper.centerOffset(bitmap, width, divisor);
    }

    public static StringBuilder startMessage(String text) {
        return com.renvomex.util.graphics.common.helpers.ColorMatrixHelper.startLog(text);
    }

    public static void appendAndPrint(StringBuilder text, int value, PrintStream out) {
        com.renvomex.util.graphics.common.helpers.ColorMatrixHelper.logValue(text, value, out);
    }
}
