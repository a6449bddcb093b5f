/*
 * Spawns a particle at a fixed start point with a random direction and speed, then steps it along
 * that line on each update while its radius pulses up or down. reset picks the motion and builds a
 * one-step path, and draw uses that path's tangent to rotate the bitmap. update only moves the
 * location and changes the radius, so the drawn angle stays fixed until the next reset.
 */
package com.renvomex.love.love_Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.Random;

/**
 * Particle moving in a straight line from (startX, startY). Its per-update step is its speed times
 * the canvas height.
 */
public class LoveParticles {
    public Random random = new Random();
    public float[] pos, tan;
    public PathMeasure pathMeasure;
    public float startY, startX;
    public float gameViewCanvasHeight;
    public float radius, locationX, locationY, speedX, speedY;
    float radiusTemp;

    public int updateCounter, speedZ;

    public LoveParticles(float canvaheight, float x, float y) {
        gameViewCanvasHeight = canvaheight;
        set_xy(x, y);
    }

    private void set_xy(float x, float y) {
        startX = x;
        startY = y;
        reset();
    }

    public void draw(Canvas canvas, Paint paint, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        float mCurrentPosition = 0;
        pathMeasure.getPosTan(mCurrentPosition, pos, tan);
        matrix.reset();
        // pos and tan are read at distance 0 of the one-step path, so tan is the heading chosen in
        // reset, turned here into degrees.
        float degrees = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);
        matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
        matrix.postRotate(degrees + 90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        matrix.postTranslate(locationX, locationY);
        canvas.drawBitmap(bitmap, matrix, paint);
        // Restores full opacity so that an alpha the caller set on the shared paint affects only
        // this draw.
        paint.setAlpha(255);
    }

    public void reset() {
        radius = random.nextInt(10) + 2;
        locationX = startX;
        locationY = startY;
        // Angles cover 0 to 358 degrees. Each speed component has a magnitude under 0.03, so on a
        // 1000-pixel canvas a step is under 30 pixels per axis. An exact zero is replaced by 0.1.
        float angle = (float) Math.toRadians(random.nextInt(359));
        speedX = (float) (Math.sin(angle) * random.nextFloat() * 0.03f);
        if (speedX == 0) speedX = 0.1f;
        speedY = (float) (Math.cos(angle) * random.nextFloat() * 0.03f);
        if (speedY == 0) speedY = 0.1f;
        speedZ = random.nextInt(2);
        updateCounter = 0;
        // The path runs from the start to one step ahead. The location is then put back to the
        // start so the particle begins there.
        Path path = new Path();
        path.moveTo(locationX, locationY);
        locationX = locationX + (speedX * gameViewCanvasHeight);
        locationY = locationY + (speedY * gameViewCanvasHeight);
        path.lineTo(locationX, locationY);
        pathMeasure = new PathMeasure(path, false);
        pos = new float[2];
        tan = new float[2];
        locationX = startX;
        locationY = startY;
    }

    public void update() {
        locationX = locationX + (speedX * gameViewCanvasHeight);
        locationY = locationY + (speedY * gameViewCanvasHeight);
        // The first radius change comes on the 12th update after reset and then on every 11th.
        // speedZ 0 adds 3 and speedZ 1 subtracts 3. Shrinking stops once the radius is 3 or less,
        // for example 8 to 5 to 2.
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
