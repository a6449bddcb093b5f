/*
 * Moves a particle upward at a random fixed speed and can wrap it back below the bottom after it
 * leaves the top. The constructor stores the start point and calls reset, and update(boolean)
 * advances the particle. draw places the passed bitmap at startX and the current locationY, while
 * bitmap1 only supplies the height used when wrapping. The radius pulses the same way as in
 * LoveParticles.
 */
package com.renvomex.love.love_Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Random;

public class LoveParticles2 {
    public float locationX, locationY;
    public float gameViewCanvasWidth, gameViewCanvasHeight;
    public Bitmap bitmap1;
    public Random random = new Random();
    public float radius, speedX, speedY;
    float radiusTemp;
    public int updateCounter, speedZ;
    public float startY, startX;

    public LoveParticles2(int canvaswidth, float x, float y, Bitmap bitmap) {
        // Both extents take canvaswidth, so every use of gameViewCanvasHeight below is the canvas
        // width. That value must be at least 1, because Random.nextInt rejects a bound of zero or
        // less.
        gameViewCanvasWidth = canvaswidth;
        gameViewCanvasHeight = canvaswidth;
        bitmap1 = bitmap;
        random = new Random();
        set_xy(x, y);
    }

    private void set_xy(float x, float y) {
        startX = x;
        startY = y;
        reset();

    }

    public void draw(Canvas canvas, Paint paint, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(0.7f, 0.7f);
        matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
        // Horizontal placement is always startX; only locationY moves the drawn bitmap.
        matrix.postTranslate(startX, locationY);
        canvas.drawBitmap(bitmap, matrix, paint);
        // Restores full opacity so that an alpha the caller set on the shared paint affects only
        // this draw.
        paint.setAlpha(255);
    }

    public void reset() {
        radius = random.nextInt(10) + 2;
        locationX = random.nextInt((int) gameViewCanvasWidth);
        locationY = startY;
        float angle = (float) Math.toRadians(random.nextInt(359));
        speedX = (float) (Math.sin(angle) * random.nextFloat() * 0.03f);
        if (speedX == 0) speedX = 0.5f;
        // Upward speed falls in [4, 7) pixels per update and does not depend on canvas size.
        // speedX, by contrast, is multiplied by the canvas extent in update.
        speedY = 4 + random.nextFloat() * 3;
        speedZ = random.nextInt(2);
        updateCounter = 0;
        Path path = new Path();
        path.moveTo(locationX, locationY);
        locationX = locationX + (speedX * gameViewCanvasHeight);
        locationY = locationY - speedY;
        if (locationY < 0) {
            locationY = gameViewCanvasHeight;
        }
        path.lineTo(locationX, locationY);
        // Whatever the path steps computed, reset ends with locationX random in [0, width) and
        // locationY at startY.
        locationX = random.nextInt((int) gameViewCanvasWidth);
        locationY = startY;
    }

    public void update(boolean update) {
        // Sideways drift is speedX times the canvas width per update; for example, 0.02 on a
        // 1080-wide canvas moves 21.6 pixels.
        locationX = locationX + (speedX * gameViewCanvasHeight);
        locationY = locationY - speedY;
        if (update) {
            // wrap back below the bottom edge once off the top
            if (locationY < 0) {
                // With a 1080-wide canvas and a 60-pixel bitmap1, the particle reappears at a
                // random x in [0, 1080) and at y 1140. With update false nothing wraps, and
                // locationY keeps falling below zero.
                locationX = random.nextInt((int) gameViewCanvasHeight);
                locationY = gameViewCanvasHeight + bitmap1.getHeight();
            }
        }
        // The first change comes on the 12th update after reset, then on every 11th. It stops once
        // shrinking takes the radius to 3 or below.
        if (radius > 3 && updateCounter > 10) {
            switch (speedZ) {
                case 0:
                    radiusTemp = radius + 3;
                    break;
                case 1:
                    radiusTemp = radius - 3;
                    break;
            }
            radius = radiusTemp;
            updateCounter = 0;
        }
        updateCounter++;
    }
}
