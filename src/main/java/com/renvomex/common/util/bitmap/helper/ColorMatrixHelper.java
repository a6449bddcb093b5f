/*
 * Wraps a path in a new StringBuilder through the log helper, and decodes drawable resources into
 * a list of bitmaps that the caller supplies.
 */
package com.renvomex.common.util.bitmap.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class ColorMatrixHelper {

    public static StringBuilder startPath(String path) {
        return com.renvomex.util.graphics.common.helpers.ColorMatrixHelper.startLog(path);
    }

    /**
     * Decodes the drawable at its own size and adds it to bitmaps.
     */
    public static void addBitmapResource(Context context, int resId, ArrayList<Bitmap> bitmaps) {
        // The list is only appended to, so calling this twice with the same resource adds two
        // entries.
        bitmaps.add(BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
