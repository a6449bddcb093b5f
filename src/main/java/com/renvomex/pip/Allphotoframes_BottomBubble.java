/*
 * A bubble sprite that rises across a canvas: the constructor picks a random size, speed, start
 * column and sideways drift, handleFalling moves it one step and wraps it back to the bottom after
 * it leaves the top, and drawLeaf paints it where it is.
 */
package com.renvomex.pip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble {
    private Bitmap bitmap;
    private float x;
    private float xOffset;
    private float y;
    Paint paint;
    private float speedY;
    private float rawX;
    private int heightBound;
    private boolean touched;
    private float bounceOffset;

    /**
     * Speed falls in [1,4) and scale stays below 0.6, with 0.01 or less raised to 0.1; if a side
     * still truncates to zero, the bubble uses a quarter of the source size.
     */
    public Allphotoframes_BottomBubble(Bitmap bitmap, int heightBound, int screenWidth, Paint paint2) {
        this.paint = new Paint();
        Random obj = new Random();
        this.speedY = (obj.nextFloat() * 3.0f) + 1.0f;
        float nextFloat = obj.nextFloat() * 0.6f;
        if (((double) nextFloat) <= 0.01d) {
            nextFloat = 0.1f;
        }
        int width = (int) (((float) bitmap.getWidth()) * nextFloat);
        int height = (int) (((float) bitmap.getHeight()) * nextFloat);
        if (width == 0 || height == 0) {
            width = bitmap.getWidth() / 4;
            height = bitmap.getHeight() / 4;
        }
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        this.rawX = obj.nextFloat() * screenWidth;
        this.x = this.rawX;
        this.y = (float) heightBound;
        this.heightBound = heightBound + this.bitmap.getHeight();
        this.bounceOffset = 8.0f;
        this.touched = false;
        // Drift starts in [0,4), and values of 1 or more lose 3, so the sideways step lies in
        // [-2,1); for example, 2.5 becomes -0.5.
        this.xOffset = obj.nextFloat() * 4.0f;
        if (this.xOffset >= 1.0f) {
            this.xOffset -= 3.0f;
        }

        this.paint= paint2;
    }

    public void drawLeaf(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, this.x, this.y, this.paint);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public float getSpeedY() {
        return this.speedY;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    /**
     * Once fully above the top edge (y ≤ -height), the bubble restarts at the bottom bound, which
     * adds its own height, and at its original column.
     */
    public void handleFalling() {
        this.y -= this.speedY;
        this.x += this.xOffset;
        if (this.y <= ((float) (-this.bitmap.getHeight()))) {
            this.y = (float) this.heightBound;
            this.x = this.rawX;
        }
    }

    public boolean isTouched() {
        return this.touched;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
