/*
 * Animates a picture-in-picture birthday scene as a custom View and can record its frames to a
 * video file. The constructor prepares scratch bitmaps, then initBitmaps sets up the falling items
 * and init sets the starting positions of the pip bitmaps in two rows. Each onDraw calls
 * getBitmap, which composites the background, the masked photo, the pip bitmaps, the falling items
 * and an optional front overlay into one reused bitmap. It then advances every bounce and fall
 * state, so the next call draws the following frame. In preview mode the view re-invalidates
 * itself until paused. After setsavetrue it feeds 180 frames to a ScreenRecorder2 and reports
 * progress and the finished file to the context, which must implement Interfaceclass for the casts
 * in onDraw to succeed.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.support.graphics.layout.helper.ColorMatrixHelper;
import com.renvomex.birthday.falling_classes.Allphotoframes_BottomBubble1;
import com.renvomex.birthday.falling_classes.BokeshFalling2;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView5 extends View {
    public static final int MAX_SIZE = 101;
    /**
     * result and finalimage are allocated once and redrawn every frame, so each getBitmap call
     * overwrites the bitmap returned by the previous call.
     */
    public final Bitmap result, maskfinalbitmap, finalimage;
    public final Bitmap mask, shapeframe, bubble;
    public Bitmap balloon, frontbitmap;
    public final Context context;
    /**
     * bounceUnit and bounce_val1 are the bounce ranges in pixels for the first and second rows;
     * both scale with device height.
     */
    public int deviceWidth, bounceUnit, bounce_val1, colorShift;
    public Bitmap blurbitmap;
    public File file;
    public boolean decrease11, decrease12;
    public int yPos11 = 0;
    public int yPos12 = 0;
    public final int device_height;
    /**
     * One direction flag per bouncing item: true moves it up (y decreasing). decreaseP starts
     * true, and the others start false, so they first move down.
     */
    public boolean decreaseP = true, decrease1, decrease2, decrease3, decrease4, decrease5, decrease6, decrease7, decrease8, decrease9, decrease10;
    public int FIXED_VAL = 2000;
    public ArrayList<Paint> bubblePaints = new ArrayList<>();
    public ArrayList<Bitmap> pipBitmaps = new ArrayList<>();

    public ArrayList<Bitmap> falls;
    public ArrayList<BokeshFalling2> bitmaps_fall = new ArrayList<>();

    public ArrayList<Allphotoframes_BottomBubble2> bottomtleafList = new ArrayList<>();
    public ArrayList<Allphotoframes_BottomBubble1> bottomtleafList4 = new ArrayList<>();

    public int xPos0 = 0;
    public int xPos1 = 0;
    public int xPos2 = 0;
    public int xPos3 = 0;
    public int xPos4 = 0;
    public int xPos5 = 0;
    public int xPos6 = 0;
    public int xPos7 = 0;
    public int xPos8 = 0;
    public int xPos9 = 0;
    public int xPos10 = 0;
    public int xPos11 = 0;
    public int xPos12 = 0;



    public int yPos0 = 0;
    public boolean pause = false;


    public int yPos1 = 0;
    public int yPos2 = 0;
    public int yPos3 = 0;
    public int yPos4 = 0;
    public int yPos5 = 0;
    public int yPos6 = 0;
    public int yPos7 = 0;
    public int yPos8 = 0;
    public int yPos9 = 0;
    public int yPos10 = 0;


    public ScreenRecorder2 screen_recorder;
    public boolean videosave;
    /**
     * Counts recorded frames from 0 to 180 while videosave is set; kept as a float so the progress
     * division in onDraw is not integer division.
     */
    public float lastimage;
    public String music_path;

    public PipView5(Context context, int deviceWidth, Bitmap finalimage, Bitmap blurbitmap, Bitmap mask, Bitmap shapeframe, Bitmap maskfinalbitmap, Bitmap balloon, ArrayList<Bitmap> pipBitmaps, boolean videosave, ArrayList<Bitmap> falls, int deviceHeight) {
        super(context);
        this.context = context;
        this.pipBitmaps = pipBitmaps;
        this.blurbitmap = blurbitmap;
        this.mask = mask;
        this.shapeframe = shapeframe;
        this.balloon = balloon;
        device_height = deviceHeight;
        this.deviceWidth = deviceWidth;
        if (maskfinalbitmap != null) {
            this.maskfinalbitmap = maskfinalbitmap;
        } else {
            // Without a prepared masked image, the photo is scaled to the mask's size so the
            // DST_IN step in fallingbubbleinpip lines up pixel for pixel.
            this.maskfinalbitmap = Bitmap.createScaledBitmap(finalimage, mask.getWidth(), mask.getHeight(), true);
        }
        // For example, a 1080 px wide device gives (int)(1080 / 4.8) = 225, so bubble is 225 x
        // 225.
        int bubble_sizr = (int) (deviceWidth / 4.8);
        bubble = Bitmap.createScaledBitmap(shapeframe, bubble_sizr, bubble_sizr, true);
        result = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);
        // A new blank ARGB bitmap of the photo's size; only the dimensions of the passed
        // finalimage are used here.
        this.finalimage = Bitmap.createBitmap(finalimage.getWidth(), finalimage.getHeight(), Bitmap.Config.ARGB_8888);
        // The output file is fixed at construction, so every recording started by setsavetrue
        // writes to this same file.
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        this.falls = falls;
        // falls must already be assigned, because initBitmaps picks from it; init needs
        // pipBitmaps, balloon and deviceWidth, all set above.
        initBitmaps();
        init();
    }

    // Cuts the photo to the mask shape and draws the frame over it.
    private Bitmap fallingbubbleinpip() {
        // The canvas draws into the shared result bitmap, so the cut-out photo is rebuilt in place
        // on every frame.
        Canvas cv = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        cv.drawBitmap(maskfinalbitmap, 0f, 0f, paint);
        // DST_IN keeps the photo's pixels only where the mask has alpha, scaling them by that
        // alpha; everything outside the mask becomes transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        cv.drawBitmap(mask, 0f, 0f, paint);
        // The xfermode is cleared so the frame is drawn normally on top of the cut-out photo.
        paint.setXfermode(null);
        cv.drawBitmap(shapeframe, 0f, 0f, paint);
        return result;
    }

    /**
     * Lays out two rows: the first row's x starts at deviceWidth/15 and the second row's at
     * deviceWidth/20. Each later x comes from ColorMatrixHelper.nextX applied to the x before it,
     * so these must be computed in order. pipBitmaps needs at least 12 entries here.
     */
    private void init() {

//        1
        xPos0 = deviceWidth / 15;
//        2.
        xPos1 = ColorMatrixHelper.nextX(pipBitmaps.get(1), 2, xPos0, 10);
//        3.
        xPos2 = ColorMatrixHelper.nextX(pipBitmaps.get(2), 2, xPos1, 10);
//        4.
        xPos3 = ColorMatrixHelper.nextX(pipBitmaps.get(3), 2, xPos2, 10);
//        5.
        xPos4 = ColorMatrixHelper.nextX(pipBitmaps.get(4), 2, xPos3, 10);

//        6
        xPos5 = deviceWidth / 20;
//        7
        xPos6 = ColorMatrixHelper.nextX(pipBitmaps.get(5), 2, xPos5, 10);
//        8
        xPos7 = ColorMatrixHelper.nextX(pipBitmaps.get(6), 2, xPos6, 10);
//        9
        xPos8 = ColorMatrixHelper.nextX(pipBitmaps.get(7), 2, xPos7, 10);
//        10
        xPos9 = ColorMatrixHelper.nextX(pipBitmaps.get(8), 2, xPos8, 10);
//        11
        xPos10 = ColorMatrixHelper.nextX(pipBitmaps.get(9), 2, xPos9, 10);
//        12
        xPos11 = ColorMatrixHelper.nextX(pipBitmaps.get(10), 2, xPos10, 10);
//        13
        xPos12 = ColorMatrixHelper.nextX(pipBitmaps.get(11), 2, xPos11, 10);


        // This local shadows the field and holds a third of the height (666 for a height of 2000);
        // the row base positions are measured against it.
        int device_height = this.device_height / 3;
        // 50 * height is computed as an int, then divided by 2000f and truncated: a height of 2000
        // gives 50 and 1920 gives 48.
        bounceUnit = (int) (50 * this.device_height / 2000.0F);
        // Gives 60 at height 2000 and 57 at 1920. The y values below start at the row base minus
        // fractions of these ranges, so items start at different heights and bounce out of step;
        // bounceUnit 50 gives offsets 0, 12, 16, 25 and 50.
        bounce_val1 = (int) (60 * this.device_height / 2000.0F);
//    1
        yPos0 = ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, device_height);
