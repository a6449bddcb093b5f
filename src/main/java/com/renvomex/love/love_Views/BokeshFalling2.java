/*
 * A bitmap sprite that drifts across a view in one of four directions, chosen each step by the
 * mode passed to handleFalling. The sprite spins one degree per step. drawLeaf paints it through a
 * matrix that scales it and rotates it about its own centre. When the sprite leaves the view it
 * respawns on the opposite side. The constructor randomises scale, speed, start angle and drift.
 */
package com.renvomex.love.love_Views;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class BokeshFalling2 {

 
    public Bitmap bitmap;

    public float speedY;
    public float x;
    public float y;
    public Camera camera;
    public int angle;
    public float xOffset;
    public float bounceOffset;
    public boolean touched;
    public float rawX;
    public int heightBound;
    public int spinCounter;
    public int spinStep;
    public Paint paint = new Paint();
    public Random random = new Random();
    public float scale;

    

    public BokeshFalling2(Bitmap bitmap, int viewHeight, Paint paint) {

        // Scale lies in [0.1, 0.6), and speed lies in [1, 7).
        scale = random.nextFloat() * 0.6f;
        speedY = 1 + random.nextFloat() * 6;
        if (scale < 0.1) {
            scale = 0.1f;
        }

        this.paint = paint;

        if (bitmap != null) {
            this.bitmap = bitmap;
            // rawX is the start position along the travel axis. It serves as x in the vertical
            // modes and as y in the horizontal modes.
            rawX = random.nextFloat() * viewHeight;
            x = rawX;
            y = -(bitmap.getHeight());
            camera = new Camera();
        }
        angle = random.nextInt(360);

        // In modes 2 and 3 this same bound also acts as the horizontal wrap limit.
        heightBound = viewHeight + bitmap.getHeight();
        bounceOffset = 8f;
        touched = false;

        xOffset = random.nextFloat() * 3;
        // Draws from [0, 3) that are 1.5 or more shift down by 3, so 2.0 becomes -1.0 and the
        // drift lies in [-1.5, 1.5).
        if (xOffset >= 1.5) {
            xOffset -= 3;
        }

        spinCounter = random.nextInt(50);
        spinStep = random.nextInt(5);
    }

    public void drawLeaf(Canvas canvas) {

        float centerY = y + (bitmap.getHeight() / 2);
        float centerX = x + (bitmap.getWidth() / 2);

        // The steps run in order: move the bitmap centre to the origin, scale, rotate about that
        // origin, then move it to the unscaled centre. Reordering them would make the sprite orbit
        // a corner instead of spinning in place.
        Matrix matrix = new Matrix();
        matrix.postTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        matrix.postTranslate(centerX, centerY);
        canvas.drawBitmap(bitmap, matrix, paint);
        spinCounter += spinStep;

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

    /**
     * Mode 0 moves down and mode 1 moves up, both with sideways drift. Mode 2 moves right and mode
     * 3 moves left, with no drift. Any other mode only advances the angle.
     */
    public void handleFalling(int mode) {
        angle++;
        switch (mode) {
            case 0:
                y += speedY;
                x += xOffset;
                if (y >= heightBound) {
                    y = -(bitmap.getHeight());
                    x = rawX;
                }
                break;
            case 1:
                y -= speedY;
                x += xOffset;
                if (y <= -bitmap.getHeight()) {
                    y = heightBound;
                    x = rawX;
                }
                break;
            case 2:
                x += speedY;
                // After passing the right bound the sprite restarts one width left of the edge, at
                // row rawX.
                if (x >= heightBound) {
                    x = -bitmap.getWidth();
                    y = rawX;
                }
                break;
            case 3:
                x -= speedY;
                if (x <= -bitmap.getWidth()) {
                    x = heightBound;
                    y = rawX;
                }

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
