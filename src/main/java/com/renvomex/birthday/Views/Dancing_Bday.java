/*
 * Renders square frames of falling hue-tinted particles over a background and optional front
 * bitmap, darkens the lower half and draws a looping sprite sequence there. getimg advances the
 * particles and the sprite on each call; onDraw loops that as a preview or, after setsavetrue5,
 * records 270 frames to a ScreenRecorder2 and reports progress and the output file to the hosting
 * context.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.util.image.color.matrix.ColorMatrixHelper;
import com.renvomex.birthday.falling_classes.BokeshFalling2;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Dancing_Bday extends View {


/**
 * Set once the particles are rebuilt for recording; nothing in this class clears it, so only the
 * first recording re-seeds them.
 */
public boolean first;
public ScreenRecorder2 screen_recorder;
    public int FIXED_VAL = 2000;
    public int tick;
    public int index;
    public String music_path;
    public int frameCount;
    /**
     * The constructor points both sideBitmaps and bitmaps at the same list of sprite frames.
     */
    public ArrayList<Bitmap> sideBitmaps = new ArrayList<>();
    public int size;
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public boolean recording = false;
    public Context context;
    public Bitmap background;
    public ArrayList<Bitmap> fallingBitmaps;
    public Paint overlayPaint, filterPaint;
    public ArrayList<BokeshFalling2> leaves = new ArrayList<>();
    public Random random = new Random();
    public Bitmap frontBitmap = null;
    public boolean pause = false;
    public File file;


    public Dancing_Bday(Context context1, int s1, Bitmap backgroundBitmap, ArrayList<Bitmap> sideBitmaps, ArrayList<Bitmap> fallingBitmaps)
    {
        super(context1);
        index = 0;
        context = context1;
        size = s1;
        background = backgroundBitmap;
        this.sideBitmaps = sideBitmaps;
        this.bitmaps = sideBitmaps;
        overlayPaint = new Paint();
        filterPaint = new Paint();
        ColorMatrix hueMatrix = new ColorMatrix();
        Constants.adjustHue(hueMatrix, 300);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(hueMatrix);
        overlayPaint.setColor(Color.parseColor("#5E0F0F10"));
        filterPaint.setColorFilter(colorFilter);



        this.fallingBitmaps = fallingBitmaps;
        // Builds the particles now; the preview branch of onDraw never calls initBoquefall.
        initBoquefall(100, fallingBitmaps);
        file =  new File(Constants.birthday_creation, Constants.getVideoName());

    }

    /**
     * Replaces all particles with 100 new ones, each with a random bitmap from fallingbimaps
     * indices 3 to 7, so that list needs at least 8 entries, and a hue that starts at hue and
     * rises 100 per particle: from 100 they run 100, 200, ..., 10000.
     */
    private void initBoquefall(int hue, ArrayList<Bitmap> fallingbimaps)
    {
        sideBitmaps = bitmaps;
        leaves.clear();
        for (int j = 0; j <100 ;j++)
        {
            ColorMatrix C = new ColorMatrix();
            leaves.add(new BokeshFalling2(fallingbimaps.get(random.nextInt(5)+3), size, ColorMatrixHelper.createPaint(ColorMatrixHelper.adjustHue(C, hue, C))));
            hue +=100;
        }
    }



    /**
     * Each call allocates a new frame and advances the animation one step; the sprite is drawn
     * last, above the darkening rect.
     */
    public Bitmap getimg()
    {
        Bitmap bitmap1 = Bitmap.createBitmap(size,size,Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap1);
        canvas1.drawBitmap(background,0,0,null);

        if (frontBitmap!=null)
            canvas1.drawBitmap(frontBitmap,0,0,null);

        for (int i = 0; i < leaves.size(); i++) {
            // Each particle is drawn at its current place and then moved, so the movement shows on
            // the next frame.
            leaves.get(i).drawLeaf(canvas1);
            leaves.get(i).handleFalling(0);
        }


        canvas1.drawRect(0,size/2,size,size,overlayPaint);

        Bitmap bitmap = sideBitmaps.get(index);
        // Sprite top-left is (size/10, size/1.9), e.g. (108, about 568.4) for size 1080.
        canvas1.drawBitmap(bitmap,size/10,size/1.9f,null);


        // tick 0 matches, so index already moves to 1 after the first frame, then every 8 frames,
        // wrapping to 0 after the last sprite.
        if (tick %8 == 0) {
            index++;
            if (index > sideBitmaps.size() - 1) {
                index = 0;
            }
        }
        tick++;
        return bitmap1;
    }


    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (recording) {

                if (frameCount<270)
                {
                    if (!first)
                    {
                        initBoquefall(100, fallingBitmaps);
                        first = true;
                    }

                    Bitmap forscreenrec = getimg();
                    canvas.drawBitmap(forscreenrec, 0, 0, null);
                    ((Interfaceclass) context).onframecapture((int) (((float) frameCount / 270) * 100));
                    screen_recorder.recordBitmap(forscreenrec);
                    invalidate();
                    frameCount++;
                }
                else if (frameCount==270)
                {
                    // On true the counter resets and the file goes to the host while recording
                    // stays true; on false nothing here schedules another draw.
                    canvas.drawBitmap(getimg(), 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        frameCount = 0;
                        ((Interfaceclass) context).onframecapture(file);


                    }
                }


        }
        else
        {
            System.out.println("bcdbsvd    3333333");
            canvas.drawBitmap(getimg(), 0, 0, null);
            invalidate();
        }
    }


    /**
     * Arms a recording with bitmap as the front layer and a new ScreenRecorder2 for file; first is
     * not cleared here.
     */
    public void setsavetrue5(Bitmap bitmap, boolean recording)
    {
        this.recording = recording;
        frontBitmap = bitmap;
        pause = false;

        if (MyApplication.getInstance().getMusicData() != null)
            music_path = MyApplication.getInstance().getMusicData().track_data;

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH,MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }


}
