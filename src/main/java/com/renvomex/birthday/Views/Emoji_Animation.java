/*
 * Renders square frames of falling hue-tinted particles over a background and optional front
 * bitmap, then a darkened lower half holding ten three-frame sprite animations in two rows of five
 * and a row of 13 lettered circles. get_bitmap advances particles and sprite frames on each call;
 * onDraw loops it as a preview or, after setsavetrue3, records 270 frames to a ScreenRecorder2,
 * reports progress and the file to the hosting context, then returns to preview.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.FontCache;
import com.renvomex.MyApplication;
import com.renvomex.util.image.color.matrix.ColorMatrixHelper;
import com.renvomex.birthday.falling_classes.BokeshFalling2;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Emoji_Animation extends View {

    public int tick;
    /**
     * Frame 0 to 2 shared by all ten sprites; slot k shows bitmaps.get(index + 3k).
     */
    public int index = 0;
    public Paint paint;
    public String music_path;
    public int FIXED_VAL = 2000;
    public ScreenRecorder2 screen_recorder;
    /**
     * The highest index read is 2 + 27 = 29, so at least 30 entries are needed.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public boolean recording = false;
    public Context context;
    public Bitmap background;
    public ArrayList<Bitmap> fallingBitmaps;
    public ArrayList<BokeshFalling2> leaves = new ArrayList<>();
    public Random random = new Random();
    public int size;
    public int frameCount =0;
    public String[] letters = {"M","U","S","S","I","C"," A","L","N","I","G","H","T"};
    /**
     * Horizontal step between the five sprite columns, taken from the width of bitmaps.get(1).
     */
    public int itemWidth;
    public Bitmap frontBitmap=null;
    public boolean pause = false;
    /**
     * Never cleared in this class, so only the first recording rebuilds the particles.
     */
    public boolean initialized;
    public final File file;


    public Emoji_Animation(Context context1, int s1, Bitmap background, ArrayList<Bitmap> bitmaps, ArrayList<Bitmap> fallingBitmaps)
    {
        super(context1);
        context = context1;
        size = s1;
        this.background = background;
        this.bitmaps = bitmaps;
        itemWidth = bitmaps.get(1).getWidth();
        this.fallingBitmaps = fallingBitmaps;
        // One paint serves the darkening rect, the circles and the letters, so get_bitmap sets its
        // colour before each use.
        paint = new Paint();
        paint.setTypeface(FontCache.getTypeface("font15.ttf", context));
        paint.setTextSize(size/17);
        paint.setAntiAlias(true);
        file =  new File(Constants.birthday_creation, Constants.getVideoName());
        // Builds the particles now; the preview branch of onDraw never calls initBoquefall.
        initBoquefall(0,fallingBitmaps);


    }

    public Bitmap get_bitmap()
    {
        Bitmap bitmap1 = Bitmap.createBitmap(size,size,Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap1);
        canvas1.drawBitmap(background,0,0,null);
        if (frontBitmap!=null)
        canvas1.drawBitmap(frontBitmap,0,0,null);

        // Reset every frame because the letter loop below leaves the shared paint white.
        paint.setColor(Color.parseColor("#5E0F0F10"));


        for (int i = 0; i < leaves.size(); i++) {
            leaves.get(i).drawLeaf(canvas1);
            leaves.get(i).handleFalling(0);
        }


        canvas1.drawRect(0,size/2,size,size,paint);

        // Top row at y = size/2, bottom row placed size minus the height of bitmaps.get(1) down.
        canvas1.drawBitmap(bitmaps.get(index),0, (float) (size/2),null);
        canvas1.drawBitmap(bitmaps.get(index + 3),itemWidth, (float) (size/2),null);
        canvas1.drawBitmap(bitmaps.get(index + 6),itemWidth*2, (float) (size/2),null);
        canvas1.drawBitmap(bitmaps.get(index + 9),itemWidth*3, (float) (size/2),null);
        canvas1.drawBitmap(bitmaps.get(index + 12),itemWidth*4, (float) (size/2),null);
        canvas1.drawBitmap(bitmaps.get(index + 15),0, (float) (size-(bitmaps.get(1).getHeight())),null);
        canvas1.drawBitmap(bitmaps.get(index + 18),itemWidth, (float) (size-(bitmaps.get(1).getHeight())),null);
        canvas1.drawBitmap(bitmaps.get(index + 21),itemWidth*2, (float) (size-(bitmaps.get(1).getHeight())),null);
        canvas1.drawBitmap(bitmaps.get(index + 24),itemWidth*3, (float) (size-(bitmaps.get(1).getHeight())),null);
        canvas1.drawBitmap(bitmaps.get(index + 27),itemWidth*4, (float) (size-(bitmaps.get(1).getHeight())),null);


        // tick 0 matches, so index becomes 1 after the first frame, then advances every 10 frames
        // through 0, 1, 2.
        if (tick %10 == 0) {
            index++;
            if (index > 2) {
                index = 0;
            }
        }
        tick++;

       // Circle i centres at x = size/26 + i*size/13, y = size/1.32, radius size/25, with its
       // letter from x = size/52 + i*size/13; size 1300 puts circle 0 at (50, about 984.8) with
       // radius 52 and circle 12 at x 1250.
       for (int i = 0; i<letters.length; i++)
        {
            paint.setColor(Color.parseColor("#12c9ea"));
            canvas1.drawCircle( size/26 + i*size/13, size /1.32f,size/25,paint);
            paint.setColor(Color.WHITE);
            canvas1.drawText(letters[i],size/52 + i*size/13, size /1.28f,paint);
        }

        return bitmap1;
    }






    /**
     * Replaces all particles with 150, taking bitmaps from fallingbimaps indices 3 to 6, so at
     * least 7 entries are needed, and hues 0, 100, ..., 14900 when started at 0.
     */
    public void initBoquefall(int hue, ArrayList<Bitmap> fallingbimaps)
    {
        leaves.clear();
        for (int j = 0; j <150 ;j++)
        {
            ColorMatrix C = new ColorMatrix();
            leaves.add(new BokeshFalling2(fallingbimaps.get(random.nextInt(4)+3), size, ColorMatrixHelper.createPaint(ColorMatrixHelper.adjustHue(C, hue, C))));
            hue +=100;
        }
    }


    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (recording) {

                if (frameCount<270)
                {
                    if (!initialized) {
                        initBoquefall(0,fallingBitmaps);
                        initialized = true;
                    }

                    Bitmap forscreenrec = get_bitmap();
                    canvas.drawBitmap(forscreenrec, 0, 0, null);
                    ((Interfaceclass) context).onframecapture((int) (((float) frameCount / 270) * 100));
                    screen_recorder.recordBitmap(forscreenrec);
                    invalidate();
                    frameCount++;
                }
                else if (frameCount==270)
                {
                    // On true recording switches off, so later draws take the preview branch; on
                    // false nothing here schedules another draw.
                    canvas.drawBitmap(get_bitmap(), 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        recording = false;
                        frameCount = 0;
                        ((Interfaceclass) context).onframecapture(file);


                    }
                }


        }
        else
        {
            canvas.drawBitmap(get_bitmap(), 0, 0, null);
            invalidate();
        }
    }


    /**
     * Arms a recording with a new ScreenRecorder2 for file; music_path changes only when music
     * data exists.
     */
    public void setsavetrue3(Bitmap bitmap, boolean recording)
    {
        this.frontBitmap = bitmap;
        this.recording = recording;
        pause = false;

        if (MyApplication.getInstance().getMusicData() != null)
            music_path = MyApplication.getInstance().getMusicData().track_data;

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH,MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }


}
