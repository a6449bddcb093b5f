/*
 * Models one rising bubble sprite. The constructor picks a random speed, scale, start column and
 * sideways drift, and handleFalling moves the sprite up by speedY and sideways by xOffset on each
 * call, wrapping it back to its start once it leaves the top. drawLeaf paints it at the current
 * position with the shared static paint, so callers advance and then draw on every frame.
 */
package com.renvomex.birthday.Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble2 {

    public float x;
    public float y;
    public Bitmap bitmap;
    public float speedY;
    public boolean touched;
    public int heightBound;
    public float bounceOffset;
    public float xOffset;
    public float rawX;
    public static Paint p = new Paint();



    public Allphotoframes_BottomBubble2(Bitmap bitmap_s, int height_s, int width_s) {
        Random r = new Random();
        // Rise speed lies in [1, 7) pixels per call.
        speedY = r.nextFloat() * 6 + 1;
        float factor = r.nextFloat()*0.4f;
        // Guards against a near-zero scale: for example, a factor of 0.005 becomes 0.1.
        if (factor <= 0.01)
            factor = 0.1f;

        int width = (int) (bitmap_s.getWidth() * (factor));
        int height = (int) (bitmap_s.getHeight() * (factor));

        // Integer truncation can give 0 for small sources (a 20px image at factor 0.04 gives 0),
        // and createScaledBitmap rejects zero sizes, so the size falls back to a quarter of the
        // source.
        if (width == 0 || height == 0) {

            width = bitmap_s.getWidth() / 4;
            height = bitmap_s.getHeight() / 4;
        }

        bitmap = Bitmap.createScaledBitmap(bitmap_s, width, height, true);

        rawX = r.nextFloat() * width_s;

        x = rawX;
        y = height_s;
        // The restart y sits one bubble height below the bottom edge, so a wrapped bubble
        // re-enters from off screen.
        heightBound = height_s + bitmap.getHeight();
        bounceOffset = 8;
        touched = false;

        xOffset = r.nextFloat() * 4;
        // Values in [1, 4) shift to [-2, 1), so the drift always ends up in [-2, 1): for example,
        // 3.5 becomes 0.5.
        if (xOffset >= 1)
            xOffset = xOffset - 3;


        // p is static, so this resets the alpha shared by every instance.
        p.setAlpha(255);

    }


    public void drawLeaf(Canvas c) {
        c.drawBitmap(bitmap, x, y, p);

    }

    public Bitmap getBitmap() {
        return bitmap;
    }



    public float getSpeedY() {
        return speedY;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void handleFalling() {
        y -= speedY;
        x += xOffset;
        // once fully above the top edge, restart from the bottom
        if (y <= -bitmap.getHeight()) {
            y = heightBound;
            x = rawX;
        }
    }

    public boolean isTouched() {
        return touched;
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
