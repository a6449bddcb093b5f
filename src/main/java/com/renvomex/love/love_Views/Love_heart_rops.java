/*
 * Renders an animated square scene of side size and, once recording is switched on, feeds the same
 * frames to a ScreenRecorder2. Each getBitmap call builds a new frame in layers: the background,
 * then 50 bubble objects made from the pink love bitmap (each advanced with handleFalling and then
 * drawn), then the grass strip along the bottom, then side and centre figures. The figure frames
 * are chosen by sideFrameCounter and centerFrameCounter, which getBitmap itself advances. onDraw
 * shows each frame and calls invalidate to request the next one. After setsavetrue, onDraw also
 * records every frame, reports percent progress to the context (which must implement
 * Interfaceclass) and hands over the output file after 270 frames.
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
import com.renvomex.common.util.graphics.helper.ColorMatrixHelper;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Love_heart_rops extends View {
    /**
     * Rebuilt by initial with 50 entries; getBitmap advances and draws every entry once per call,
     * in list order, so later entries paint over earlier ones.
     */
    public ArrayList<Allphotoframes_BottomBubble> bottomtleafList;
    public Bitmap background;
    public Context context;
    public Bitmap final_masked_image;
    public Bitmap dip_mask2;
    public Bitmap grass;
    public int size;
    public Bitmap rightAirFrame1;
    public Bitmap rightAirFrame2;
    public Bitmap rightAirFrame3;
    public Bitmap leftAirFrame1;
    public Bitmap leftAirFrame2;
    public Bitmap leftAirFrame3;
    public Bitmap inAir1, inAir2, inAir3, inAir4;
    /**
     * Passed as the last argument of the ScreenRecorder2 constructor in setsavetrue.
     */
    public int FIXED_VAL = 2000;

    /**
     * Set by setsavetrue; getBitmap draws it over the whole frame only in the branch where side
     * frame 3 is shown and centerFrameCounter is 31 to 40.
     */
    public Bitmap overlayBitmap;
    public Bitmap heart,blur_img,small_heart;
    /**
     * Both counters start at 0 and are advanced only by getBitmap, so the animation follows the
     * number of frames drawn, not elapsed time.
     */
    public int sideFrameCounter=0;
    public int centerFrameCounter=0;
    public int mm;

    public ArrayList<Paint> paints;
    /**
     * When true, onDraw records every frame it draws; set by setsavetrue.
     */
    public boolean saving;
    public ScreenRecorder2 screen_recorder;
    /**
     * Number of frames recorded since recording began; onDraw stops recording when it reaches 270.
     */
    public int screenshots;
    public Bitmap love;
    /**
     * Target video file, fixed at construction, so every recording started by setsavetrue writes
     * to the same path.
     */
    public final File file;
    public Bitmap bitmap4;

    public String music_path;

    public Love_heart_rops(Context context, Bitmap final_masked_image, Bitmap background,
                           int size, Bitmap dip_mask2,
                           Bitmap heart, Bitmap small_heart, Bitmap bitmap4, Bitmap blur_img) {
        super(context);
        this.bottomtleafList = new ArrayList<Allphotoframes_BottomBubble>();
        this.paints = new ArrayList<Paint>();

        this.background = background;
        this.context = context;
        this.dip_mask2 = dip_mask2;
        this.heart = heart;
        this.blur_img=blur_img;
        this.small_heart=small_heart;
        // Loaded before the closing initial(0) call because initial hands love to every bubble;
        // size is set before that call for the same reason.
        love = BitmapFactory.decodeResource(getResources(), R.drawable.pink_love);
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        this.size = size;
        grass = BitmapFactory.decodeResource(getResources(), R.drawable.lovle_grass);
        // Stretched to the frame width while keeping its decoded height, so it spans the bottom
        // edge exactly.
        grass = Bitmap.createScaledBitmap(grass, size, grass.getHeight(), true);


        leftAirFrame1 = BitmapFactory.decodeResource(getResources(), R.drawable.love_air11);
        leftAirFrame1 = Bitmap.createScaledBitmap(leftAirFrame1, leftAirFrame1.getWidth(), leftAirFrame1.getHeight(), true);

        leftAirFrame2 = BitmapFactory.decodeResource(getResources(), R.drawable.love_air12);
        leftAirFrame2 = Bitmap.createScaledBitmap(leftAirFrame2, leftAirFrame2.getWidth(), leftAirFrame2.getHeight(), true);

        leftAirFrame3 = BitmapFactory.decodeResource(getResources(), R.drawable.love_air13);
        leftAirFrame3 = Bitmap.createScaledBitmap(leftAirFrame3, leftAirFrame3.getWidth(), leftAirFrame3.getHeight(), true);


        rightAirFrame1 = BitmapFactory.decodeResource(getResources(), R.drawable.love_air21);
        rightAirFrame1 = Bitmap.createScaledBitmap(rightAirFrame1, rightAirFrame1.getWidth(), rightAirFrame1.getHeight(), true);

        rightAirFrame2 = BitmapFactory.decodeResource(getResources(), R.drawable.love_air22);
        rightAirFrame2 = Bitmap.createScaledBitmap(rightAirFrame2, rightAirFrame2.getWidth(), rightAirFrame2.getHeight(), true);

        rightAirFrame3 = BitmapFactory.decodeResource(getResources(), R.drawable.love_air23);
        rightAirFrame3 = Bitmap.createScaledBitmap(rightAirFrame3, rightAirFrame3.getWidth(), rightAirFrame3.getHeight(), true);

        inAir1 = BitmapFactory.decodeResource(getResources(), R.drawable.lovein_air1);
        // The centre figures are halved by integer division; for example a 301 by 400 decode
        // becomes 150 by 200.
        inAir1 = Bitmap.createScaledBitmap(inAir1, inAir1.getWidth()/2, inAir1.getHeight()/2, true);

        inAir2 = BitmapFactory.decodeResource(getResources(), R.drawable.lovein_air2);
        inAir2 = Bitmap.createScaledBitmap(inAir2, inAir2.getWidth()/2, inAir2.getHeight()/2, true);

        inAir3 = BitmapFactory.decodeResource(getResources(), R.drawable.lovein_air3);
        inAir3 = Bitmap.createScaledBitmap(inAir3, inAir3.getWidth()/2, inAir3.getHeight()/2, true);

        inAir4 = BitmapFactory.decodeResource(getResources(), R.drawable.lovein_air);
        inAir4 = Bitmap.createScaledBitmap(inAir4, inAir4.getWidth()/2, inAir4.getHeight()/2, true);


        initial(0);


    }


    /**
     * Clears the bubble list and fills it with 50 new bubbles, each with its own Paint from
     * ColorMatrixHelper.adjustColorMatrix applied with initial_value. That value grows by 100 per
     * bubble, so from initial(0) it runs 0, 100, 200 up to 4900. paints is appended to and never
     * cleared.
     */
    private void initial(int initial_value) {
        bottomtleafList.clear();

        for (int i = 0; i < 50; i++) {

            ColorMatrix colorMatrix = new ColorMatrix();
            // A fresh ColorMatrix is made on each pass and passed as both matrix arguments, so
            // nothing from one bubble's matrix carries into the next.
            Paint desPaint = ColorMatrixHelper.createPaint(
                    ColorMatrixHelper.adjustColorMatrix(colorMatrix, initial_value, colorMatrix));
            bottomtleafList.add(new Allphotoframes_BottomBubble(love,
                    size, size, desPaint));
            paints.add(desPaint);

            initial_value += 100;
        }
    }

    /** Draws one frame; sideFrameCounter selects the side frames, centerFrameCounter the centre. */
    public Bitmap getBitmap() {
        // Each call allocates a new size by size bitmap, so a returned frame is never drawn over
        // by a later call.
        Bitmap output = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint transparentPaint = new Paint();
        transparentPaint.setAntiAlias(true);

        Paint paintRect = new Paint();
        paintRect.setAntiAlias(true);


        // Drawn first, at the origin and without scaling, so everything after it is layered on
        // top.
        canvas.drawBitmap(background, 0, 0, null);

        for (int i = 0; i < bottomtleafList.size(); i++) {
            Allphotoframes_BottomBubble f = bottomtleafList.get(i);
            // Each bubble is stepped before it is drawn, so every getBitmap call moves the
            // animation forward, even when the frame is only shown.
            f.handleFalling();

            f.drawLeaf(canvas);

            if (saving) {
                if (bottomtleafList.get(0).getY() > size) {
                    saving = true;
                }
            }

        }

        // Bottom-aligned and drawn after the bubbles, so it covers them; with size 1080 and a
        // 200-pixel grass strip it starts at y = 880.
        canvas.drawBitmap(grass, 0, size - grass.getHeight(), null);


        // sideFrameCounter picks the side figures: 0–25 draws frame 1, 26–50 frame 2 and 51–75
        // frame 3. At 76 it resets to 0 and this call draws frame 1, so one cycle is 76 calls.
        if (sideFrameCounter > 25) {
            // Each branch draws its figures and returns early, so only one side frame is drawn per
            // call, and the frame 1 code at the end runs only for counters 0 to 25 or right after
            // the reset.
            if (sideFrameCounter <= 50 && sideFrameCounter > 25) {
                // Left figure x is size/2 minus 1.25 of its width and right figure x is size minus
                // 1.75 of its width; with size 1000 and width 200 that gives 250 and 650. Both
                // figures end grass height / 7 above the frame bottom, so they overlap the grass.
                canvas.drawBitmap(leftAirFrame2, size / 2 - leftAirFrame2.getWidth() - leftAirFrame2.getWidth() / 4, size - leftAirFrame2.getHeight() - grass.getHeight() / 7, null);
                canvas.drawBitmap(rightAirFrame2, (size - rightAirFrame2.getWidth() * 2 + rightAirFrame2.getWidth() / 4), size - rightAirFrame2.getHeight() - grass.getHeight() / 7, null);
                sideFrameCounter++;

                // Centred horizontally, with its bottom on the top edge of the grass.
                canvas.drawBitmap(inAir1, size / 2 - inAir1.getWidth() / 2, size - grass.getHeight() - inAir1.getHeight(), null);
                centerFrameCounter++;
                return output;
            } else if (sideFrameCounter <= 75 && sideFrameCounter > 50) {
                canvas.drawBitmap(leftAirFrame3, size / 2 - leftAirFrame3.getWidth() - leftAirFrame3.getWidth() / 4, size - leftAirFrame3.getHeight() - grass.getHeight() / 7, null);
                canvas.drawBitmap(rightAirFrame3, (size - rightAirFrame3.getWidth() * 2 + rightAirFrame3.getWidth() / 4), size - rightAirFrame3.getHeight() - grass.getHeight() / 7, null);
                sideFrameCounter++;

                // centerFrameCounter is consulted only during side frame 3. From 11 to 20 it draws
                // inAir2, 21–30 inAir3 and 31–40 inAir4. Above 40 it resets to 0 and draws inAir1,
                // and at 10 or below it draws inAir1.
                if (centerFrameCounter > 10) {
                    // In the first cycle the counter reaches side frame 3 at 51, because it was
                    // incremented on all 26 frame 1 and 25 frame 2 calls; 51 is above 40, so it
                    // resets to 0 and inAir1 is drawn.
                    if (centerFrameCounter <= 20 && centerFrameCounter > 10) {
                        canvas.drawBitmap(inAir2, size / 2 - inAir2.getWidth() / 2, size - grass.getHeight() - inAir2.getHeight(), null);
                        centerFrameCounter++;
                        return output;
                    } else if (centerFrameCounter <= 30 && centerFrameCounter > 20) {
                        canvas.drawBitmap(inAir3, size / 2 - inAir3.getWidth() / 2, size - grass.getHeight() - inAir3.getHeight(), null);
                        centerFrameCounter++;
                        return output;
                    } else if (centerFrameCounter <= 40 && centerFrameCounter > 30) {
                        canvas.drawBitmap(inAir4, size / 2 - inAir4.getWidth() / 2, size - grass.getHeight() - inAir4.getHeight(), null);
                        centerFrameCounter++;

                        // Drawn last, so the overlay covers the scene and the figures in this
                        // frame.
                        if (overlayBitmap != null) {
                            canvas.drawBitmap(overlayBitmap, 0, 0, null);
                        }
                        return output;
                    } else {
                        // After the reset, control falls through to the inAir1 draw below, which
                        // leaves the counter at 1.
                        centerFrameCounter = 0;
                    }
                }

                canvas.drawBitmap(inAir1, size / 2 - inAir1.getWidth() / 2, size - grass.getHeight() - inAir1.getHeight(), null);
                centerFrameCounter++;
                return output;
            } else {
                // Reached at 76; after the reset, control falls through to the frame 1 code, which
                // leaves the counter at 1.
                sideFrameCounter = 0;
            }
        }


        // Side frame 1, used for counters 0 to 25 and for the call that resets from 76.
        canvas.drawBitmap(leftAirFrame1, size / 2 - leftAirFrame1.getWidth() - leftAirFrame1.getWidth() / 4, size - leftAirFrame1.getHeight() - grass.getHeight() / 7, null);
        canvas.drawBitmap(rightAirFrame1, (size - rightAirFrame1.getWidth() * 2 + rightAirFrame1.getWidth() / 4), size - rightAirFrame1.getHeight() - grass.getHeight() / 7, null);
        sideFrameCounter++;

        canvas.drawBitmap(inAir1, size / 2 - inAir1.getWidth() / 2, size - grass.getHeight() - inAir1.getHeight(), null);
        // Incremented on every call, including calls in side frames 1 and 2, which do not read it.
        centerFrameCounter++;
        return output;
    }

    /**
     * Three modes: display only, record each frame, and finish once 270 frames are recorded.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Not recording: only show the next frame.
        if (!saving) {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
        } else if (screenshots >= 270) {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            if (screen_recorder.finishRecording()) {
                screenshots = 0;
                ((Interfaceclass) context).onframecapture(file);
            }
            return;
        } else {

            Bitmap bitmap = getBitmap();
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Whole percent, rounded down by the cast; 135 frames gives 50 and 269 gives 99.
            int per = (int) ((screenshots / (float) 270) * 100);
            ((Interfaceclass) context).onframecapture(per);
            // The bitmap just shown is the one recorded, so the video matches the screen.
            screen_recorder.recordBitmap(bitmap);

            screenshots++;
        }

        // Requests another onDraw, which keeps the animation and the recording running frame after
        // frame.
        invalidate();
    }

    /**
     * Starts recording: stores the flag and the overlay, reads the track path from MyApplication
     * if music data exists, builds a new ScreenRecorder2 for file and passes the path to mixure.
     * Without music data music_path keeps its previous value, null if never set. screenshots is
     * not reset here; onDraw resets it only after finishRecording succeeds.
     */
    public void setsavetrue(Bitmap bitmap, boolean b) {
        this.saving = b;
        this.overlayBitmap = bitmap;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,
                15.0F, FIXED_VAL);
        screen_recorder.mixure(music_path, 14);
        // Schedules onDraw so recording begins with the next drawn frame.
        invalidate();
    }
}