//    2
        yPos1 = ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, device_height) - bounceUnit / 4;
//    3
        yPos2 = ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, device_height) - bounceUnit / 3;
//    4
        yPos3 = ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, device_height) - bounceUnit / 2;
//    5
        yPos4 = ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, device_height) - bounceUnit;


//    6
        yPos5 = ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3, 2, device_height);
//    7
        yPos6 = ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3, 2, device_height) - bounce_val1 / 5;
//    8
        yPos7 = ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3, 2, device_height) - bounce_val1 / 4;
//    9
        yPos8 = ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3, 2, device_height) - bounce_val1 / 3;
//    10
        yPos9 = ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3, 2, device_height) - bounce_val1 / 2;
//    11
        yPos10 = ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3, 2, device_height) - bounce_val1;
//    12
        yPos11 = ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3, 2, device_height) - bounce_val1 / 2;
//    13
        yPos12 = ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3, 2, device_height) - bounce_val1 / 3;


        // Prints the computed positions and sizes to standard output.
        System.out.println("hhhhh  "+yPos0+"  "+yPos1+" "+yPos2+"  "+yPos3+"  "+yPos4+" wii"+deviceWidth+" higg"+this.device_height+" "+bounceUnit);
        System.out.println("ppppp  "+yPos5+" "+yPos6+"   "+yPos7+"  "+yPos8+"  "+yPos9+"  "+yPos10+"  "+yPos11+" "+yPos12);


        // Clearing first keeps a repeated init from doubling the list and its paints.
        bottomtleafList4.clear();
        bubblePaints.clear();
        colorShift = 0;
        // Builds 50 paints whose colour shift runs 0, 100, … 4900, one per bubble.
        for (int i = 0; i < 50; i++) {
            ColorMatrix matrix = new ColorMatrix();

            Paint paint = ColorMatrixHelper.createPaint(ColorMatrixHelper.applyColorShift(matrix, colorShift, matrix));

            bottomtleafList4.add(new Allphotoframes_BottomBubble1(balloon, deviceWidth, deviceWidth,paint));
            bubblePaints.add(paint);
            colorShift += 100;

        }


    }

    private void initBitmaps() {
        // Clearing lets setsavetrue call this again to restart the falling items without doubling
        // them.
        bitmaps_fall.clear();
        Random r = new Random();
        int c_shift = 100;
        // Creates 100 falling items, each with a random bitmap from falls and colour shifts 100,
        // 200, … 10000. An empty falls list makes r.nextInt(0) throw IllegalArgumentException.
        for (int i = 0; i < 100; i++) {
            ColorMatrix matrix = new ColorMatrix();

            Paint paint = ColorMatrixHelper.createPaint(ColorMatrixHelper.applyColorShift(matrix,c_shift, matrix));

            bitmaps_fall.add(new BokeshFalling2(falls.get(r.nextInt(falls.size())), deviceWidth, paint));
            c_shift+=100;
        }
    }


    /**
     * Layers are drawn back to front: blurred background, masked photo, the 13 pip bitmaps,
     * falling items, then the front overlay. Position updates happen after drawing, so they show
     * on the next call. pipBitmaps needs at least 13 entries.
     */
    public Bitmap getBitmap() {
        Bitmap f = fallingbubbleinpip();
        Canvas cv = new Canvas(finalimage);
        cv.drawBitmap(blurbitmap, 0, 0, null);
        // Anchors the masked photo to the bottom-right corner of the output.
        cv.drawBitmap(f, cv.getWidth() - f.getWidth(), cv.getHeight() - f.getHeight(), null);
        //        1.
        cv.drawBitmap(pipBitmaps.get(0), xPos0, yPos0, null);
//        2.
        cv.drawBitmap(pipBitmaps.get(1), xPos1, yPos1, null);
//        3.
        cv.drawBitmap(pipBitmaps.get(2), xPos2, yPos2, null);
//        4.
        cv.drawBitmap(pipBitmaps.get(3), xPos3, yPos3, null);
//        5.
        cv.drawBitmap(pipBitmaps.get(4), xPos4, yPos4, null);


//        6.
        cv.drawBitmap(pipBitmaps.get(5), xPos5, yPos5, null);

        //        7.
        cv.drawBitmap(pipBitmaps.get(6), xPos6, yPos6, null);
//        8.
        cv.drawBitmap(pipBitmaps.get(7), xPos7, yPos7, null);
//        9.
        cv.drawBitmap(pipBitmaps.get(8), xPos8, yPos8, null);
//        10.
        cv.drawBitmap(pipBitmaps.get(9), xPos9, yPos9, null);
//        11.
        cv.drawBitmap(pipBitmaps.get(10), xPos10, yPos10, null);
//        12.
        cv.drawBitmap(pipBitmaps.get(11), xPos11, yPos11, null);
        //        13.
        cv.drawBitmap(pipBitmaps.get(12), xPos12, yPos12, null);



//        Bounce each item up and down by 4px per frame between its base and base minus the bounce range.
        if (yPos0 >= ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, this.device_height / 3)) {
            // The base values here repeat init's firstRowY arguments; if they differ, items drift
            // away from their rows. Because the step is 4, an item may pass a limit by up to 3 px
            // before turning: with range 50 and base 0, yPos0 reaches -52, then climbs back to 0.
            decreaseP = true;
            System.out.println();
        } else if (yPos0 <= (ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, this.device_height / 3) - (this.bounceUnit / 1))) {
            decreaseP = false;
        }
        // An item started between the limits keeps its initial direction until it meets one, which
        // is how the staggered starts from init stay out of step.
        yPos0 = (decreaseP) ? (yPos0 - 4) : (yPos0 + 4);

