/*
 * Shows a square animation of one petal bitmap drawn five times at growing scales, with a masked
 * picture over it and an optional overlay on top, redrawing itself each frame. maskpip crops the
 * source picture to the mask shape once, in the constructor. get_img builds each frame and
 * advances the scales, and onDraw shows the frame and calls invalidate. After setsavetrue enables
 * recording, 300 frames go to ScreenRecorder2 with progress callbacks, then the recording is
 * closed and the file reported to the context.
 */
package com.renvomex.love.love_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.utils.graphics.color.filter.ColorMatrixHelper;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;

public class Heart_Frame extends View {


    public Bitmap background;
    public Bitmap petalBitmap,maskBitmap,sourceBitmap;
    public float size;
    public float[] scales;
    public Context context;
    public Bitmap frameBitmap;
    public Bitmap mask;
    /**
     * result is allocated at the mask's size and filled once by maskpip; mask then refers to this
     * same bitmap.
     */
    public final Bitmap result;
    public final File file;
    public ScreenRecorder2 screen_recorder;
    public String music_path;
    public int FIXED_VAL=2000;
    public Bitmap overlay;
    public boolean recording;
    public int frameCounter;

    public Heart_Frame(Context context,Bitmap sourceBitmap,Bitmap petalBitmap, float size, Bitmap maskBitmap, Bitmap background) {
        super(context);
        this.context = context;
        this.sourceBitmap = sourceBitmap;
        this.petalBitmap = petalBitmap;
        this.size = size;
        this.maskBitmap = maskBitmap;
        this.background = background;
        scales = new float[]{0.2f, 0.6f, 1.0f, 1.4f, 1.7f};

        result = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mask = maskpip();
        file = new File(Constants.birthday_creation, Constants.getVideoName());

    }




    /**
     * Draws sourceBitmap unscaled at the top-left, then DST_IN keeps it only where maskBitmap is
     * opaque. Only the part of the source that overlaps the mask survives.
     */
    private Bitmap maskpip(){

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(sourceBitmap,0,0, paint); // draw the source image
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, 0, 0, paint); // cut out with the mask shape
        paint.setXfermode(null); // reset
        return result;
    }




    /**
     * Each call grows every scale by 0.01 and wraps any value above 2.0 back to 0.25. For example,
     * 1.7 wraps after about 31 calls, and a full cycle from 0.25 takes about 176 calls.
     */
    public Bitmap get_img() {

        // size is a float and is truncated to whole pixels for the frame bitmap.
        frameBitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(background,0,0, null);

        Matrix matrix = new Matrix();

        for (int i = 0; i < scales.length; i++) {
            scales[i] += 0.01;

            if (scales[i] > 2.0f)
                scales[i] = 0.25f;
        }

        for (float scale : scales) {
            float finalScale = scale;

            matrix.reset();

            // Scale around the centre of the petal bitmap
            matrix.postScale(finalScale, finalScale, petalBitmap.getWidth() / 2, petalBitmap.getHeight() / 2);
            matrix.postTranslate(0, 0);

            canvas.drawBitmap(petalBitmap, matrix, paint);
        }


        // The masked picture is centred vertically; its x position comes from
        // ColorMatrixHelper.horizontalOffset.
        canvas.drawBitmap(mask,ColorMatrixHelper.horizontalOffset(mask,canvas.getWidth(),2),(canvas.getHeight() - mask.getHeight()) / 2, null);

        if (overlay != null)
            canvas.drawBitmap(overlay,0, 0, null);

        return frameBitmap;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (!recording) {
            canvas.drawBitmap(get_img(),0,0, null);

        } else {

            // Records exactly 300 frames. Progress is frameCounter/300 as a whole percent, e.g.
            // 150 reports 50, and the context must implement Interfaceclass.
            if (frameCounter < 300) {
                Bitmap frame = get_img();
                canvas.drawBitmap(frame,0,0, null);
                ((Interfaceclass) context).onframecapture((int) (((float) frameCounter / 300) * 100));
                screen_recorder.recordBitmap(frame);

                frameCounter++;
            } else {
                canvas.drawBitmap(get_img(),0,0, null);
                // frameCounter is reset and the file reported only when finishRecording returns
                // true.
                if (screen_recorder.finishRecording()) {
                    frameCounter = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
                // Recording is over, so no further redraw is requested
                return;
            }
        }

        invalidate();
    }

    /**
     * Resets the scales and frame count so each recording starts from the same petal state. The
     * recorder is created even when save is false, but frames reach it only while recording is
     * true.
     */
    public void setsavetrue(Bitmap overlay,boolean save) {
        this.recording = save;
        this.overlay = overlay;
            scales = new float[]{0.2f, 0.6f, 1.0f, 1.4f, 1.7f};
            frameCounter =0;
            if (MyApplication.getInstance().getMusicData() != null) {
                music_path = MyApplication.getInstance().getMusicData().track_data;
            }

            this.screen_recorder = new ScreenRecorder2(
                    context,
                    file,
                    MyApplication.VIDEO_WIDTH,
                    MyApplication.VIDEO_HEIGHT,
                    15.0f,
                    FIXED_VAL);
        this.screen_recorder.mixure(music_path, 14);
        invalidate();
    }
}
