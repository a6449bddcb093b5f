package com.renvomex.birthday.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Random;

public class FallingParticle {
    public float areaHeight;

    public float areaWidth;

    public Bitmap bitmap;

    public float driftX;

    public float fallSpeed;

    public int frameCount;

    public  float posX;
    public float posY;

    public Random random = new Random();

    public float size;

    public float startY;

    public float sway;

    public int swayMode;



    public FallingParticle(int width, float x, float y,Bitmap bitmap) {
        areaWidth = (float) width;
        // areaHeight also comes from width, so the area treated here is square.
        areaHeight = (float) width;
        this.bitmap=bitmap;
        random = new Random();

        // x is kept as the fixed horizontal position; y becomes the start height that reset
        // returns posY to.
        init(x, y);
    }

    private void init(float x, float y) {
        posX = x;
        startY = y;
        reset();
    }


    public void reset() {
        size = (float) (random.nextInt(10) + 2);
        // nextInt needs a positive bound, so width must be at least 1, or reset throws.
        driftX = (float) random.nextInt((int) areaWidth);
        posY = startY;
        double sin = Math.sin((float) Math.toRadians(random.nextInt(359)));
        double nextFloat = random.nextFloat();
        // sway is a sine times a random factor times 0.03, so it lies within ±0.03. An exact 0 is
        // replaced with 0.5.
        sway = (float) ((sin * nextFloat) * 0.03f);
        if (sway == 0.0f) {
            sway = 0.5f;

        }
        // Upward speed in pixels per update, in [4, 7).
        fallSpeed = random.nextFloat() * 3.0f + 4.0f;
        swayMode = random.nextInt(2);
        frameCount = 0;
        Path path = new Path();
        path.moveTo(driftX, posY);
        driftX += sway * areaHeight;
        posY -= fallSpeed;
        if (posY < 0.0f) {
            posY = areaHeight;
        }
        path.lineTo(driftX, posY);
        // driftX and posY are drawn and set again here, so the particle leaves reset at startY.
        driftX = (float) random.nextInt((int) areaWidth);
        posY = startY;
    }

    public void draw(Canvas canvas, Paint paint, Bitmap myappbitmap) {
        Matrix matrixBottom = new Matrix();
        matrixBottom.reset();
        // The bitmap passed to draw is scaled to 0.7 and then shifted by half its unscaled size
        // before being placed at (posX, posY).
        matrixBottom.postScale(0.7f, 0.7f);
        matrixBottom.postTranslate(-(myappbitmap.getWidth() / 2), -(myappbitmap.getHeight() / 2));
        matrixBottom.postTranslate(posX, posY);
        canvas.drawBitmap(myappbitmap, matrixBottom, paint);
        // Resets the shared Paint's alpha to full for whatever is drawn with it next.
        paint.setAlpha(255);
    }

    public void update(boolean isBound) {
        driftX += sway * areaHeight;
        // posY decreases, so the particle moves up the screen.
        posY -= fallSpeed;
        // Wrapping happens only when the caller passes isBound. The particle then restarts below
        // the area at areaHeight plus the constructor bitmap's height. For example, a width of
        // 1080 and a bitmap height of 50 give posY 1130.
        if (isBound && posY < 0.0f) {
            driftX = (float) random.nextInt((int) areaHeight);
            posY = areaHeight+ bitmap.getHeight();
        }
        // Once size is above 3, it steps by 3 every 11 updates: up for swayMode 0, down for 1.
        if (size > 3.0f && frameCount > 10) {
            switch (swayMode) {
                case 0:
                    size += 3.0f;
                    break;
                case 1:
                    size -= 3.0f;
                    break;
            }
            frameCount = 0;

        }
        frameCount++;
    }
}