//        1
        if (yPos1 >= ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, this.device_height / 3)) {
            decrease1 = true;
        } else if (yPos1 <= (ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, this.device_height / 3) - (this.bounceUnit / 1))) {
            decrease1 = false;
        }
        yPos1 = (decrease1) ? (yPos1 - 4) : (yPos1 + 4);

//        2
        if (yPos2 >= ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, this.device_height / 3)) {
            decrease2 = true;
        } else if (yPos2 <= (ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, this.device_height / 3) - (this.bounceUnit / 1))) {
            decrease2 = false;
        }
        yPos2 = (decrease2) ? (yPos2 - 4) : (yPos2 + 4);


//        3

        if (yPos3 >= ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, this.device_height / 3)) {
            decrease3 = true;
        } else if (yPos3 <= (ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, this.device_height / 3) - (this.bounceUnit / 1))) {
            decrease3 = false;
        }
        yPos3 = (decrease3) ? (yPos3 - 4) : (yPos3 + 4);



//        4
        if (yPos4 >= ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, this.device_height / 3)) {
            decrease4 = true;
        } else if (yPos4 <= (ColorMatrixHelper.firstRowY(pipBitmaps.get(0), 2, this.device_height / 3) - (this.bounceUnit / 1))) {
            decrease4 = false;
        }
        yPos4 = (decrease4) ? (yPos4 - 4) : (yPos4 + 4);

