/*
 * Forwards to addBitmapResource, which decodes a drawable resource and appends it to the list,
 * leaving earlier entries in place.
 */
package com.renvomex.util.image.bitmap.helper;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class ColorMatrixHelper {

    public static void addBitmap(Context context, int resId, ArrayList<Bitmap> bitmaps) {
        com.renvomex.common.util.bitmap.helper.ColorMatrixHelper.addBitmapResource(context, resId, bitmaps);
    }
}
