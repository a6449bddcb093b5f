/*
 * A sprite that rises from the bottom of a view and loops back below it once it has fully left the
 * top. The constructor picks a random speed, size, start column and sideways drift, and stores a
 * shared Paint. A caller then alternates handleFalling, which moves the sprite one step, with
 * drawLeaf, which paints it at its current x and y.
 */
package com.renvomex.love.love_Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Allphotoframes_BottomBubble {

    public Bitmap bitmap;
    public Paint paint = new Paint();
    public float speedY;
    public float x;
    public float y;
    public float xOffset;
    public float bounceOffset;
    public boolean touched;
    public float rawX;
    public int heightBound;

    

    public Allphotoframes_BottomBubble(Bitmap bitmap, int viewHeight, int viewWidth, Paint paint) {
        Random generator = new Random();
        // Vertical speed lies in [1, 7) pixels per step.
        speedY = 1 + generator.nextFloat() * 6;

        float scaleValue = generator.nextFloat() * 0.4f;
        // The factor lies in [0, 0.4); values at or below 0.01 become 0.10, so the sprite does not
        // vanish.
        scaleValue = scaleValue <= 0.01 ? 0.10f : scaleValue;
        int scaleX = (int) (bitmap.getWidth() * scaleValue);
        int scaleY = (int) (bitmap.getHeight() * scaleValue);

        // if too small re-adjust
        if (scaleX == 0 || scaleY == 0) {
            scaleX = (int) (bitmap.getWidth() / 4);
            scaleY = (int) (bitmap.getHeight() / 4);
        }
        this.bitmap = Bitmap.createScaledBitmap(bitmap, scaleX, scaleY, true);
        rawX = generator.nextFloat() * viewWidth;
        x = rawX;
        y = viewHeight;
        // Respawn y sits one scaled height below the bottom edge, so the sprite re-enters from
        // fully out of view.
        heightBound = viewHeight + this.bitmap.getHeight();

        bounceOffset = 8f;
        touched = false;

        xOffset = generator.nextFloat() * 4;
        // Draws from [0, 4) that are 1 or more shift down by 3, so 2.5 becomes -0.5 and the drift
        // ends up in [-2, 1).
        if (xOffset >= 1) {
            xOffset -= 3;
        }
        this.paint = paint;
    }

    public void drawLeaf(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y, paint);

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

        // When the sprite is fully above the top, y and x are reset together, so horizontal drift
        // never builds up across loops.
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
