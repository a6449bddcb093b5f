/*
 * A bubble sprite that rises from the bottom of an area and restarts below it once it has left the
 * top. The constructor picks a random speed, scale, start column and sideways drift. On each frame
 * the caller calls handleFalling to move the bubble, then drawLeaf to draw it with the Paint given
 * at construction.
 */
package com.renvomex.birthday.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble {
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





    public Allphotoframes_BottomBubble(Bitmap mybitmap, int areaHeight, int areaWidth,Paint paint) {

        Random random = new Random();

        // Vertical speed in pixels per handleFalling call, uniform in [1, 7).
        speedY = (random.nextFloat() * 6)  + 1.0f;



        // The scale factor is drawn from [0, 0.4); any value at or below 0.01 is raised to 0.1.
        float nextFloat = random.nextFloat() * 0.4f;
        if (nextFloat <= 0.01d) {
          nextFloat = 0.1f;
        }
        int width = (int) (((float) mybitmap.getWidth()) * nextFloat);
        int height =(int)(mybitmap.getHeight()*nextFloat);

        // A small source can still truncate to zero, for example 8 px wide at factor 0.1 gives 0.
        // Bitmap.createScaledBitmap rejects zero sizes, so a quarter of the source size is used
        // instead.
        if(width==0 || height==0)
        {
            width = mybitmap.getWidth() /4;
            height = mybitmap.getHeight() /4;
        }

        this.bitmap = Bitmap.createScaledBitmap(mybitmap, width, height, true);
        // rawX is the start column in [0, areaWidth). It is kept so every restart returns to that
        // column.
        this.rawX = random.nextFloat() * areaWidth;
        this.x = this.rawX;
        this.y = (float) areaHeight;
        // This is the y used when the bubble restarts. It sits one scaled bitmap height lower than
        // the first start at areaHeight, so the sprite reappears fully below the bottom edge.
        this.heightBound = areaHeight + this.bitmap.getHeight();
        this.bounceOffset = 8.0f;
        this.touched = false;


        // The drift is drawn from [0, 4), and any value of 1 or more is shifted down by 3, so it
        // ends in [-2, 1). For example 3.5 becomes 0.5 and 1.2 becomes -1.8.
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
        // Subtracting moves the bubble up the screen, since canvas y grows downward.
        this.y -= this.speedY;
        this.x += this.xOffset;
        // once fully above the top edge, restart from the bottom
        if (this.y <= ((float) (-this.bitmap.getHeight()))) {
            this.y = (float) this.heightBound;
            // Resetting x to rawX stops the sideways drift from piling up across cycles.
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
