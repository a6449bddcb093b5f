/*
 * A sparkle that grows from 5×5 toward the full size of SpImage, the bitmap that
 * Constants.applycolor returns for the chosen num, and fades out near full size. Each draw call
 * first runs update, which advances the growth, starts and continues the fade, and builds a new
 * scaled bitmap centred near the anchor (x, y). Rendering then uses the sparkle's own Paint. Only
 * x and y come from init, so calling init again moves the sparkle without restarting the growth.
 */
package com.renvomex.birthday.falling_classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renvomex.Constants;

public class Sparkle_effect1 {
    public double alpha = 255.0d;
    public Bitmap bmp;
    public float bx;
    public float by;
    public Context context;
    public int count = 0;
    public boolean drawenable = true;
    public Paint paint = new Paint();
    public int spheight = 5;
    public int spwidth = 5;
    public Bitmap sourceBitmap;
    public Bitmap SpImage;
    public int type1H;
    public int type1W;
    public boolean transp = false;
    public float x;
    public float y;

    public Sparkle_effect1(float tmp_x, float tmp_y, Context context, int num, Bitmap SrcBitmap) {
        this.context = context;
        // The anchor is set before the image is prepared; update reads it on the first draw.
        init(tmp_x, tmp_y);

        this.sourceBitmap = SrcBitmap;
        preparebg(num);
        this.type1W = this.SpImage.getWidth();
        this.type1H = this.SpImage.getHeight();
        this.drawenable = true;
    }

    private void preparebg(int num) {
        // num must be 0 to 3. Any other value leaves SpImage unset, and the getWidth call in the
        // constructor then fails.
        if (num == 0) {
            this.SpImage = Constants.applycolor(this.sourceBitmap,100);
        }else if (num == 1) {
            this.SpImage = Constants.applycolor(this.sourceBitmap,200);
        }else if (num == 2) {
            this.SpImage = Constants.applycolor(this.sourceBitmap,300);
        }else if (num == 3) {
            this.SpImage = Constants.applycolor(this.sourceBitmap,400);
        }
    }


    private void update(int num1) {
        this.count++;
        // grow the sparkle every second frame until it reaches full size
        if (this.count % 2 == 0) {
            if (this.spwidth < this.type1W) {
                this.spwidth += 10;
            }
            if (this.spheight < this.type1H) {
                this.spheight += 10;
            }

        }
        // Fading starts once either side is within 100 px of full size. transp is never cleared,
        // so the fade keeps going.
        if (this.spwidth >= this.type1W - 100 || this.spheight >= this.type1H - 100) {
            this.transp = true;
        }
        if (this.spwidth >= this.type1W) {
            this.spwidth = this.type1W;
        }
        if (this.spheight >= this.type1H) {
            this.spheight = this.type1H;
        }

        if (this.transp) {
            // 12.75 is 255 / 20, so alpha reaches 0 after 20 fading calls.
            this.alpha -= 12.75d;
        }
        // Dividing by num1 lets the caller draw the sparkle smaller. The division needs num1 to be
        // nonzero, which is why draw turns 0 into 1.
        this.bmp = Bitmap.createScaledBitmap(this.SpImage, this.spwidth / num1, this.spheight / num1, true);
        // Both bx and by subtract half the scaled width, placing the bitmap around the point 15 px
        // right of and 5 px above (x, y).
        float width = (float) (this.bmp.getWidth() / 2);
        this.bx = (this.x + 15.0f) - width;
        this.by = (this.y - 5.0f) - width;
    }

    public void draw(Canvas canvas, int value) {
        if (value == 0) {
            value = 1;
        }
        update(value);
        if (this.drawenable) {
            this.paint.setAntiAlias(true);
            this.paint.setDither(true);
            this.paint.setFilterBitmap(true);
            this.paint.setAlpha((int) this.alpha);
            canvas.drawBitmap(this.bmp, this.bx, this.by, this.paint);
        }
    }

    public void init(float tmp_x, float tmp_y) {
        this.x = tmp_x;
        this.y = tmp_y;
    }
}
