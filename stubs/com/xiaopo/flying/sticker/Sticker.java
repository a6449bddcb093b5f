package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Stand-in for the sticker-view library's Sticker, a library that no registry serves: the base of
 * everything a StickerView shows, placed on the view by its matrix.
 */
public abstract class Sticker {

    final Matrix matrix = new Matrix();

    /** Draws the sticker in its own coordinates, from (0, 0) to (getWidth(), getHeight()). */
    abstract void drawContent(Canvas canvas);

    abstract int getWidth();

    abstract int getHeight();

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /** The sticker's box in view coordinates. */
    RectF getBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    /** Whether the view point (x, y) falls on the sticker. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
