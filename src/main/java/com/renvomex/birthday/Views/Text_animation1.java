/*
 * Scrolls a band filled by a shader across a square image. createTextBitmap paints red text onto a
 * bitmap of side size, which becomes a repeating shader. Each getimage call moves the shader up by
 * 2 pixels until it reaches size/3, then draws the background with the band between size/3 and
 * size/2 filled by that shader. onDraw draws the result and invalidates, so it redraws every
 * frame.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.renvomex.FontCache;

public class Text_animation1 extends View {

    public TextPaint textpaint;
    public int size;
    public Context context;
    public BitmapShader bitmapShader;
    public Matrix mMatrix;
    public float mTranslate;
    public Bitmap bitmap;

    public Text_animation1(Context context, int size, Bitmap bitmap) {
        super(context);
        this.context = context;
        mMatrix = new Matrix();
        this.size = size;
        this.bitmap = bitmap;
        // The shader offset starts at size/2; with size 600 it goes from 300 down to 200 in 50
        // frames and then stays there.
        mTranslate = size / 2;
        initPaint();
    }

    private void initPaint() {

        Typeface mTypeface = FontCache.getTypeface("font11.ttf", context);

        textpaint = new TextPaint();
        textpaint.setTextSize((( size / 4.5f)));
        textpaint.setTypeface(mTypeface);

        bitmapShader = new BitmapShader(createTextBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        textpaint.setShader(bitmapShader);

    }


    public Bitmap createTextBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setTextSize((size / 6));
        paint.setColor(Color.RED);

        Canvas canvas = new Canvas(bitmap);
        clearAnimation();

        canvas.drawText("Jordan", (size / 4), size / 7, paint);


        return bitmap;
    }


    public Bitmap getimage() {
        Bitmap one = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        if (mTranslate > size / 3) {
            mTranslate -= 2;
        }
        mMatrix.setTranslate(0.0f, mTranslate);

        bitmapShader.setLocalMatrix(mMatrix);
        Canvas canvas = new Canvas(one);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Only this rectangle shows the shader, so the text appears inside the band as it scrolls.
        canvas.drawRect(0, size / 3, size, size / 2, textpaint);

        return one;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(getimage(), 0, 0, null);
        invalidate();
    }
}
