/*
 * A bokeh sprite that spins about its centre at a random scale and travels in one of four
 * directions. The direction is chosen by the argument to each handleFalling call, and the sprite
 * wraps to the opposite side when it passes heightBound or the near edge. drawLeaf builds a fresh
 * Matrix per frame from scale, angle and position, and handleFalling turns angle by one degree per
 * call. handleTouched pushes the sprite away from a touch point with a step that shrinks each
 * call, and clears touched once that step falls below 1.
 */
package com.renvomex.birthday.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class BokeshFalling2 {
    public int angle;
    public Bitmap bitmap;
    public float bounceOffset;
    public Camera camera;
    public int heightBound;
    public boolean touched;
    public float x;
    public float xOffset;
    public float y;
    public Random random;
    public Paint paint;

    public int animCounter;
    public int animStep;
    public float rawX;



    public float scale;
    public float speedY;


    public BokeshFalling2(Bitmap bitmap, int areaWidth, Paint paint) {
        Random random = new Random();
        this.random = random;

        // Draw scale in [0, 0.6), raised to at least 0.1 below.
        scale= random.nextFloat()*0.6f;
        // Speed in pixels per call, in [1, 4). The horizontal modes also use it for x.
        speedY = (random.nextFloat() * 3)  + 1.0f;


        if (scale < 0.1d) {
            scale = 0.1f;
        }


        this.paint=paint;

        if (bitmap != null) {
            this.bitmap = bitmap;
            this.rawX = random.nextFloat() * areaWidth;
            this.x = this.rawX;
            // Starts one bitmap height above the top edge, at a random column in [0, areaWidth).
            this.y = (float) (-bitmap.getHeight());
            this.camera = new Camera();
        }

        // Starting rotation in whole degrees, 0 to 359.
        this.angle = random.nextInt(360);

        // heightBound comes from areaWidth plus the unscaled bitmap height. It is the far wrap
        // line for all four directions in handleFalling.
        this.heightBound = areaWidth + (bitmap.getHeight());
        this.bounceOffset = 8.0f;
        this.touched = false;
        // Drift is in [0, 3), and any value of 1.5 or more loses 3, giving [-1.5, 1.5). For
        // example 2.0 becomes -1.0.
        this.xOffset = random.nextFloat() * 3;
        if (this.xOffset >= 1.5f) {
            this.xOffset -= 3.0f;
        }


        this.animCounter = random.nextInt(50);
        // animStep, from 0 to 4, is added to animCounter on each drawLeaf.
        this.animStep = random.nextInt(5);
    }

    public void drawLeaf(Canvas canvas){
        // The centre is taken from the unscaled bitmap size, with integer halving; odd sizes round
        // down.
        float x1 = this.x + ((float) (this.bitmap.getWidth() / 2));
        float y1 = this.y + ((float) (this.bitmap.getHeight() / 2));
        Matrix matrix = new Matrix();
        // The order matters: the bitmap is moved so its centre sits at the origin, then scaled and
        // rotated there, then moved to (x1, y1). Scaling or rotating before the first translate
        // would swing the sprite around its top-left corner.
        matrix.postTranslate(-(this.bitmap.getWidth() / 2), -(this.bitmap.getHeight() / 2));
        matrix.postScale(scale, scale);
        matrix.postRotate((float)this.angle);
        matrix.postTranslate(x1, y1);
        canvas.drawBitmap(this.bitmap, matrix, paint);
        this.animCounter += this.animStep;
    }
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    // direction: 0 = down, 1 = up, 2 = right, 3 = left
    public void handleFalling(int i) {
        // angle keeps increasing; postRotate accepts any degree value, so 370 draws the same as
        // 10.
        this.angle++;
        if (i == 0) {
            this.y += this.speedY;
            this.x += this.xOffset;
            if (this.y >= ((float) this.heightBound)) {
                this.y = (float) (-this.bitmap.getHeight());
                this.x = this.rawX;
            }
        }else  if (i == 1) {
            this.y -= this.speedY;
            this.x += this.xOffset;
            if (this.y <= ((float) (-this.bitmap.getHeight()))) {
                this.y = (float) this.heightBound;
                this.x = this.rawX;
            }
        }
        else  if (i == 2) {
            // The horizontal modes move only x, at speedY, with no xOffset. On wrap, the random
            // column rawX is reused as the row for y.
            this.x += this.speedY;
            if (this.x >= ((float) this.heightBound)) {
                this.x = (float) (-this.bitmap.getWidth());
                this.y = this.rawX;
            }
        }else  if (i == 3) {
            this.x -= this.speedY;
            if (this.x <= ((float) (-this.bitmap.getWidth()))) {
                this.x = (float) this.heightBound;
                this.y = this.rawX;
            }
        }

    }

    public void handleTouched(float xworld, float yworld) {
        // The sprite's centre is compared with the touch x using the unscaled width, and x moves
        // bounceOffset away from the touch while y moves up.
        float centerX = this.x + (((float) this.bitmap.getWidth()) / 2.0f);
        this.x = centerX > xworld ? this.x + this.bounceOffset : this.x - this.bounceOffset;
        this.y -= this.bounceOffset;
        // The step shrinks by 10% per call: 8, 7.2, 6.48, and so on. It drops below 1 on the 20th
        // call (8 × 0.9^20 ≈ 0.97), which resets it to 8 and clears touched.
        this.bounceOffset = (float) (this.bounceOffset * 0.9d);
        if (this.bounceOffset < 1.0f) {
            this.bounceOffset = 8.0f;
            this.touched = false;
        }
    }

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
