/*
 * Draws a square scene as a self-redrawing View: a background, a fixed cluster of petals, two
 * copies of a butterfly bitmap and a framed picture at the right edge. Over these, five petals
 * fall one after another. Once the last petal has passed the bottom, four hue-shifted butterflies
 * fly out from the bottom-left corner. getBitmap builds each frame and advances the petal cascade,
 * draw_butterflys moves the butterflies, and onDraw shows the frame and calls invalidate for the
 * next. setsavetrue starts a recording that sends frames to ScreenRecorder2 until the last
 * butterfly first leaves the square; that sets finished, after which the recording is closed and
 * the file reported to the context.
 */
package com.renvomex.love.love_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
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
import java.util.ArrayList;

public class Flower_Petal extends View {
    public Bitmap background, petalBitmap, butterflyBitmap,frameBitmap;
    public Bitmap mask;
    public int size;
    public Context context;
    public Bitmap maskSource;

    /**
     * Index i of moveSpeeds, fallSpeeds, butterflyY, butterflyX, rotationAngles and scales all
     * describe butterfly i, so these arrays must keep the same length, four as set by resetState.
     */
    public int[] moveSpeeds;
    public int[] fallSpeeds;
    public float[] butterflyY, butterflyX;
    public float[] rotationAngles;
    public float[] scales;
    public Matrix matrix;

    /**
     * Indices 0 to 4 of these arrays hold the vertical offset and rotation of the five falling
     * petals.
     */
    public float[] petalOffsets,petalRotations;
    public int speedStep;
    public float spacing;
    public Paint backgroundPaint;
    public int alpha;
    public Matrix petalMatrix = new Matrix();
    public int frameCounter;
    public ArrayList<Bitmap> butterflyFrames;
    public ArrayList<Paint> paints = new ArrayList<Paint>();
    public int butterflyIndex;
    public int tickCounter;
    public final File file;
    public boolean finished,recording;
    public Bitmap overlay;
    public String music_path;
    public int FIXED_VAL=2000;

    public ScreenRecorder2 screen_recorder;
    public int recordedFrames = 0;


    /**
     * bee_left1 becomes butterflyBitmap, the bitmap getBitmap draws twice. butterflyFrames must be
     * non-empty, because draw_butterflys indexes it.
     */
    public Flower_Petal(Context context, Bitmap maskSource, Bitmap background,  int size, Bitmap mask, Bitmap petal, Bitmap bee_left1,Bitmap loadBitmapFromAssets,ArrayList<Bitmap> butterflyFrames) {

        super(context);
        this.context = context;
        this.maskSource = maskSource;
        this.size = size;
        this.background = background;
        this.mask = mask;
        this.petalBitmap = petal;
        this.file = new File(Constants.birthday_creation, Constants.getVideoName());
        this.butterflyBitmap = bee_left1;

        backgroundPaint = new Paint();
        this.butterflyFrames = butterflyFrames;
        backgroundPaint.setColor(Color.parseColor("#408002"));

        resetState();

        // A supplied frame bitmap takes precedence. Only without one is the masked picture built,
        // so mask and maskSource must be non-null only in that case.
        if (loadBitmapFromAssets == null)
            frameBitmap = maskpip();
        else
            frameBitmap = loadBitmapFromAssets;

    }



    /**
     * Returns a new bitmap the size of mask, holding maskSource drawn at 80% from the top-left
     * corner and kept only where the mask is opaque. DST_IN multiplies what is already drawn by
     * the mask's alpha, so transparent mask pixels clear the picture.
     */
    private Bitmap maskpip(){

        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        Matrix matrix = new Matrix();
        matrix.setScale(0.8f, 0.8f); // 80% scale

        canvas.drawBitmap(maskSource,matrix, paint); // draw the maskSource image

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint); // cut out with the mask shape

        paint.setXfermode(null); // reset

