/*
 * A sprite that falls downward from the top of an area and restarts just above it. The setup
 * matches the rising bubble: random speed, scale, column and drift. handleFalling adds speedY and
 * xOffset on each call. Once y reaches the scaled bitmap height plus offscreenMargin, the sprite
 * jumps back above the top at its original column. drawLeaf draws it with the Paint given at
 * construction.
 */
package com.renvomex.birthday.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble1 {
    public Bitmap bitmap;
    public float bounceOffset;
    public int heightBound;
    public float speedY;
    public boolean touched;
    public float x;
    public float xOffset;
    public float y;
     public Paint paint = new Paint();

    public float rawX;
    public  int offscreenMargin;




    /**
     * offscreenMargin, together with the scaled height, sets how far down the sprite travels
     * before it restarts.
     */
    public Allphotoframes_BottomBubble1(Bitmap mybitmap, int offscreenMargin, int areaWidth,Paint paint) {
        Random random = new Random();
        // Fall speed in pixels per call, in [1, 7).
        speedY = (random.nextFloat() * 6)  + 1.0f;
        // The scale factor is in [0, 0.4); any value at or below 0.01 becomes 0.1.
        float nextFloat = random.nextFloat() * 0.4f;
        if (nextFloat <= 0.01d) {
          nextFloat = 0.1f;
        }
        int width = (int) (((float) mybitmap.getWidth()) * nextFloat);
        int height =(int)(mybitmap.getHeight()*nextFloat);

        // If truncation gives a zero side, a quarter of the source size is used instead, because
        // createScaledBitmap needs positive sizes.
        if(width==0 || height==0)
        {
            width = mybitmap.getWidth() /4;
            height = mybitmap.getHeight() /4;
        }

        this.offscreenMargin=offscreenMargin;
        this.bitmap = Bitmap.createScaledBitmap(mybitmap, width, height, true);

        this.rawX = random.nextFloat() * (float) areaWidth;
        this.x = this.rawX;
        this.y = 0.0f;
        // A restart y of minus the scaled height puts the bitmap's bottom edge at 0, so it enters
        // the screen from fully above.
        this.heightBound = -this.bitmap.getHeight();
        this.bounceOffset = 8.0f;
        this.touched = false;


        // The drift is in [0, 4), and any value of 1 or more loses 3, giving [-2, 1). For example
        // 2.0 becomes -1.0.
        this.xOffset = random.nextFloat()  * 4;
        if (this.xOffset >= 1.0f) {
            this.xOffset -= 3.0f;
        }
        this.paint=paint;
    }

    public void drawLeaf(Canvas canvas){

        canvas.drawBitmap(this.bitmap, this.x, this.y,paint);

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

    public void handleFalling() {
        this.y = this.y + speedY  ;
        this.x = this.x + this.xOffset   ;
        // once past the bottom margin, restart just above the top edge
        if (this.y >= ((float) (this.bitmap.getHeight()+this.offscreenMargin))) {
            // For example, with a scaled height of 40 and an offscreenMargin of 800, the wrap
            // happens at y >= 840 and y becomes -40.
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