//        5
        if (yPos5 >= ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3)) {
            // Second-row items use secondRowY and bounce_val1 in place of firstRowY and
            // bounceUnit, so this row bounces further.
            decrease5 = true;
        } else if (yPos5 <= (ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3) - (this.bounce_val1 / 1))) {
            decrease5 = false;
        }
        yPos5 = (decrease5) ? (yPos5 - 4) : (yPos5 + 4);
//        6
        if (yPos6 >= ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3)) {
            decrease6 = true;
        } else if (yPos6 <= (ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3) - (this.bounce_val1 / 1))) {
            decrease6 = false;
        }
        yPos6 = (decrease6) ? (yPos6 - 4) : (yPos6 + 4);

//        7
        if (yPos7 >= ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3)) {
            decrease7 = true;
        } else if (yPos7 <= (ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3) - (this.bounce_val1 / 1))) {
            decrease7 = false;
        }
        yPos7 = (decrease7) ? (yPos7 - 4) : (yPos7 + 4);
//        8
        if (yPos8 >= ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3)) {
            decrease8 = true;
        } else if (yPos8 <= (ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3) - (this.bounce_val1 / 1))) {
            decrease8 = false;
        }
        yPos8 = (decrease8) ? (yPos8 - 4) : (yPos8 + 4);




//        9
        if (yPos9 >= ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3)) {
            decrease9 = true;
        } else if (yPos9 <= (ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3) - (this.bounce_val1 / 1))) {
            decrease9 = false;
        }
        yPos9 = (decrease9) ? (yPos9 - 4) : (yPos9 + 4);
