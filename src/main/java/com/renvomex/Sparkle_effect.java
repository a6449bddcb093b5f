/*
 * Drives one star sprite through repeating grow cycles. Each draw calls update, which raises a
 * tick so the scale climbs from 0.04 to 1. Update then resets the sprite with a newly picked star
 * bitmap, full alpha and a new random x and y, and stops its sound. The four star bitmaps come
 * from the constructor, and preparebg picks among them. The MediaPlayer is created in the
 * constructor, recreated on demand by playSound and released by stopSound.
 */
package com.renvomex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;

import com.bravarel.photo.videomaker.R;
import com.renvomex.birthday.MainActivity;

import java.util.Random;

public class Sparkle_effect {

    public int bx, by;
    public Context context;
    public int count = 0;
    public boolean drawenable = true;
    public boolean increase = true;
    public Paint paint = new Paint();
    public Random random;
    public boolean transp = false;
    public int x, y;
    public Bitmap SpImage;
    public Bitmap bmp;
    public MediaPlayer sound;
    public int sparktarget;
    public int type1W;
    public int type1H;
    public int spwidth = 5;
    public int spheight = 5;
    public Bitmap bitmap1;
    public Bitmap bitmap2;
    public Bitmap bitmap3;
    public Bitmap bitmap4;
    public double alpha = 255.0;
    public int tick = 1;
    public Matrix transformMatrix;
    public float scale;

    public Sparkle_effect(
            Context context, int xt, int yt,
            Bitmap yellowStar1,
            Bitmap yellowStar2, Bitmap pinkStar1,
            Bitmap pinkStar2) {
        init(xt, yt);
        bitmap1 = yellowStar1;
        bitmap2 = yellowStar2;
        bitmap3 = pinkStar1;
        bitmap4 = pinkStar2;
        transformMatrix = new Matrix();
        this.context = context;
        // preparebg replaces the decoded love1_1 image at once, because its nextInt(4) argument
        // always hits one of the four star cases. bitmap1 to bitmap4 must be set before this call.
        SpImage = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.love1_1);
        preparebg(new Random().nextInt(4));
        type1W = SpImage.getWidth();
        type1H = SpImage.getHeight();
        drawenable = true;
        random = new Random();
        intializeSound();
    }

    public void draw(Canvas canvas) {
        update();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setAlpha((int) alpha);
        canvas.drawBitmap(SpImage, transformMatrix, paint);
    }

    public void update() {

        // The check reads the scale from the previous call. tick starts at 1 and rises before the
        // scale is computed, so scale reaches 1.0 on the 49th update and the reset happens on the
        // 50th.
        if (scale >= 1.0f)
            transp = true;
        tick++;
        scale = tick / 50f;
        if (transp) {
            alpha -= 12.75d;
            drawenable = false;

            transp = false;

            x = random.nextInt(getRandomX());
            y = random.nextInt(getRandomY());
            alpha = 255.0;
            tick = 1;
            paint = new Paint();
            count = 0;
            drawenable = true;

            bx = 0;
            by = 0;
            preparebg(new Random().nextInt(4));
            sparktarget = 0;
            spwidth = 5;
            spheight = 5;
            transp = false;
            stopSound();

        } else {
            // The matrix is rebuilt from identity each frame: a fixed 100,100 shift, then a scale
            // about the point (width/2, height/2).
            transformMatrix = new Matrix();
            transformMatrix.postTranslate(100, 100);
            transformMatrix.postScale(scale, scale, SpImage.getWidth() / 2.0f, SpImage.getHeight() / 2.0f);
        }
    }

    public int getRandomY() {
        // Returns screenWidth/10 plus a random part below 60% of screenHeight. update then picks y
        // uniformly below this value.
        return (int) (MainActivity.screenWidth / 10.0f + new Random().nextInt((int) (MainActivity.screenHeight * 6 / 10.0f)));
    }

    public int getRandomX() {
        // Both terms use screenHeight: screenHeight/7 plus a random part below 5/7 of it. A height
        // of 1400 gives 200 to 1199.
        return (int) (MainActivity.screenHeight / 7.0f + new Random().nextInt((int) (MainActivity.screenHeight * 5 / 7.0f)));
    }

    public void init(int a, int b) {
        x = a;
        y = b;
    }

    public void intializeSound() {
        sound = MediaPlayer.create(context, R.raw.explosion1);

    }

    public void pauseSound() {
        if (sound != null && sound.isPlaying()) {
            sound.pause();
        }
    }

    public void playSound() {
        if (sound == null) {
            intializeSound();
        }
        // create returns a prepared player, so it starts at once.
        sound.start();
    }

    public void preparebg(int num) {

        switch (num) {

            case 0:
                SpImage = bitmap1;
                break;

            case 1:
                SpImage = bitmap2;
                break;

            case 2:
                SpImage = bitmap3;
                break;

            case 3:
                SpImage = bitmap4;
                break;

        }

    }

    public void stopSound() {
        // the player is released here, so a later cycle may find it already gone
        if (sound == null) {
            return;
        }
        sound.stop();
        sound.reset();
        sound.release();
        sound = null;
        System.gc();
    }

}
