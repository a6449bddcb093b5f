/*
 * Holds a list of animation frames and one fixed transform used to draw them.
 */
package com.renvomex.love.love_Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

public class Dolphin_dive {
    public ArrayList<Bitmap> frames = new ArrayList<>();
    public Matrix matrix;

    public Dolphin_dive(ArrayList<Bitmap> frames, Matrix matrix) {
        this.frames = frames;
        this.matrix = matrix;
    }

    /**
     * Frame i is drawn with the stored matrix and default paint settings, so i must be a valid
     * index into frames.
     */
    public void draw(Canvas canvas, int i) {
        canvas.drawBitmap(this.frames.get(i), this.matrix, null);
    }
}
