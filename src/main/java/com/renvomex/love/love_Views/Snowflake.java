/*
 * Models one falling particle whose motion and appearance parameters are randomised at
 * construction. A caller moves it with update, which adds a sine-based drift, wind, vy and a slow
 * sideways sway, then wraps the position around the given bounds. The caller renders it with draw.
 * When UseDRAWABLEflakes is true, draw paints a white circle of radius size; otherwise it draws a
 * bitmap whose scale and alpha each swing between limits, pausing for a counted number of steps at
 * every turn.
 */
package com.renvomex.love.love_Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Snowflake {
    public Bitmap BM;
    public int baseSize;
    public int delay_fly_radius_speed;
    public int delay_obj_size_speed;
    public boolean f_rotate;
    public boolean f_size;
    public boolean f_trans;
    public int fly_radius_def_x;
    public int fly_radius_speed;
    public int fly_radius_x;
    public int fly_radius_x_silent;
    public int fly_radius_x_silent_def;
    public int obj_size;
    public int obj_size_max;
    public int obj_size_min;
    public int obj_size_speed;
    public int obj_size_speed_silent;
    public int obj_size_speed_silent_def;
    public static Paint paint;
    public Bitmap snFlakeBM;
    public float vy;
    public int wind;
    public boolean UseDRAWABLEflakes = true;
    public float posX, posY, vx, size, angle;
    public int rotate;
    public int transparency;
    public int transparency_silent;
    public int transparency_silent_def;
    public int transparency_speed;

    public Snowflake(int w, int h, float Vy, int Vx, int Size1, Bitmap bm, boolean Use_flakes_img) {
        this.delay_fly_radius_speed = 10;
        this.delay_obj_size_speed = 10;
        this.f_rotate = false;
        this.f_size = true;
        this.f_trans = true;
        // One of 0, 2 or 4; the sway offset in update then runs from half this value down to minus
        // half.
        this.fly_radius_def_x = 2 * ((int) (Math.random() * 3.0d));
        this.fly_radius_speed = -1;
        this.fly_radius_x = this.fly_radius_def_x;
        this.fly_radius_x_silent = this.fly_radius_x_silent_def;
        this.fly_radius_x_silent_def = (int) (Math.random() * 10.0d);
        this.obj_size_min = (int) (Math.random() * 30.0d);
        this.obj_size = this.obj_size_min;
        // Keeps the maximum above the minimum and at most 96: for obj_size_min 10,
        // (int)(random*86) gives 0..85, so the maximum is 11..96.
        this.obj_size_max = ((int) (Math.random() * (96 - this.obj_size_min))) + this.obj_size_min + 1;
        this.obj_size_speed = (int) (Math.random() * 3.0d);
        this.obj_size_speed_silent = this.obj_size_speed_silent_def;
        this.obj_size_speed_silent_def = (int) (Math.random() * 200.0d);
        this.rotate = 0;
        this.transparency = 255;
        this.transparency_silent = this.transparency_silent_def;
        // Pause of 25..254 draw calls at each alpha turn.
        this.transparency_silent_def = ((int) (Math.random() * 230.0d)) + 25;
        // Zero to minus 19 per draw call; a zero value leaves alpha at 255.
        this.transparency_speed = -((int) (Math.random() * 20.0d));
        this.BM = bm;
        this.angle = (float) (Math.random() * 2.0d * Math.PI);
        this.size = (float) ((Math.random() * Size1) + 1.0d);
        this.posX = (float) (Math.random() * w);
        this.posY = (float) (Math.random() * h);
        // Scales the given speed by a factor in [1.2, 2.2).
        this.vy = Vy * (((float) Math.random()) + 1.2f);
        this.wind = Vx;
        this.baseSize = Size1;
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
        if (this.f_size) {
            this.BM = Bitmap.createScaledBitmap(bm, 48, 48, false);
        } else {
            this.snFlakeBM = Bitmap.createScaledBitmap(this.BM, this.baseSize, this.baseSize, false);
        }
        this.UseDRAWABLEflakes = Use_flakes_img;
    }

    public static Bitmap RotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public void draw(Canvas canvas) {
        if (this.UseDRAWABLEflakes) {
            canvas.drawCircle(this.posX, this.posY, this.size, this.paint);
            return;
        }
        // Counts down from 10, so the size steps once every 11 draw calls.
        this.delay_obj_size_speed--;
        if (this.delay_obj_size_speed < 0) {
            this.delay_obj_size_speed = 10;
            if (this.obj_size_speed_silent > 0) {
                this.obj_size_speed_silent--;
            } else {
                this.obj_size += this.obj_size_speed;
            }
            // Bounce: reverse the step, undo the overshoot and start a pause; e.g. max 20, size
            // 20, speed 2 gives 22, so speed becomes -2 and size returns to 20.
            if (this.obj_size < this.obj_size_min || this.obj_size > this.obj_size_max) {
                this.obj_size_speed = -this.obj_size_speed;
                this.obj_size += this.obj_size_speed;
                this.obj_size_speed_silent = this.obj_size_speed_silent_def;
            }
        }
        if (this.f_size) {
            // Rebuilds a square bitmap on every call, sized baseSize plus the current offset, from
            // the 48x48 source.
            this.snFlakeBM = Bitmap.createScaledBitmap(this.BM, this.baseSize + this.obj_size, this.baseSize + this.obj_size, false);
        }
        if (this.f_rotate) {
            this.snFlakeBM = RotateBitmap(this.snFlakeBM, this.rotate);
        }
        if (this.transparency_silent > 0) {
            this.transparency_silent--;
        } else {
            this.transparency += this.transparency_speed;
        }
        // Same bounce for alpha: at 5 with speed -10 it reaches -5, so speed becomes 10 and alpha
        // returns to 5, keeping setAlpha within 0..255.
        if (this.transparency < 0 || this.transparency > 255) {
            this.transparency_speed = -this.transparency_speed;
            this.transparency += this.transparency_speed;
            this.transparency_silent = this.transparency_silent_def;
        }
        this.paint.setAlpha(this.transparency);
        // The bitmap's top-left corner sits at posX, posY, whereas the circle branch centres on
        // them.
        canvas.drawBitmap(this.snFlakeBM, this.posX, this.posY, this.paint);
        this.rotate++;
        if (this.rotate > 360) {
            this.rotate = 0;
        }
    }

    public void update(int width, int height) {
        this.delay_fly_radius_speed--;
        // Reset to 100, so the sway changes once every 101 update calls, far slower than the size
        // change in draw.
        if (this.delay_fly_radius_speed < 0) {
            this.delay_fly_radius_speed = 100;
            if (this.fly_radius_x_silent > 0) {
                this.fly_radius_x_silent--;
            } else {
                this.fly_radius_x += this.fly_radius_speed;
            }
            // Bounces fly_radius_x within 0..fly_radius_def_x, with a pause, like size and alpha
            // in draw.
            if (this.fly_radius_x < 0 || this.fly_radius_x > this.fly_radius_def_x) {
                this.fly_radius_speed = -this.fly_radius_speed;
                this.fly_radius_x += this.fly_radius_speed;
                this.fly_radius_x_silent = this.fly_radius_x_silent_def;
            }
        }
        // Horizontal step is a sine of the fixed angle (within plus or minus 2) plus vx and wind.
        this.posX = (float) ((Math.sin(this.angle) * 2.0d) + this.vx + this.wind + this.posX);
        this.posX += this.fly_radius_def_x / 2 - this.fly_radius_x;
        this.posY += this.vy;
        // Leaving 100 pixels below the bottom moves the flake to 100 above the top; above -110 it
        // jumps to 200.
        if (this.posY > height + 100) {
            this.posY = -100.0f;
        }
        if (this.posY < -110.0f) {
            this.posY = 200.0f;
        }
        // Past the right edge the flake re-enters 40 pixels left of view; if it is also below the
        // bottom, it restarts at the top with vx damped by 0.9 and angle nudged by 0.05, wrapping
        // to 0.1 past two pi.
        if (this.posX > width) {
            this.posX = -40.0f;
            if (this.posY > height) {
                this.posY = 0.0f;
                if (Math.abs(this.vx) > 0.01d) {
                    this.vx = (float) (this.vx * 0.9d);
                }
                this.angle = (float) (this.angle + 0.05d);
                if (this.angle > Math.PI * 2) {
                    this.angle = 0.1f;
                }
            }
        }
        // Going more than 40 pixels past the left edge puts it on the right edge.
        if (this.posX < -40.0f) {
            this.posX = width;
        }
        if (this.posX > width) {
            this.posX = -40.0f;
        }
    }

    public void addVX(float delta) {
    }
}
