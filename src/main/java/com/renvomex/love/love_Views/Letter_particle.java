/*
 * Holds one bitmap that climbs the canvas and respawns lower down. Its speed, size and sideways
 * drift are chosen once in the constructor. The caller calls update to move it and draw to paint
 * it, and both read the public x, y and bitmap fields that the setters can also overwrite.
 */
package com.renvomex.love.love_Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.renvomex.common.util.graphics.helper.ColorMatrixHelper;

import java.util.Random;

public class Letter_particle {
    public float rawX, x, y, xOffset, scaleRate, speedY, heightBound;
    public Bitmap bitmap;
    public int width;
    public int height;

    public Letter_particle(Bitmap bitmap, int canvasheight, int canvaswidth, Boolean scaleBitmap) {
        Random random = new Random();
        // Speed falls in [1, 4) pixels per update. Scale falls in [0, 0.7), and any value at or
        // under 0.07 is raised to 0.1.
        speedY = random.nextFloat() * 3 + 1;
        scaleRate = random.nextFloat() * 0.7f;
        if (scaleRate <= 0.07) scaleRate = 0.1f;
        if (scaleBitmap) {
            width = (int) (bitmap.getWidth() * scaleRate);
            height = (int) (bitmap.getHeight() * scaleRate);
        } else {
            width = bitmap.getWidth() ;
            height = bitmap.getHeight() ;
        }
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        rawX = ColorMatrixHelper.computeX(bitmap, canvaswidth, 2);
        x = rawX;
        // Starting one scaled height above the top means the first update already meets the
        // respawn test, so the particle first appears at heightBound.
        y = -this.bitmap.getHeight();
        heightBound = canvasheight / 1.35f;
        xOffset = random.nextFloat() * 3;
        // Values in [1.5, 3) are shifted down by 3, so the drift lies in [-1.5, 1.5); a draw of
        // 2.1 becomes -0.9.
        if (xOffset >= 1.5) {
            xOffset -= 3;
        }
    }

    public void update() {
        y -= speedY;
        // drift sideways once the particle has risen past the bound
        if (y < heightBound / 1.25) x += xOffset;
        // Respawn happens once the bitmap is fully above the top edge. Restoring rawX makes the
        // sideways drift restart from the same column.
        if (y <= -bitmap.getHeight()) {
            y = heightBound;
            x = rawX;
        }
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

    public void draw(Canvas canvas) {
        Matrix matrix = new Matrix();
        // The two translations cancel the half-size offsets exactly, so the bitmap's top-left
        // corner lands at (x, y).
        float x_mid = x + (bitmap.getWidth() / 2);
        float y_mid = y + (bitmap.getHeight() / 2);
        matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
        matrix.postTranslate(x_mid, y_mid);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * Always applies scaleRate, even for a particle built with scaleBitmap false.
     */
    public void setBitmap(Bitmap bitmap) {
        width = (int) (bitmap.getWidth() * scaleRate);
        height = (int) (bitmap.getHeight() * scaleRate);
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }


}
