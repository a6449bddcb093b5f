/*
 * setProgress stores a percentage and asks for a redraw; onDraw sizes the ring from the current
 * view size each time, so it follows any layout change.
 */
package com.bravarel.photo.videomaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator: an arc from the top, clockwise, over progress percent of the circle.
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFB300"));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke, so the stroke's outer edge touches the view's edge
        // instead of being clipped.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // Drawing starts at -90 degrees, the top; progress 25 sweeps 90 degrees. Values are not
        // clamped to 0..100.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
