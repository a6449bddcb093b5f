/*
 * Moves a sprite outward from the canvas centre in a straight line, one fixed step per update, and
 * draws it scaled from its top-left corner.
 */
package com.renvomex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * One butterfly of a burst. It starts with its top-left corner at (x, y) and flies straight away
 * from the canvas centre, each update a random 0.5 to 1.5 percent of the canvas size.
 */
public class LoveParticles {
    public Random random = new Random();
    public float locationX, locationY, speedX, speedY;

    public LoveParticles(float canvasWidth, float canvasHeight, float x, float y, Bitmap bitmap) {
        locationX = x;
        locationY = y;
        // The direction runs from the canvas centre through the centre of the sprite.
        float dx = x + bitmap.getWidth() / 2f - canvasWidth / 2f;
        float dy = y + bitmap.getHeight() / 2f - canvasHeight / 2f;
        // On a 1000 x 800 canvas, a 100 x 100 sprite at (600, 400) has dx 150 and dy 50. The floor
        // of 1 stops a division by zero when the sprite sits on the centre, where it then stays
        // put.
        float length = Math.max(1f, (float) Math.hypot(dx, dy));
        // The canvas's larger side sets the scale: on 1000 x 800 a step is 5 to 15 pixels.
        float speed = (0.005f + random.nextFloat() * 0.01f) * Math.max(canvasWidth, canvasHeight);
        speedX = dx / length * speed;
        speedY = dy / length * speed;
    }

    public void update() {
        locationX += speedX;
        locationY += speedY;
    }

    public void draw(Canvas canvas, Paint paint, Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(locationX, locationY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
