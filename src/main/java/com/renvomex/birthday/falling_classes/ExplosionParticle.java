/*
 * A spark in a burst. The constructor fixes the start point, canvas height, bitmap and a random
 * scale, then calls reset to pick a direction, speed, size and colour. The caller runs update and
 * draw each frame. update moves the spark until alpha drops below ALPHA_FADE and then sets
 * stopblast, which callers can check to retire it. setXY and reset both bring alpha back to 255,
 * so one particle can be reused.
 */
package com.renvomex.birthday.falling_classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * One spark of a burst. It starts at (startX, startY), moves at a fixed velocity scaled by canvas
 * height, and fades 6 alpha per update.
 */
public class ExplosionParticle {
    public final int ALPHA_FADE = 6;
    public int alpha;
    public String colour;
    public Random random;
    public float locationX;
    public float locationY;
    public float radius;
    public float speedX;
    public float speedY;
    public float scale;
    public int speedZ;
    public boolean  stopblast;
    public int updateCounter;
    public float startX;
    public float startY;
    public float gameViewCanvasHeight;

    public Bitmap particleBitmap;
    float newRadius;

    public ExplosionParticle(float height, float x, float y, Bitmap particleBitmap) {
        this.random = new Random();

        // Draw scale in [0.35, 0.6).
        scale= random.nextFloat()*0.6f;
        if (scale < 0.35d) {
            scale = 0.35f;
        }


        this.startX=x;
        this.startY=y;
        this.gameViewCanvasHeight=height;
        this.particleBitmap=particleBitmap;
        reset();
    }

    private String getRandomColour() {
        // nextInt(5) gives 0 to 4, and case 0 falls through to the default colour, so each of the
        // five colours has equal odds.
        switch (this.random.nextInt(5)) {
            case 1:
                return "#FFEB3B";
            case 2:
                return "#FFC107";
            case 3:
                return "#FF9800";
            case 4:
                return "#FF5722";
            default:
                return "#F44336";
        }
    }

    public void draw(Canvas canvas, Paint paint) {

        // A spark whose alpha is 6 or less is not drawn. During the fade that is the final value
        // of 3.
        if (this.alpha > ALPHA_FADE) {
            paint.setColor(Color.parseColor(this.colour));
            paint.setAlpha(this.alpha);

            float x1 = locationX + ((float) (particleBitmap.getWidth() / 2));
            float y1 = locationY + ((float) (particleBitmap.getHeight() / 2));
            Matrix matrix = new Matrix();
            matrix.postTranslate(-(particleBitmap.getWidth() / 2), -(particleBitmap.getHeight() / 2));
            matrix.postScale(scale, scale);
            matrix.postTranslate(x1, y1);
            canvas.drawBitmap(particleBitmap, matrix, paint);

            // The Paint is shared with the caller, so alpha is put back to 255 to keep this
            // spark's fade out of later draws.
            paint.setAlpha(255);


        }
    }


    public void reset() {
        // radius is a whole number from 2 to 11.
        this.radius = (float) (this.random.nextInt(10) + 2);
        this.locationX = this.startX;
        this.locationY = this.startY;


        // speedX and speedY form a vector with a random angle from 0 to 358 degrees. Each
        // component is scaled by its own random factor in [0, 1) and then by 0.02. update
        // multiplies it by the canvas height: with a height of 1000, an angle of 90 and a factor
        // of 0.5, speedX is 0.01, or 10 px per update.
        double degreeInRadians = (float) Math.toRadians(this.random.nextInt(359));
        double rand2 = Math.sin(degreeInRadians) * this.random.nextFloat();
        this.speedX = (float) (rand2 * 0.02f);

        double rad2 = Math.cos(degreeInRadians) * this.random.nextFloat();
        this.speedY = (float) (rad2 * 0.02f);


        // speedZ is 0 or 1. Every 11 updates, 0 grows radius by 3 and 1 shrinks it by 3.
        this.speedZ = this.random.nextInt(2);


        this.colour = getRandomColour();

        this.alpha = 255;
        this.updateCounter = 0;
    }

    public void setXY(float x, float y) {
        this.locationX = x;
        this.locationY = y;
        // Only the position and alpha change here; the velocity, colour and updateCounter stay as
        // they were.
        this.alpha = 255;
    }

    public void update() {
        // Alpha falls 255, 249, … down to 9 and then 3. That gives 42 moving updates, and the 43rd
        // call sets stopblast.
        if (this.alpha >= ALPHA_FADE) {
            this.locationX += (this.speedX * this.gameViewCanvasHeight);
            this.locationY += (this.speedY * this.gameViewCanvasHeight);
            // The size change fires only while radius is above 3 and after more than 10 updates
            // since the last change.
            if (this.radius > 3.0f && this.updateCounter > 10) {
                if (this.speedZ != 0) {
                    if (this.speedZ == 1) {
                        this.newRadius = this.radius - 3.0f;
                    }
                    this.updateCounter = 0;

                } else {
                    this.newRadius = this.radius + 3.0f;

                }
                this.radius = this.newRadius;
                this.updateCounter = 0;
            }
            this.alpha -= ALPHA_FADE;
            this.updateCounter++;


        }else
        {
            this.stopblast= true;
        }
    }
}
