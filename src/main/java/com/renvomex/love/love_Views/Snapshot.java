/*
 * Pairs a bitmap with a Canvas that draws straight into it.
 */
package com.renvomex.love.love_Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Snapshot {
    public Bitmap bitmap;
    public Canvas canvas;

    public Snapshot(Bitmap outputBitmap) {
        this.bitmap=outputBitmap;
        this.canvas=new Canvas(outputBitmap);
    }
}