//        10
        if (yPos10 >= ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3)) {
            decrease10 = true;
        } else if (yPos10 <= (ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3) - (this.bounce_val1 / 1))) {
            decrease10 = false;
        }
        yPos10 = (decrease10) ? (yPos10 - 4) : (yPos10 + 4);


//        11
        if (yPos11 >= ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3)) {
            decrease11 = true;
        } else if (yPos11 <= (ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3) - (this.bounce_val1 / 1))) {
            decrease11 = false;
        }
        yPos11 = (decrease11) ? (yPos11 - 4) : (yPos11 + 4);

//        12
        if (yPos12 >= ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3)) {
            decrease12 = true;
        } else if (yPos12 <= (ColorMatrixHelper.secondRowY(pipBitmaps.get(0), 3,2,this.device_height / 3) - (this.bounce_val1 / 1))) {
            decrease12 = false;
        }
        yPos12 = (decrease12) ? (yPos12 - 4) : (yPos12 + 4);




        // Each item is drawn at its current position and only then advanced, so the frame shows
        // the state from before this call.
        for (int i = 0; i < bitmaps_fall.size(); i++) {
            bitmaps_fall.get(i).drawLeaf(cv);
            bitmaps_fall.get(i).handleFalling(0);
        }

        // frontbitmap is drawn last, so it covers everything, including the falling items.
        if (frontbitmap != null) {
            cv.drawBitmap(frontbitmap, 0, 0, null);
        }

        // The same finalimage instance is returned every time, so callers should not keep it
        // across frames expecting it to stay unchanged.
        return finalimage;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In recording mode each draw both displays and records one frame, so the recording
        // advances at the rate onDraw runs.
        if (videosave) {
            // Progress is lastimage / 180 as a percentage, for example frame 90 reports 50.
            if (lastimage < 180) {
                Bitmap b = getBitmap();
                canvas.drawBitmap(b, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) ((lastimage / 180) * 100));
                screen_recorder.recordBitmap(b);
                // Invalidating here keeps frames coming until 180 have been recorded, regardless
                // of pause.
                invalidate();
                lastimage++;
            } else if (lastimage == 180) {
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    // Resetting only on success leaves lastimage at 180 if finishing fails, so a
                    // later redraw retries finishRecording.
                    lastimage = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }

        } else {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            // With pause set, one frame is drawn and no further redraw is requested, which freezes
            // the animation.
            if (!pause) {
                invalidate();
            }
        }
    }

    /**
     * The invalidate forces a redraw so that clearing pause restarts the self-invalidating loop in
     * onDraw.
     */
    public void pauseVideo(boolean b) {
        this.pause = b;
        invalidate();
    }


    /**
     * Replaces the background layer drawn first in getBitmap from the next frame on.
     */
    public void setblurbitmap(Bitmap blurbitmap) {
        this.blurbitmap = blurbitmap;
        invalidate();
    }

    /**
     * Starts a recording: clears pause, restarts the falling items and creates a new recorder for
     * the fixed output file.
     */
    public void setsavetrue(Bitmap frontbitmap, boolean videosave) {
        this.frontbitmap = frontbitmap;
        this.videosave = videosave;
        pause = false;
        initBitmaps();
        // If no music data is available, music_path keeps its earlier value, which is null unless
        // an earlier call set it.
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        // Recorder size comes from MyApplication.VIDEO_WIDTH and VIDEO_HEIGHT, so frames from
        // getBitmap must suit that size.
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
        screen_recorder.mixure(music_path, 12);

        invalidate();

    }

}
