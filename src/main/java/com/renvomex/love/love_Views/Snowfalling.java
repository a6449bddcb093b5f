/*
 * Renders an animated frame of width by width pixels and, once setsavetrue starts recording, feeds
 * each frame to a ScreenRecorder2. getimg draws in layers: the background unless trans is set, the
 * stickers while recording, and every snowflake after update has moved it. On top come a wire
 * image and a chris image, chosen by the phase and wireIndex counters that getimg advances. onDraw
 * shows the frame and calls invalidate for the next one; while recording it also sends percent
 * progress to the context (which must implement Interfaceclass) and hands over the file after 270
 * frames.
 */
package com.renvomex.love.love_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class Snowfalling extends View {
    /**
     * Supplied by the caller; update moves each flake using the view's width and height before
     * getimg draws them.
     */
    public ArrayList<Snowflake> snowflakes;
    public Bitmap background;
    public int alpha = 0;
    public Context context;
    public String colorAlpha = "ff";
    public int height;
    public int width;
    public int indicator;
    public boolean trans;
    /**
     * Reused between frames when trans is false, because the background then covers the previous
     * frame; recreated on every call when trans is true.
     */
    public Bitmap output;
    public Path mPath;
    public Paint mPaint;
    public Canvas mCanvas;
    public Bitmap mBitmap;

    public Bitmap wire1;
    public Bitmap wire2;
    public Bitmap chris1;
    public Bitmap chris2;
    public int size;
    public File file;
    /**
     * When true, onDraw records frames and getimg draws stickers.
     */
    public boolean save_click;
    public ScreenRecorder2 screen_recorder;
    public Bitmap stickers;
    /**
     * Frames recorded so far; reset to 0 by setsavetrue and after finishRecording succeeds.
     */
    public int recordedFrames;
    public float mX, mY;
    public Bitmap front;
    public Bitmap text1;
    public Bitmap gal_bitmap;
    public int FIXED_VAL = 2000;

    public String music_path;
    /**
     * Picks chris1 or chris2, but is read only while wire2 is shown.
     */
    public int wireIndex;
    /**
     * Picks wire1 or wire2; advanced once per getimg call.
     */
    public int phase=0;

    /**
     * snowflakes comes in as a raw list and must hold only Snowflake objects. size is
     * width, so output is width by width whatever height is.
     */
    public Snowfalling(Context context, AttributeSet attributeSet, int width, int height, ArrayList snowflakes, Bitmap background, boolean trans) {
        super(context, attributeSet);

        this.snowflakes = new ArrayList();

        this.background = background;
        this.context = context;
        this.width = width;
        this.trans = trans;
        this.height = height;
        this.snowflakes = snowflakes;
        this.size = width;
        this.file = new File(Constants.birthday_creation, Constants.getVideoName());

        this.mPath = new Path();

        // Allocated once here; getimg keeps drawing into it unless trans is set.
        this.output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(4);

        wire1 = BitmapFactory.decodeResource(getResources(), R.drawable.wire1);
        // Each overlay image is stretched to the view width and keeps its decoded height.
        wire1= Bitmap.createScaledBitmap(wire1,width,wire1.getHeight(),true);

        wire2 = BitmapFactory.decodeResource(getResources(), R.drawable.wire2);
        wire2= Bitmap.createScaledBitmap(wire2,width,wire2.getHeight(),true);

        chris1 = BitmapFactory.decodeResource(getResources(), R.drawable.chris1);
        chris1= Bitmap.createScaledBitmap(chris1,width,chris1.getHeight(),true);

        chris2 = BitmapFactory.decodeResource(getResources(), R.drawable.chris2);
        chris2= Bitmap.createScaledBitmap(chris2,width,chris2.getHeight(),true);

    }


    public Bitmap getimg() {
        if (this.trans) {
            // Nothing covers the whole area when trans is set, so a new empty bitmap keeps earlier
            // frames from showing through.
            this.output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);

        if (!this.trans) {
            canvas.drawBitmap(this.background, 0.0f, 0.0f, null);
        }

        if (save_click) {
            // Drawn below the snowflakes and the wire and chris images; stickers must be set
            // whenever save_click is true.
            canvas.drawBitmap(stickers, 0, 0, null);
        }

        // Positions are updated before drawing, so each getimg call moves the flakes one step,
        // even when the frame is only shown.
        update();
        Iterator<Snowflake> it = this.snowflakes.iterator();
        while (it.hasNext()) {
            it.next().draw(canvas);
        }


        // phase 0 to 20 shows wire1 (21 calls) and 21 to 40 shows wire2 (20 calls); at 41 it
        // resets to 0 and shows wire1 again, so one cycle is 41 calls.
        if (phase > 20) {
            if (phase <= 40 && phase > 20) {
                canvas.drawBitmap(wire2, 0, 0, null);
                phase++;

                // wireIndex counts on every call, so it arrives here at 21 after the 21 wire1
                // calls; that is above 20, so it resets and chris1 is drawn. After that, 1 to 10
                // gives chris1 and 11 to 20 gives chris2.
                if (wireIndex > 10) {
                    if (wireIndex <= 20 && wireIndex > 10) {
                        // Bottom-aligned to height, not to size; with height 1920 and a 400-pixel
                        // image it is drawn at y = 1520.
                        canvas.drawBitmap(chris2, 0, height - chris2.getHeight(), null);
                        wireIndex++;

                        return output;
                    }

                    wireIndex = 0;
                }

                    canvas.drawBitmap(chris1, 0, height - chris1.getHeight(), null);
                    wireIndex++;

                return output;
            } else {

                // After the reset, control falls through to the wire1 code, which leaves phase at
                // 1.
                phase = 0;
            }
        }
        canvas.drawBitmap(wire1, 0, 0, null);
        phase++;
        canvas.drawBitmap(chris1, 0, height - chris1.getHeight(), null);
        wireIndex++;
        return output;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Display only when not recording; finish at 270 recorded frames; otherwise show, record
        // and report progress.
        if (!save_click) {
            canvas.drawBitmap(getimg(), 0, 0, null);
        } else if (recordedFrames >= 270) {
            canvas.drawBitmap(getimg(), 0, 0, null);
            if (screen_recorder.finishRecording()) {
                recordedFrames = 0;
                ((Interfaceclass) context).onframecapture(file);
            }
            return;

        } else {

            Bitmap frame = getimg();
            canvas.drawBitmap(frame, 0, 0, null);
            // Whole percent; 54 frames gives 20.
            int per = (int) ((recordedFrames / (float) 270) * 100);
            ((Interfaceclass) context).onframecapture(per);
            screen_recorder.recordBitmap(frame);

            recordedFrames++;
        }

        // Requests the next onDraw to keep animating.
        invalidate();
    }

    /**
     * Starts recording: resets the frame count so progress restarts at 0 and stores the stickers
     * drawn on every frame from now on. It also reads the track path if music data exists and
     * builds a new ScreenRecorder2 for file.
     */
    public void setsavetrue(Bitmap stickers, boolean b) {
        this.save_click = b;
        this.recordedFrames = 0;
        this.stickers = stickers;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,
                15.0F, FIXED_VAL);
        screen_recorder.mixure(music_path, 14);
        invalidate();
    }

    public static final float TOLERANCE = 5;
    /**
     * Advances every snowflake once, passing the view's width and height.
     */
    public void update() {
        Iterator<Snowflake> it = this.snowflakes.iterator();
        while (it.hasNext()) {
            it.next().update(this.width, this.height);
        }
    }
}
