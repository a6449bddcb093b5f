/*
 * Draws a square love animation one bitmap at a time and shows it as a View that keeps redrawing
 * itself. get_bitmap builds each frame from the background, an optional overlay and a three-image
 * banner cycle near the bottom centre. During the banner's third phase it also draws 50 falling
 * hearts. onDraw paints that frame and calls invalidate to request the next one. Once
 * setsavetrue13 has created the recorder and set takebitmaps, each frame also goes to
 * ScreenRecorder2 with a progress report to the context, until 270 frames are recorded and the
 * finished file is reported.
 */
package com.renvomex.love.love_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.view.View;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.utils.graphics.color.filter.ColorMatrixHelper;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class FallingLoveHeart extends View {
    public Bitmap background, firstFrame, secondFrame, thirdFrame;
    public Random random = new Random();
    public int[] heartResIds = {R.drawable.love_love2, R.drawable.love_love3, R.drawable.love_love4, R.drawable.love_love5, R.drawable.love_love6};
    public ArrayList<Allphotoframes_BottomBubble2> bottomtleafList = new ArrayList<>();
    public int offsetX, offsetY;
    public int size,frameCounter=0;
    public boolean save, first, decrese;
    public int hueShift = 0;
    public Paint paint = new Paint();
    public Context context;
    public ArrayList<Bitmap> sourceBitmaps;
    public ArrayList<Bitmap> scaledBitmaps = new ArrayList<>();
    public ArrayList<Paint> paints = new ArrayList<Paint>();
    public File file;
    public Bitmap overlay;
    public boolean takebitmaps;
    public ScreenRecorder2 screen_recorder;
    public String music_path;
    public int FIXED_VAL=2000;
    public int recordedFrames = 0;
    public int spareCounter = 0;
    public int spareIndex;
    public boolean yes = false;
    public Bitmap text;
    /**
     * size is the side of the square output in pixels. bitmaps must hold at least five entries,
     * because init picks from indices 0 to 4. The video File is fixed here, so every recording
     * made by this instance targets the same path.
     */
    public FallingLoveHeart(Context context, Bitmap background, int size, ArrayList<Bitmap> bitmaps) {
        super(context);
        this.context = context;
        this.background = background;
        this.size = size;
        sourceBitmaps = bitmaps;
        paint.setStyle(Paint.Style.FILL);
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        init();
    }


    private void init(){

        firstFrame = BitmapFactory.decodeResource(getResources(), R.drawable.love_anim1);
        // Each banner image is scaled to half the width and a quarter of the height of the frame,
        // e.g. 500 by 250 for size 1000.
        firstFrame = Bitmap.createScaledBitmap(firstFrame,size/2,size/4,true);
        secondFrame = BitmapFactory.decodeResource(getResources(), R.drawable.love_anim2);
        secondFrame = Bitmap.createScaledBitmap(secondFrame,size/2,size/4,true);
        thirdFrame = BitmapFactory.decodeResource(getResources(), R.drawable.love_anim3);
        thirdFrame = Bitmap.createScaledBitmap(thirdFrame,size/2,size/4,true);

        bottomtleafList.clear();
        paints.clear();
        offsetX = size / 4;
        offsetY = size / 2;

        for (int resId : heartResIds) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            scaledBitmaps.add(Bitmap.createScaledBitmap(bitmap, size / 3, size / 3, true));
        }

        // Creates 50 falling hearts, each with a random bitmap from the first five entries of
        // sourceBitmaps. The hue-shifted paints built alongside them step by 100 per heart.
        for (int i = 0; i < 50; i++) {
            ColorMatrix base = new ColorMatrix();
            Paint paint = ColorMatrixHelper.toPaint(ColorMatrixHelper.shiftHue(base, hueShift, base));
            bottomtleafList.add(new Allphotoframes_BottomBubble2(sourceBitmaps.get(random.nextInt(5)),size,size));
            paints.add(paint);
            hueShift += 100; // Increase for next heart
        }
    }

    /**
     * Allocates a new size-by-size ARGB bitmap on every call and advances frameCounter, so each
     * call is one animation step.
     */
    public Bitmap get_bitmap() {

        Bitmap finalBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(background,0, 0, null);

        if (overlay != null)
            canvas.drawBitmap(overlay,0, 0, null);

        // frameCounter phases: 1 to 10 show firstFrame, 11 to 20 secondFrame, and 21 to 30
        // thirdFrame with the hearts. Any other value (0 at start, 31 after a cycle) falls to the
        // last branch, which restarts the count and shows firstFrame, so each cycle after the
        // first takes 31 calls.
        if (frameCounter > 10 && frameCounter <= 20) {
            // The banner is centred horizontally and its top sits one banner height below the
            // middle, e.g. (250, 750) for size 1000.
            canvas.drawBitmap(secondFrame,size / 2 - secondFrame.getWidth() / 2, size / 2 + secondFrame.getHeight() *1, null);
            frameCounter++;
        } else if (frameCounter > 20 && frameCounter <= 30) {
            canvas.drawBitmap(thirdFrame, size / 2 - thirdFrame.getWidth() / 2, size / 2 + thirdFrame.getHeight() *1, null);
            frameCounter++;

            // handleFalling is called only here, so the hearts move and are drawn only while the
            // third banner image is shown.
            for (int i = 0; i < bottomtleafList.size(); i++) {
                Allphotoframes_BottomBubble2 bubble = bottomtleafList.get(i);
                bubble.handleFalling();
                bubble.drawLeaf(canvas);
            }

        } else if (frameCounter > 0 && frameCounter <= 10) {
            canvas.drawBitmap(firstFrame,size / 2 - firstFrame.getWidth() / 2, size / 2 + firstFrame.getHeight() *1, null);
            frameCounter++;
        } else {
            frameCounter = 0;
            canvas.drawBitmap(firstFrame,size / 2 - firstFrame.getWidth() / 2, size / 2 + firstFrame.getHeight() *1, null);
            frameCounter++;
        }

        return finalBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // In both branches the context must implement Interfaceclass, since it is cast for the
        // progress and completion callbacks.
        if (takebitmaps) {

            System.out.println("start...........111111111111");

            if (recordedFrames < 270) {

                System.out.println("start...........2222222222");

                Bitmap frame = get_bitmap();
                canvas.drawBitmap(frame,0,0,null);
                ((Interfaceclass) context).onframecapture((int) (((float) recordedFrames / 270) * 100));
                // The bitmap shown on screen is the same one handed to the recorder.
                screen_recorder.recordBitmap(frame);
                recordedFrames++;
            } else {

                System.out.println("start...........333333333333");

                canvas.drawBitmap(get_bitmap(),0,0,null);
                // The counter is reset and the file reported only when finishRecording returns
                // true.
                if (screen_recorder.finishRecording()) {

                    System.out.println("start...........44444444");

                    recordedFrames = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
                // Recording is over, so no further redraw is requested
                return;
            }

        } else {

            System.out.println("start...........55555555555");

            canvas.drawBitmap(get_bitmap(),0,0,null);
        }

        // Requesting another draw at the end is what keeps the animation running frame after
        // frame.
        invalidate();
    }

    /**
     * Stores the overlay drawn above the background in every frame and sets takebitmaps from save.
     * The recorder is built whether or not save is true. recordedFrames is not reset here, so a
     * new recording continues from its current count, which is 0 after a completed one.
     */
    public void setsavetrue13(Bitmap overlay,boolean save) {

        this.overlay = overlay;
        this.takebitmaps = save;

        // When no music data is set, music_path keeps its earlier value, which is null at first.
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

        System.out.println("start...........000000000000");
    }
}
