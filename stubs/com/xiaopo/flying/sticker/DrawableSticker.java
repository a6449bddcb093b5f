package com.xiaopo.flying.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the sticker-view library's DrawableSticker, a library that no registry serves: a
 * picture on the sticker layer.
 */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public DrawableSticker(Bitmap bitmap) {
        this(new BitmapDrawable(null, bitmap));
    }

    @Override
    void drawContent(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}
