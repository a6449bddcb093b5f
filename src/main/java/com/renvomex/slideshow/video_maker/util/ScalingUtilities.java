/*
 * Builds slideshow frames with one matrix routine: drawCentred scales a bitmap, centres it in the
 * frame and rotates it about the frame centre. The public methods choose either a cover scale or a
 * fit scale for that routine.
 */
package com.renvomex.slideshow.video_maker.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Turns a photo into a slideshow frame of the video's size.
 */
public class ScalingUtilities {

    /**
     * Scales src to cover width x height and crops what overflows evenly from both sides.
     */
    public static Bitmap scaleCenterCrop(Bitmap src, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The larger ratio makes the picture cover both sides: a 400 x 300 photo in 1280 x 720
        // gives max(3.2, 2.4) = 3.2, so it is 960 high and 120 is cut off at the top and at the
        // bottom.
        drawCentred(new Canvas(frame), src, Math.max((float) width / src.getWidth(), (float) height / src.getHeight()), 0, width, height);
        return frame;
    }

    /**
     * Returns a new width x height frame: the cropped picture as the background, and over it the
     * whole original, fitted and centred, times scale and turned by degrees.
     */
    public static Bitmap convertSameSize(Bitmap original, Bitmap cropped, int width, int height, float scale, float degrees) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        drawCentred(canvas, cropped, Math.max((float) width / cropped.getWidth(), (float) height / cropped.getHeight()), 0, width, height);
        // The smaller ratio fits the whole picture inside the frame; scale then enlarges or
        // shrinks it.
        drawCentred(canvas, original, Math.min((float) width / original.getWidth(), (float) height / original.getHeight()) * scale, degrees, width, height);
        return frame;
    }

    private static void drawCentred(Canvas canvas, Bitmap src, float scale, float degrees, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - src.getWidth() * scale) / 2f, (height - src.getHeight() * scale) / 2f);
        // Rotation comes last and turns about the frame centre, so a turned picture stays centred.
        matrix.postRotate(degrees, width / 2f, height / 2f);
        canvas.drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
