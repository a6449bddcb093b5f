/*
 * Moves one sprite down the screen with a sideways drift and a spin, and draws it tilted by a
 * Camera rotation. handleFalling advances the position and angle; drawLeaf draws at the current
 * position and advances the tilt. A sprite that passes the bottom returns above the top at its
 * starting x.
 */
package com.renvomex.love.love_Views;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class Love_Hear_Beat_BokeshFalling2 {

    public float speedY;
    public float scaleRate;
    public Bitmap bitmap;
    public float x;
    public float y;
    public Camera camera;
    public int angle;
    public float rawX;
    public int interpolatedTime;
    public int heightBound;
    public float xOffset;
    public int rotation_speed;

    /**
     * screenheight also serves as the range of the starting x. Fields that use bitmap stay unset
     * when it is null, so drawLeaf and handleFalling need a non-null bitmap.
     */
    public Love_Hear_Beat_BokeshFalling2(Bitmap bitmap, int screenheight) {
        Random random = new Random();

        this.bitmap = bitmap;
        this.speedY = random.nextFloat() * 3 + 1;
        this.scaleRate = random.nextFloat() *  0.5f;
        if(scaleRate<= 0.01){
            this.scaleRate = 0.1f;
        }

        if (bitmap != null) {
            this.bitmap = bitmap;
            this.rawX = random.nextFloat() * screenheight;
            this.x = rawX;
            this.y = -this.bitmap.getHeight();
            camera = new Camera();
            angle = random.nextInt(360);
            heightBound = (screenheight + bitmap.getHeight());
            xOffset = random.nextFloat()* 3;
            // Folds [0, 3) into [-1.5, 1.5); for example, 2.1 becomes -0.9, so the drift can go
            // either way.
            if(xOffset>=1.5){
                xOffset = xOffset- 3;
            }
            interpolatedTime = random.nextInt(50);
            rotation_speed = random.nextInt(5);
        }

    }

    public void drawLeaf(Canvas canvas) {
        double time = interpolatedTime;
        time = time * 1 * Math.PI / Math.PI;

        float l = this.x + bitmap.getWidth() / 2;
        float h = this.y + bitmap.getHeight() / 2;

        Matrix matrix = new Matrix();
        camera.save();

        // The tilt, in degrees, grows by rotation_speed (0 to 4) per draw; save and restore keep
        // the camera from accumulating rotation across draws.
        camera.rotateX((float) time);
        camera.rotateZ(0f);
        camera.rotateY(0f);
        camera.getMatrix(matrix);
        // Moving the center to the origin makes the scale and rotation below act about the bitmap
        // center before it is placed at (x + w/2, y + h/2).
        matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
        matrix.postScale(scaleRate, scaleRate);
        matrix.postRotate(angle);
        matrix.postTranslate(l, h);
        canvas.drawBitmap(bitmap, matrix, null);
        camera.restore();
        interpolatedTime+=rotation_speed;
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

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }


    public void handleFalling() {
        angle++;
        y = y + speedY;
        x = x + xOffset;

        // For example, with screenheight 1080, bitmap height 100 and speedY 2, the sprite wraps
        // after 640 calls, going from -100 to 1180.
        if (y >= heightBound) {
            y = -this.bitmap.getHeight();
            x = rawX;
        }


    }

}