        return result;
    }


    /**
     * Restores the petal cascade and butterfly positions to their start values. spacing and
     * speedStep come from integer division, e.g. size 1000 gives spacing 33 and speedStep 25. Each
     * butterfly starts at the bottom-left corner (0, size).
     */
    public void resetState(){
        matrix = new Matrix();
        spacing = size / 30;
        petalOffsets = new float[]{0, 0, 0, 0, 0, 0, 0};
        petalRotations = new float[]{0, 0, 0, 0, 0, 0, 0};
        speedStep = size / 40;
        tickCounter = 0;
        butterflyIndex = 0;

        moveSpeeds = new int[]{3, 4, 5, 2};
        fallSpeeds = new int[]{5, 6, 3, 2};

        butterflyY = new float[]{size, size, size, size};
        butterflyX = new float[]{0, 0, 0, 0};

        rotationAngles = new float[]{30, 40, 60, 45};
        scales = new float[]{1.4f, 0.9f, 1.7f, 1.0f};
        int hueShift =100;
        // paints is never cleared, so each call appends four more paints. draw_butterflys reads
        // only indices 0 to 3, so the paints from the first call stay in use. The hue starts at
        // 100 and steps by 100 per butterfly.
        for (int i = 0; i < moveSpeeds.length; i++) {
            ColorMatrix base = new ColorMatrix();
            Paint paint = ColorMatrixHelper.toPaint(ColorMatrixHelper.shiftHue(base, hueShift, base));
            paints.add(paint);

            hueShift += 100; // Increase for next butterfly

        }

    }


    /**
     * Draws each butterfly with the shared animation frame. It then moves it right by its
     * moveSpeeds value and up, since y decreases, by its fallSpeeds value.
     */
    private void draw_butterflys(Canvas canvas) {

        for (int i = 0; i < butterflyY.length; i++) {
            matrix.reset();
            // Centres the bitmap on the origin, scales it, rotates it about (width/2, height/2),
            // then shifts it by the butterfly's x and y.
            matrix.postTranslate(-butterflyFrames.get(butterflyIndex).getWidth() / 2, -butterflyFrames.get(butterflyIndex).getHeight() / 2);
            matrix.postScale(scales[i], scales[i]);
            matrix.postRotate(rotationAngles[i], butterflyFrames.get(butterflyIndex).getWidth() / 2, butterflyFrames.get(butterflyIndex).getHeight() / 2);
            matrix.postTranslate(butterflyX[i], butterflyY[i]);

            canvas.drawBitmap(butterflyFrames.get(butterflyIndex), matrix, paints.get(i));

            butterflyX[i] += moveSpeeds[i];
            butterflyY[i] -= fallSpeeds[i];

            // A butterfly that passes the right edge or the top wraps back to (0, size). For size
            // 1000 the last butterfly moves 2 each way per call, so it wraps after 501 calls, when
            // y reaches -2.
            if (butterflyX[i] > size || butterflyY[i] < 0) {
                butterflyX[i] = 0;
                butterflyY[i] = size;

                // Only the last butterfly's wrap ends a recording, and the others may wrap first.
                // For example, at size 1000 butterfly 0 (speeds 3 and 5) wraps after 201 calls.
                if (recording) {
                    if (i==butterflyY.length-1){
                        finished = true;
                    }
                }

            }

            // Update butterfly image every 5 ticks
            tickCounter++;
            // tickCounter advances once per butterfly, so four times per frame. The shared
            // animation frame therefore changes on every fifth butterfly drawn, a little more
            // often than once per frame.
            if (tickCounter % 5 == 0) {
                butterflyIndex++;
                if (butterflyIndex > butterflyFrames.size()-1) {
                    butterflyIndex =0;
                }
            }
        }

    }


    /**
     * Each call allocates a new size-by-size bitmap and advances the animation one step. The
     * drawing order sets the layering: the green rectangle and butterfly copies sit under the
     * fixed petals, the framed picture above those, the falling petals above the frame, and the
     * butterflies and overlay on top.
     */
    public Bitmap getBitmap() {

        Bitmap finalBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(background,0, 0, null);

        Paint paint = new Paint();

        // A green rectangle 20 pixels wide runs from one third of the height to the bottom. Its
        // left edge lies half the frame width in from the right side.
        canvas.drawRect(size-(frameBitmap.getWidth()/2),size/3,size+20-(frameBitmap.getWidth()/2),size,backgroundPaint);
        petalMatrix.reset();
        petalMatrix.postScale(0.65f, 0.7f);
        petalMatrix.postTranslate(size + 15-(frameBitmap.getWidth()/2), size/1.35f);
        canvas.drawBitmap(butterflyBitmap, petalMatrix, null);

        petalMatrix.reset();
        // A negative x scale mirrors the bitmap about x = 0, so the mirrored copy extends to the
        // left of its translated position. The mirrored petals below work the same way.
        petalMatrix.postScale(-0.6f, 0.6f);
        petalMatrix.postTranslate(size-(frameBitmap.getWidth()/2)+5, size/1.65f);
        canvas.drawBitmap(butterflyBitmap, petalMatrix, null);

        paint.setAlpha(alpha);

        Matrix matrix = new Matrix();

        // Seven fixed petals, alternately normal and mirrored, are spread across the frame's top
        // in multiples of spacing.
        matrix.reset();
        matrix.postScale(0.9f, 0.9f);
        matrix.postTranslate(size - frameBitmap.getWidth()/1.7f - spacing * 4,0);
        canvas.drawBitmap(petalBitmap, matrix, null);
        matrix.reset();
        matrix.postScale(-0.9f,0.9f);
        matrix.postTranslate(size - frameBitmap.getWidth()/2.5f + spacing * 2, 0);
        canvas.drawBitmap(petalBitmap, matrix, null);
        matrix.reset();
        matrix.postScale( 0.9f,0.9f);
        matrix.postTranslate(size - frameBitmap.getWidth()/1.7f - spacing * 2, 0);
        canvas.drawBitmap(petalBitmap, matrix, null);

        matrix.reset();
        matrix.postScale(-0.95f,0.95f);
        matrix.postTranslate(size - frameBitmap.getWidth()/2.5f + spacing , 0);
        canvas.drawBitmap(petalBitmap, matrix, null);
        matrix.reset();
        matrix.postScale(0.95f,0.95f);
        matrix.postTranslate(size - frameBitmap.getWidth()/1.7f - spacing , 0);
        canvas.drawBitmap(petalBitmap, matrix, null);
        matrix.reset();
        matrix.postScale(-1,1);
        matrix.postTranslate(size - frameBitmap.getWidth()/2.5f , 0);
        canvas.drawBitmap(petalBitmap, matrix, null);

        canvas.drawBitmap(petalBitmap,size - frameBitmap.getWidth()/1.7f , 0, null);
        // The framed picture is right-aligned with a top margin of size/50.
        canvas.drawBitmap(frameBitmap,canvas.getWidth() - frameBitmap.getWidth(), size/50, null);


        // Five moving petals are drawn over the frame. Each is rotated about its top-left corner,
        // then scaled, then shifted down by its offset.
        matrix.reset();
        matrix.postRotate(petalRotations[4]);
        matrix.postScale(0.9f,0.9f);
        matrix.postTranslate(size - frameBitmap.getWidth()/1.7f - spacing * 2, petalOffsets[4]);
        canvas.drawBitmap(petalBitmap, matrix, null);

        matrix.reset();
        matrix.postRotate(petalRotations[3]);
        matrix.postScale(-0.95f,0.95f);
        matrix.postTranslate(size - frameBitmap.getWidth()/2.5f + spacing , petalOffsets[3]);
        canvas.drawBitmap(petalBitmap, matrix, null);
        matrix.reset();
        matrix.postRotate(petalRotations[2]);
        matrix.postScale(0.95f,0.95f);
        matrix.postTranslate(size - frameBitmap.getWidth()/1.7f - spacing , petalOffsets[2]);
        canvas.drawBitmap(petalBitmap, matrix, null);
        matrix.reset();
        matrix.postRotate(petalRotations[1]);
        matrix.postScale(-1,1);
        matrix.postTranslate(size - frameBitmap.getWidth()/2.5f ,petalOffsets[1]);
        canvas.drawBitmap(petalBitmap, matrix, null);
        matrix.reset();
        matrix.postRotate(petalRotations[0]);
        matrix.postTranslate(size - frameBitmap.getWidth()/1.7f ,petalOffsets[0]);
        canvas.drawBitmap(petalBitmap, matrix, null);

        // frameCounter is never reset, not even by resetState, so the 40-frame pause before the
        // first petal falls happens only once per instance.
        frameCounter++;
        if (frameCounter > 40) {
            petalOffsets[0] += speedStep;
            petalRotations[0] += 3;
        }
        // Each petal starts falling in the same call in which the previous one passes the bottom.
        // With size 1000 and speedStep 25 a petal needs 41 steps: petal 0 starts on call 41,
        // passes the bottom on call 81, and petal 4 passes it on call 241, when the butterflies
        // start.
        if (petalOffsets[0] > size) {
            petalOffsets[1] += speedStep;
            petalRotations[1] -= 2;
        }
        if (petalOffsets[1] > size) {
            petalOffsets[2] += speedStep;
            petalRotations[2] += 3;
        }

        if (petalOffsets[2] > size) {
            petalOffsets[3] += speedStep;
            petalRotations[3] -= 2;
        }
        if (petalOffsets[3] > size) {
            petalOffsets[4] += speedStep;
            petalRotations[4] += 3;
        }



        // Offsets keep growing after passing the bottom, so once petal 4 is past it the
        // butterflies are drawn on every later frame.
        if (petalOffsets[4] > size)
            draw_butterflys(canvas);

        if (overlay != null)
            canvas.drawBitmap(overlay,0, 0, null);

        return finalBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Outside recording the frame is only displayed, and finished is only ever set while
        // recording.
        if (!recording){
            canvas.drawBitmap(getBitmap(),0,0, null);

        }else {

            if (!finished){
                Bitmap frame = getBitmap();
                canvas.drawBitmap(frame,0,0, null);
                ((Interfaceclass) context).onframecapture((int) (((float) recordedFrames / 270) * 100));
                screen_recorder.recordBitmap(frame);
                recordedFrames++;

            } else {
                canvas.drawBitmap(getBitmap(),0,0, null);
                // The counter is reset and the file reported only when finishRecording returns
                // true.
                if (screen_recorder.finishRecording()) {
                    recordedFrames = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
                // Recording is over, so no further redraw is requested
                return;
            }
        }

        invalidate();
    }



    /**
     * save is not read: this always enables recording, clears finished and creates a new recorder.
     */
    public void setsavetrue(Bitmap overlay,boolean save) {
        this.overlay = overlay;
        this.recording = true;
        this.finished = false;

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
        // invalidate only schedules a redraw, so resetState still runs before the next getBitmap.
        // Recording therefore starts with petals and butterflies at their start values, though
        // frameCounter keeps its count.
        invalidate();
        resetState();

    }
}
