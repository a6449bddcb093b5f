/*
 * Moves a shrunk copy of a bitmap left at a fixed speed from twice the given start offset,
 * spinning it one degree at a time, and sends it back to the start once its position has passed
 * minus its own width. draw places it from the current position and rotation, upright or flipped,
 * and update advances both.
 */
package com.renvomex.birthday;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.renvomex.lib.graphics.color.util.ColorMatrixHelper;

import java.util.Random;

/**
 * A drifting sprite: a randomly shrunk copy of the bitmap that moves left by speed and spins one
 * degree per update.
 */
public class DriftingSprite {

    public Bitmap bitmap;

    public final Matrix matrix;

    public int rotation = 0;
    public float speed;
    public float positionY;
    public float positionX;
    public int startX;
    public final int pivotX;
    public final int pivotY;

    public DriftingSprite(Bitmap bitmap, int startOffset, int maxY) {
        Random random = new Random();
        // The speed comes from ColorMatrixHelper.interpolate, given a random fraction, maxY, 70
        // and 1.
        this.speed = ColorMatrixHelper.interpolate(random.nextFloat(), maxY, 70.0f, 1.0f);
        // A random scale below one half: a 200 x 100 bitmap at 0.3 becomes 60 x 30.
        float nextFloat = random.nextFloat() * 0.5f;
        int width = (int) (((float) bitmap.getWidth()) * nextFloat);
        int height = (int) (nextFloat * ((float) bitmap.getHeight()));
        // Fall back to a quarter of the source size when the random scale rounds to zero
        if (width == 0 || height == 0) {
            // For a 200 x 100 bitmap the fallback is 50 x 25.
            width = bitmap.getWidth() / 4;
            height = bitmap.getHeight() / 4;
        }
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // nextInt throws IllegalArgumentException unless maxY is positive.
        this.positionY = (float) random.nextInt(maxY);
        // An offset of 150 starts the sprite at x 300, the same place it returns to when it wraps.
        startOffset = startOffset * 2;
        this.startX = startOffset;
        this.positionX = (float) startOffset;
        this.matrix = new Matrix();
        // The pivots are the centre of the scaled bitmap, fixed for the sprite's life.
        this.pivotX = this.bitmap.getWidth() / 2;
        this.pivotY = this.bitmap.getHeight() / 2;
    }

    public void draw(Canvas canvas, boolean upright) {
        float centerX;
        float centerY;
        if (upright) {
            centerX = this.positionX + (this.bitmap.getWidth() / 2);
            centerY = this.positionY + (this.bitmap.getHeight() / 2);
            this.matrix.reset();
            // Rotating about the center first spins the sprite in place before it is moved.
            this.matrix.postRotate((float) this.rotation, (float) this.pivotX, (float) this.pivotY);
            // A scale of 1 changes nothing, so this branch only rotates.
            this.matrix.postScale(1.0f, 1.0f, (float) this.pivotX, (float) this.pivotY);
        } else {
            centerX = this.positionX + (this.bitmap.getWidth() / 2);
            centerY = this.positionY + (this.bitmap.getHeight() / 2);
            this.matrix.reset();
            this.matrix.postRotate((float) this.rotation, (float) this.pivotX, (float) this.pivotY);
            // A y scale of -1 about the center flips the sprite vertically without shifting it.
            this.matrix.postScale(1.0f, -1.0f, (float) this.pivotX, (float) this.pivotY);
        }
        // Adding half the size puts the center at position plus the full size: a 40x20 bitmap at
        // (100, 50) is centered at (140, 70).
        this.matrix.postTranslate(centerX, centerY);
        canvas.drawBitmap(this.bitmap, this.matrix, null);
    }

    public void update(String str) {
        // The rotation grows by one degree each update, so a full turn takes 360 updates.
        this.rotation++;
        this.positionX -= this.speed;
        // Wrap back to the start once the bitmap has moved fully out of view
        if (this.positionX <= (-this.bitmap.getWidth())) {
            // With speed 2 and a start of 300, a 60-wide sprite reaches -60 after 180 updates and
            // goes back to 300, keeping its height and speed.
            this.positionX = this.startX;
        }

    }
}
