/*
 * Holds one randomly scaled copy of a bitmap that moves horizontally at a random speed, turning
 * one degree per step and wrapping between minus the bitmap height and 2w. handleFalling advances
 * x and angle. drawLeaf then draws the bitmap through a matrix built from angle and position,
 * flipped vertically when isForward is false. y is a random row within h, and handleFalling never
 * changes it.
 */
package com.renvomex.love.love_Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.renvomex.common.util.graphics.helper.ColorMatrixHelper;

import java.util.Random;

public class Petaals_Falling {
    public float x;
    public float y;

    public float speedY;

    public Bitmap bitmap;
    public final Matrix mMatrix;
    /**
     * Half sizes of the scaled bitmap, fixed at construction and used as the pivot for rotation
     * and flip.
     */
    public final int mBitmapHalfWidth, mBitmapHalfHeight;
    public int angle = 0;
    /**
     * Right-hand wrap bound, set to 2w; x also starts here.
     */
    public int heightBound;

    public Petaals_Falling(Bitmap bitmap, int w, int h) {
        Random r = new Random();

        // speedY is added to or taken from x, so it sets the horizontal speed.
        this.speedY = ColorMatrixHelper.computeSpeed(r.nextFloat(), h, 70f, 1.0f);

        // Random scale in the range [0, 0.5) of the source bitmap.
        float scaleFactor = r.nextFloat() * 0.5f;

        int width = (int) (bitmap.getWidth() * scaleFactor);
        int height = (int) (bitmap.getHeight() * scaleFactor);
        // A small factor can round a side down to 0; the fallback then uses a quarter of the
        // source size, so a 40-pixel side at factor 0.02 gives 0 and then 10.
        if (width == 0 || height == 0) {
            width = (int) (bitmap.getWidth() / 4);
            height = (int) (bitmap.getHeight() / 4);
        }
        // A source under 4 pixels on a side still gives 0 after the fallback, and
        // createScaledBitmap rejects a zero size.
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

        // Random row in [0, h).
        this.y = r.nextInt(h);
        heightBound = w + w;
        this.x = heightBound;


        //matrix things
        this.mMatrix = new Matrix();
        this.mBitmapHalfWidth = this.bitmap.getWidth() / 2;
        this.mBitmapHalfHeight = this.bitmap.getHeight() / 2;

    }

    /**
     * Rotates about the bitmap centre, then places it offset right and down by half its size from
     * (x, y). When isForward is false, the bitmap is also flipped vertically.
     */
    public void drawLeaf(Canvas canvas, boolean isForward) {
        float xPosition = this.x;
        float yPosition = this.y;


        if (isForward) {
            xPosition = this.x + bitmap.getWidth() / 2;
            yPosition = this.y + bitmap.getHeight() / 2;
            mMatrix.reset();
            mMatrix.postRotate(angle, mBitmapHalfWidth, mBitmapHalfHeight);
            mMatrix.postScale(1, 1, mBitmapHalfWidth, mBitmapHalfHeight);

        } else {
            xPosition = this.x + bitmap.getWidth() / 2;
            yPosition = this.y + bitmap.getHeight() / 2;
            mMatrix.reset();
            mMatrix.postRotate(angle, mBitmapHalfWidth, mBitmapHalfHeight);
            // The flip is about the bitmap centre, so it does not move the drawn position.
            mMatrix.postScale(1, -1, mBitmapHalfWidth, mBitmapHalfHeight);
        }

        // Translation comes last, so rotation and flip happen about the bitmap's own centre before
        // it is moved into place.
        mMatrix.postTranslate(xPosition, yPosition);
        canvas.drawBitmap(bitmap, mMatrix, null);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * s must not be null, since equals is called on it. Each call adds 1 to angle, so the bitmap
     * turns one degree per call.
     */
    public void handleFalling(String s) {
        // moves along x and wraps around once past the bound
        if(s.equals("alex")){
            angle++;
            this.x += this.speedY;

            if (this.x >= heightBound) {
                // Moving right: with heightBound 2160 and speed 5, x goes from 2158 to 2163, which
                // passes the bound, so x restarts at minus the bitmap height, just left of 0.
                this.x = -bitmap.getHeight();
            }
        }
        else {

            angle++;
            this.x -= this.speedY;

            if (this.x <= -bitmap.getHeight()) {
                // Moving left wraps the other way: once x is at or below minus the bitmap height
                // it jumps back to heightBound.
                this.x = heightBound;
            }
        }


    }

    /**
     * Only the bitmap is replaced; the final half-size fields keep the constructor's values and
     * still set the pivot in drawLeaf.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
