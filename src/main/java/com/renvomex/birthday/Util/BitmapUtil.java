/*
 * Writes a bitmap to a file path as a JPEG at the highest quality setting.
 */
package com.renvomex.birthday.Util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Writes the bitmap to path as a JPEG.
     */
    public static void saveBitmapToLocal(String path, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            // An open or write failure is only printed here, so the caller gets no sign that the
            // file is missing.
            e.printStackTrace();
        }
    }
}
