package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Stand-in for the sticker-view library's TextSticker, a library that no registry serves: a text
 * in a box on the sticker layer, drawn with its typeface, colour, alignment, shader, shadow and
 * stroke.
 */
public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int boxWidth;
    private final int boxHeight;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private Shader shader;
    private float strokeWidth;
    private int strokeColor;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        boxWidth = (int) (300 * density);
        boxHeight = (int) (150 * density);
        paint.setTextSize(32 * density);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setLinearShader(Shader shader) {
        this.shader = shader;
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /** Takes the largest text size, from the box's height down, at which the text fits the box. */
    public void resizeText() {
        float size = boxHeight;
        paint.setTextSize(size);
        while (size > 1 && (makeLayout().getHeight() > boxHeight || widestLine() > boxWidth)) {
            paint.setTextSize(--size);
        }
    }

    private StaticLayout makeLayout() {
        return new StaticLayout(text, paint, boxWidth, alignment, 1f, 0f, false);
    }

    private float widestLine() {
        float widest = 0;
        for (String line : text.split("\n")) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest;
    }

    @Override
    void drawContent(Canvas canvas) {
        StaticLayout layout = makeLayout();
        canvas.save();
        canvas.translate(0, (boxHeight - layout.getHeight()) / 2f);
        int color = paint.getColor();
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            layout.draw(canvas);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }
        paint.setShader(shader);
        layout.draw(canvas);
        paint.setShader(null);
        canvas.restore();
    }

    @Override
    int getWidth() {
        return boxWidth;
    }

    @Override
    int getHeight() {
        return boxHeight;
    }
}
