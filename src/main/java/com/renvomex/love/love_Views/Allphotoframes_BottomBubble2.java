/*
 * A sprite that falls from the top of a view and loops back above it once it passes the bottom.
 * The constructor picks a random speed, size, start column and sideways drift. A caller then
 * alternates handleFalling, which advances the sprite one step, with drawLeaf, which paints it
 * with default paint settings.
 */
package com.renvomex.love.love_Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble2 {

    public Bitmap bitmap;

    public float speedY;
    public float x;
    public float y;
    public float xOffset;
    public float bounceOffset;
    public boolean touched;
    public float rawX;
    public int heightBound, viewHeight;

    

    public Allphotoframes_BottomBubble2(Bitmap bitmap, int viewHeight, int viewWidth) {
        new Paint();
        Random generator = new Random();
        speedY = 1 + generator.nextFloat() * 6;

        float scaleValue = generator.nextFloat() * 0.4f;
        // The factor lies in [0, 0.4); values at or below 0.01 become 0.10.
        scaleValue = scaleValue <= 0.01 ? 0.10f : scaleValue;
        int scaleX = (int) (bitmap.getWidth() * scaleValue);
        int scaleY = (int) (bitmap.getHeight() * scaleValue);

        // if too small re-adjust
        if (scaleX == 0 || scaleY == 0) {
            scaleX = (int) (bitmap.getWidth() / 4);
            scaleY = (int) (bitmap.getHeight() / 4);
        }
        // This value is kept because handleFalling needs it for its wrap test.
        this.viewHeight = viewHeight;
        this.bitmap = Bitmap.createScaledBitmap(bitmap, scaleX, scaleY, true);
        rawX = generator.nextFloat() * viewWidth;
        x = rawX;
        y = 0;
        // Respawn y is one scaled height above the top, so the sprite re-enters from fully out of
        // view.
        heightBound = -(this.bitmap.getHeight());

        bounceOffset = 8f;
        touched = false;

        xOffset = generator.nextFloat() * 4;
        // Draws from [0, 4) that are 1 or more shift down by 3, so the drift falls in [-2, 1).
        if (xOffset >= 1) {
            xOffset -= 3;
        }
    }

    public void drawLeaf(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y, null);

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
        y += speedY;
        x += xOffset;
        // The reset runs once y reaches viewHeight plus the sprite height, and x returns to rawX
        // so drift does not build up.
        if (y >= viewHeight + bitmap.getHeight()) {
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
