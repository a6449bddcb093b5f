/*
 * Works like the Paint-taking falling sprite, but drawLeaf passes a null Paint, so the bitmap is
 * drawn with default settings and no shared alpha or filtering. handleFalling moves it down by
 * speedY and sideways by xOffset on each call. When it passes the scaled height plus
 * offscreenMargin, it restarts one bitmap height above the top at its original column.
 */
package com.renvomex.birthday.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Allphotoframes_BottomBubble2 {
    public Bitmap bitmap;
    public float bounceOffset;
    public int heightBound;
    public float speedY;
    public boolean touched;
    public float x;
    public float xOffset;
    public float y;


    public float rawX;
    public  int offscreenMargin;




    public Allphotoframes_BottomBubble2(Bitmap mybitmap, int offscreenMargin, int areaWidth) {



        Random random = new Random();

        // Pixels moved downward per handleFalling call, in [1, 7).
        speedY = (random.nextFloat() * 6)  + 1.0f;



        // The scale factor is in [0, 0.4), with values at or below 0.01 raised to 0.1.
        float nextFloat = random.nextFloat() * 0.4f;
        if (nextFloat <= 0.01d) {
          nextFloat = 0.1f;
        }
        int width = (int) (((float) mybitmap.getWidth()) * nextFloat);
        int height =(int)(mybitmap.getHeight()*nextFloat);

        // A zero side after truncation falls back to a quarter of the source size, since
        // createScaledBitmap needs positive sizes.
        if(width==0 || height==0)
        {
            width = mybitmap.getWidth() /4;
            height = mybitmap.getHeight() /4;
        }

        this.offscreenMargin=offscreenMargin;
        this.bitmap = Bitmap.createScaledBitmap(mybitmap, width, height, true);

        // rawX is saved so that each restart uses the same column, in [0, areaWidth).
        this.rawX = random.nextFloat() * (float) areaWidth;
        this.x = this.rawX;
        this.y = 0.0f;
        this.heightBound = -this.bitmap.getHeight();
        this.bounceOffset = 8.0f;
        this.touched = false;


        // Drift ends in [-2, 1): values of 1 or more are shifted down by 3. For example 3.9
        // becomes 0.9.
        this.xOffset = random.nextFloat()  * 4;
        if (this.xOffset >= 1.0f) {
            this.xOffset -= 3.0f;
        }
    }

    public void drawLeaf(Canvas canvas){

        // A null Paint draws the bitmap with default settings.
        canvas.drawBitmap(this.bitmap, this.x, this.y,null);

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
            // y becomes minus the scaled height, which places the sprite just above the top edge.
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
