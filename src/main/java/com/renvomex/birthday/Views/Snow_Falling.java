/*
 * Represents one sprite with random speed, scale and position; each handleFalling call moves it
 * one step. With the mode string "0" it moves down and wraps to just above the top; with any other
 * value it moves up with a sideways drift and wraps back to the lower bound and its starting x.
 */
package com.renvomex.birthday.Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class Snow_Falling {
    private Bitmap bitmap;
private int angle = 0;
    private boolean touched;

    private float rawX;
    private float speedY;
    float scale;
    private float x;

    private int heightBound;
    private float y;

    private float bounceOffset;
    private float xOffset;



    public Snow_Falling (Bitmap bitmap, int heightBound, int widtoffscreen, String str) {
        Random random = new Random();
        // Speed lies in [1, 1 + w/50), e.g. up to 21 px per step for w = 1000.
        this.speedY = random.nextFloat() * widtoffscreen / 50.0f + 1.0f;



        this.scale = random.nextFloat() * 0.5f;


        // A scale in [0, 0.5) can truncate a side to 0, e.g. 100 px at scale 0.004; in that case a
        // quarter-size sprite is used.
        int width = (int) ((float) bitmap.getWidth() * this.scale);
        int height = (int) ((float) bitmap.getHeight() * this.scale);
        if(width == 0 || height == 0){
            width = bitmap.getWidth()/4;
            height = bitmap.getHeight()/4;
        }
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width , height, true);
        this.rawX = (float) random.nextInt(widtoffscreen);
        this.x = this.rawX;
        // The wrap bound is twice the height passed in.
        this.heightBound = heightBound + heightBound;
        // The start y lies between the given height and that height plus w. nextInt throws unless
        // w exceeds the scaled sprite's height.
        this.y = (float) (heightBound + random.nextInt(widtoffscreen - this.bitmap.getHeight()));
        this.touched = false;
        this.bounceOffset = 0.0f;
        // A drift in [0, 3) is moved to [-1.5, 1.5) by subtracting 3 from its upper half.
        this.xOffset = random.nextFloat() * 3.0f;
        if (this.xOffset >= 1.5f) {
            this.xOffset -= 3.0f;
        }
    }

    public  void  drawLeaf(Canvas canvas){
        canvas.drawBitmap(this.bitmap, this.x , this.y , null);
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
     * str must not be null; any value other than "0" selects rising mode.
     */
    public void handleFalling(String str) {
        if (str.equals("0")) {
            this.y += this.speedY;
            if (this.y >= ((float) this.heightBound)) {
                this.y = (float) (-this.bitmap.getHeight());
            }
        }else {
            this.y -= this.speedY;
            this.x += this.xOffset;
            if (this.y <= ((float) (-this.bitmap.getHeight()))) {
                this.y = (float) this.heightBound;
                this.x = this.rawX;
            }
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

    public void setTouched(boolean z) {
        this.touched = z;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
