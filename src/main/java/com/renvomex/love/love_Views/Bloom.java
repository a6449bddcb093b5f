/*
 * A heart-shaped bloom placed at a point that grows each frame until it reaches maxScale. Its
 * shape and base size come from Heart, and its growth speed comes from the static growthRate
 * shared by every bloom. A caller repeats updateAndDraw until it returns false.
 */
package com.renvomex.love.love_Views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Bloom
{
    // shared scale settings
    public static float growthRate;
    public static float maxScale = 0.2f;
    /**
     * This value is computed once, when the class loads, from Heart's radius at that moment.
     */
    public static int bloomRadius = Math.round(Heart.getRadius() * maxScale);

    // dynamic values
    public int color, governor = 0;
    public float rotation, scale;
    public Point point;

    public Bloom(Point point)
    {
        this.point = point;
        // The red channel is fixed at full, green and blue are random in 0..255, and alpha is
        // random in 76..255.
        color = Color.argb(
                CommonUtil.random(76, 255),
                255,
                CommonUtil.random(255),
                CommonUtil.random(255));
        rotation = CommonUtil.random(360);
    }

    private void draw(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setColor(color);
        // Setting the alpha replaces the random alpha picked in the constructor.
        paint.setAlpha(100);
        paint.setShadowLayer(100.0f, 0.0f, 0.0f, Color.parseColor("#DAA520"));


        canvas.save();
        canvas.translate(point.x/1.5f, point.y/1.5f);
        // The inner save/restore keeps rotation and scale local to this path, and the outer pair
        // undoes the translate.
        canvas.save();
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        canvas.drawPath(Heart.getPath(), paint);
        canvas.restore();
        canvas.restore();
    }

    public float getRadius()
    {
        return Heart.getRadius() * scale;
    }

    public boolean updateAndDraw(Canvas canvas)
    {
        if (scale > maxScale)
            return false;

        // The governor starts at 0 and grows by 2, so its low bit stays clear unless it is set
        // from outside. With growthRate 1, scale rises by 0.0125 per call and passes 0.2 after
        // about 17 calls, after which the method returns false.
        if ((governor & 0x01) == 0)
        {
            scale += growthRate * 0.0125f;
            draw(canvas);
        }
        governor += 2;
        return true;
    }
}
