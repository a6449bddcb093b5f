/*
 * Models one falling particle that a caller moves with update and paints with draw each frame.
 * update moves the flake down by vy and sideways by wind, a sine of its angle and a slowly
 * swinging offset, and wraps it around the edges. draw paints a white circle, or, when
 * UseDRAWABLEflakes is false, a bitmap whose size pulses between two random bounds and which can
 * rotate. All instances share the static paint, which each constructor replaces.
 */
package com.renvomex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Snowflake {
    public boolean UseDRAWABLEflakes = true;
    public Bitmap BM;
    public int delay_fly_radius_speed = 10;
    public int delay_obj_size_speed = 10;
    public boolean f_rotate = false;
    public boolean f_size = true;
    public boolean f_trans = true;
    public int flakeSize;
    public int fly_radius_def_x = (((int) (Math.random() * 3.0d)) * 2);
    public int fly_radius_speed = -1;
    public int fly_radius_x = this.fly_radius_def_x;
    /**
     * Field initializers run top to bottom, so this field, obj_size_speed_silent and
     * transparency_silent read their source fields while those are still 0. Reordering the fields
     * changes these starting values.
     */
    public int fly_radius_x_silent = this.fly_radius_x_silent_def;
    public int fly_radius_x_silent_def = ((int) (Math.random() * 10.0d));
    public float angle;
    public float size;
    public Bitmap snFlakeBM;
    public int obj_size_min = ((int) (Math.random() * 30.0d));
    public int obj_size = this.obj_size_min;
    /**
     * The maximum lies in [obj_size_min + 1, 96].
     */
    public int obj_size_max = (((int) (Math.random() * (96 - this.obj_size_min))) + this.obj_size_min) + 1;
    public int obj_size_speed = ((int) (Math.random() * 3.0d));
    public int obj_size_speed_silent = this.obj_size_speed_silent_def;
    public int obj_size_speed_silent_def = ((int) (Math.random() * 200.0d));
    public static Paint paint;
    public float posX;
    public float posY;
    public int rotate = 0;
    public int transparency = 255;
    public int transparency_silent = this.transparency_silent_def;
    public int transparency_silent_def = (((int) (Math.random() * 230.0d)) + 25);
    public int transparency_speed = (-((int) (Math.random() * 20.0d)));
    public float vx;
    public float vy;
    public int wind;

    /**
     * posX and posY act as ranges, so the start point is random within [0, posX) by [0, posY).
     * Size falls in [1, flakeSize + 1), and the fall speed is vy times a factor in [1.2, 2.2).
     */
    public Snowflake(int posX, int posY, float vy, int wind, int flakeSize, Bitmap BM, boolean UseDRAWABLEflakes) {
        this.BM = BM;
        this.angle = (float) (Math.random() * 2.0d * Math.PI);
        this.size = (float) ((flakeSize * Math.random()) + 1.0d);
        this.posX = (float) (posX * Math.random());
        this.posY = (float) (posY * Math.random());
        this.vy = ((float) Math.random() + 1.2f) * vy;
        this.wind = wind;
        this.flakeSize = flakeSize;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // f_size is already true from its initializer, so by default BM becomes a 48 by 48 copy
        // and snFlakeBM stays null until draw builds it.
        if (this.f_size) {
            this.BM = Bitmap.createScaledBitmap(BM, 48, 48, false);
        } else {
            this.snFlakeBM = Bitmap.createScaledBitmap(this.BM, flakeSize, flakeSize, false);
        }
        this.UseDRAWABLEflakes = UseDRAWABLEflakes;
    }

    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public void draw(Canvas canvas) {
        if (this.UseDRAWABLEflakes) {
            canvas.drawCircle(this.posX, this.posY, this.size, paint);
            return;
        }
        // The size step runs once every 11 calls, as the counter goes from 10 down to -1. While
        // obj_size_speed_silent is above 0 the step only counts down. When the size leaves
        // [obj_size_min, obj_size_max], the direction flips, the step is undone and the pause
        // restarts. obj_size_speed can be 0, and then the size never changes.
        this.delay_obj_size_speed--;
        if (this.delay_obj_size_speed < 0) {
            this.delay_obj_size_speed = 10;
            if (this.obj_size_speed_silent > 0) {
                this.obj_size_speed_silent--;
            } else {
                this.obj_size += this.obj_size_speed;
            }
            if (this.obj_size < this.obj_size_min || this.obj_size > this.obj_size_max) {
                this.obj_size_speed = -this.obj_size_speed;
                this.obj_size += this.obj_size_speed;
                this.obj_size_speed_silent = this.obj_size_speed_silent_def;
            }
        }
        // With f_size set, the bitmap is rebuilt every frame at flakeSize + obj_size pixels
        // square, so flakeSize 20 and obj_size 12 give 32 by 32.
        if (this.f_size) {
            this.snFlakeBM = Bitmap.createScaledBitmap(this.BM, this.flakeSize + this.obj_size, this.flakeSize + this.obj_size, false);
        }
        if (this.f_rotate) {
            this.snFlakeBM = RotateBitmap(this.snFlakeBM, this.rotate);
        }
        if (this.transparency_silent > 0) {
            this.transparency_silent--;
        } else {
            this.transparency += this.transparency_speed;
        }
        // Same bounce as the size: transparency is held within 0 to 255, and after each reversal
        // it pauses for transparency_silent_def calls.
        if (this.transparency < 0 || this.transparency > 255) {
            this.transparency_speed = -this.transparency_speed;
            this.transparency += this.transparency_speed;
            this.transparency_silent = this.transparency_silent_def;
        }
        canvas.drawBitmap(this.snFlakeBM, this.posX, this.posY, paint);
        this.rotate++;
        if (this.rotate > 360) {
            this.rotate = 0;
        }
    }

    public void update(int width, int height) {
        // The sway step runs once every 101 calls. fly_radius_def_x is 0, 2 or 4, and fly_radius_x
        // swings between 0 and that value. The added offset def/2 - fly_radius_x therefore runs
        // between def/2 and -def/2. With def 4 it goes -2, -1, 0, 1, 2 as fly_radius_x falls from
        // 4.
        this.delay_fly_radius_speed--;
        if (this.delay_fly_radius_speed < 0) {
            this.delay_fly_radius_speed = 100;
            if (this.fly_radius_x_silent > 0) {
                this.fly_radius_x_silent--;
            } else {
                this.fly_radius_x += this.fly_radius_speed;
            }
            if (this.fly_radius_x < 0 || this.fly_radius_x > this.fly_radius_def_x) {
                this.fly_radius_speed = -this.fly_radius_speed;
                this.fly_radius_x += this.fly_radius_speed;
                this.fly_radius_x_silent = this.fly_radius_x_silent_def;
            }
        }
        this.posX = (float) (this.vx + Math.sin(this.angle) * 2.0d + this.wind + this.posX);
        this.posX += (this.fly_radius_def_x / 2) - this.fly_radius_x;
        this.posY += this.vy;
        // Vertical wrap: a flake more than 100 px below the bottom restarts 100 px above the top,
        // and one above -110 jumps to 200.
        if (this.posY > height + 100) {
            this.posY = -100.0f;
        }
        if (this.posY < -110.0f) {
            this.posY = 200.0f;
        }
        // A flake leaving the right edge goes to -40. If it is also below the bottom, it restarts
        // at the top, vx is cut by 10% and angle advances 0.05 rad, wrapping to 0.1 after a full
        // turn.
        if (width < this.posX) {
            this.posX = -40.0f;
            if (this.posY > height) {
                this.posY = 0.0f;
                if (Math.abs(this.vx) > 0.01d) {
                    this.vx = (float) (this.vx * 0.9d);
                }
                this.angle = (float) (this.angle + 0.05d);
                if (this.angle > 2 * Math.PI) {
                    this.angle = 0.1f;
                }
            }
        }
        if (this.posX < -40.0f) {
            this.posX = width;
        }
        if (width < this.posX) {
            this.posX = -40.0f;
        }
    }

    public void addVX(float vx) {
    }
}
