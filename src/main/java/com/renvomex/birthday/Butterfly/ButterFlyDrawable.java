/*
 * Draws a photo and a wing bitmap, both stretched over the bounds and clipped to the path
 * ButterFly builds for those bounds. onBoundsChange rebuilds the path and resets the wings to
 * open, and caculatMatrixs sets how far they are closed. draw applies the vertical offset, then
 * the flap, then the clip.
 */
package com.renvomex.birthday.Butterfly;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Shows the figure (a photo) cut to the ButterFly outline of its bounds, with the wing bitmap
 * laid over it. The wings flap by squeezing the butterfly toward its centre line, and
 * movebuterfly moves it down by the given offset.
 */
public class ButterFlyDrawable extends Drawable {
    private final ButterFly butterFly = new ButterFly();
    private final Matrix flapMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Bitmap wing;
    private Bitmap figure;
    private int offset;

    public ButterFlyDrawable(Bitmap wing) {
        this.wing = wing;
    }

    public void setFigure(Bitmap figure) {
        this.figure = figure;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        butterFly.buildPath(bounds);
        // A new size resets the flap to fully open, dropping any earlier phase.
        caculatMatrixs(1f);
    }

    /**
     * The phase runs from -1 to 1: its size is the share of the width the wings keep, so 1 is
     * fully open and 0 closed, never below a tenth.
     */
    public void caculatMatrixs(float phase) {
        // Phase -0.5 keeps half the width; 0.05 is raised to the 0.1 floor.
        float open = Math.max(0.1f, Math.min(1f, Math.abs(phase)));
        Rect bounds = getBounds();
        // Scaling about the bounds centre leaves the height and the centre line in place.
        flapMatrix.setScale(open, 1f, bounds.exactCenterX(), bounds.exactCenterY());
    }

    public void movebuterfly(int offset) {
        this.offset = offset;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        canvas.translate(0, offset);
        // The flap comes after the offset, so it squeezes about the centre of the bounds before
        // they are moved down, and the clip path is squeezed with it.
        canvas.concat(flapMatrix);
        canvas.clipPath(butterFly.path);
        if (figure != null) {
            canvas.drawBitmap(figure, null, bounds, paint);
        }
        // The wing is drawn last, over the photo, and clipped the same way.
        canvas.drawBitmap(wing, null, bounds, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Areas outside the path stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
