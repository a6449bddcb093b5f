/*
 * Renders an animated birthday card frame by frame into an offscreen square bitmap and either
 * loops it as a preview or feeds it to a ScreenRecorder2 to build a video. init scales four corner
 * images, loads a text image and builds 50 falling leaves. get_bitmap composes the background, the
 * optional overlay, a bouncing text image, alternating corner images and, in part of each cycle,
 * the leaves, and it advances all of this state on each call. setsavetrue13 must run first so that
 * the recorder exists; onDraw then captures 270 frames, reports progress to the hosting context
 * and hands over the finished file.
 */
package com.renvomex.birthday.Views;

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
import com.renvomex.graphics.color.filter.util.ColorMatrixHelper;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class FallingFlowers extends View {
    public ArrayList<Bitmap> bitmaps = new ArrayList();
    public ArrayList<Bitmap> scaledBitmaps = new ArrayList();
    /**
     * Leaves move and are drawn only while phase is between 21 and 40.
     */
    public ArrayList<Allphotoframes_BottomBubble2> bottomtleafList = new ArrayList();
    public Bitmap background;
    public Context context;
    public boolean increasing;
    public boolean first;
    public int[] petalResIds = new int[]{R.drawable.bd_flower_rotation1, R.drawable.bd_flower_rotation2, R.drawable.bd_flowerleftside1, R.drawable.bd_flowerleftside2};
    public ArrayList<Paint> paints = new ArrayList();
    public Bitmap overlay;

    public Paint paint = new Paint();
    public boolean pause = false;
    public Bitmap text;
    public final File file;
    public int FIXED_VAL = 2000;
    /**
     * Offset for the next leaf paint; each init adds 100 per leaf and nothing resets it, so a
     * second init starts from 5000.
     */
    public int colorOffset = 0;
    public Random random = new Random();
    public int recordedFrames;
    public boolean save;
    public ScreenRecorder2 screen_recorder;
    public int recording_size;
    public int size;
    public int phase;//animation phase
    public String music_path;
    public int x;
    public int y;
    public boolean yes;

    /**
     * bitmaps must hold at least five images, since init picks leaf images from indices 0 to 4.
     */
    public FallingFlowers(Context context, Bitmap background, int size, ArrayList<Bitmap> bitmaps, ArrayList<Bitmap> bitmaps2) {
        super(context);
        this.bitmaps = new ArrayList();
        this.scaledBitmaps = new ArrayList();
        this.paints = new ArrayList();
        this.bottomtleafList = new ArrayList();
        this.pause = false;
        this.FIXED_VAL = 2000;
        this.context = context;
        this.background = background;
        this.size = size;
        this.bitmaps = bitmaps;
        this.paint.setStyle(Paint.Style.FILL);
        this.file = new File(Constants.birthday_creation, Constants.getVideoName());
        init();
    }

    /**
     * Clears the leaves and paints before refilling them, so calling it again restarts the fall
     * and the text position.
     */
    private void init() {
        this.bottomtleafList.clear();
        this.paints.clear();


        this.x = this.size / 4;
        this.y = this.size / 2;

        for (int i : this.petalResIds) {
            this.scaledBitmaps.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), i), this.size / 3, this.size / 3, true));
        }

        this.text = BitmapFactory.decodeResource(getResources(), R.drawable.bd_flower_text);
        for (int i2 = 0; i2 < 50; i2++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint leafPaint = ColorMatrixHelper.createPaint(ColorMatrixHelper.shiftColor(colorMatrix, colorOffset, colorMatrix));
            bottomtleafList.add(new Allphotoframes_BottomBubble2(this.bitmaps.get(random.nextInt(5)), this.size, this.size));
            paints.add(leafPaint);
            colorOffset += 100;
        }
    }

    /**
     * Each call moves the text by one pixel and phase by one, so calling it once per shown frame
     * keeps the intended timing.
     */
    public Bitmap get_bitmap() {
        Bitmap bitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, 0.0f, 0.0f, null);
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0f, 0f, null);
        }
        canvas.drawBitmap(this.text, (float) this.x, (float) this.y, null);
        // While increasing is set, x and y both grow. With size 800 the text walks from (200, 400)
        // to (250, 450), one pixel per frame, and then walks back.
        if (this.x <= this.size / 4 && this.y <= this.size / 2) {
            increasing = true;
        } else if (this.x >= (this.size / 4) + 50 && this.y >= (this.size / 2) + 50) {
            increasing = false;
        }
        if (increasing) {
            this.y++;
            this.x++;
        } else {
            this.y--;
            this.x--;
        }
        // Phase 0 to 20 shows corner images 0 and 2, and phase 21 to 40 shows images 1 and 3 and
        // moves the leaves. At 41, phase drops to 0 and this frame falls through to the first
        // pair, leaving phase at 1, so each later cycle is 41 frames: 21 of one pair and 20 of the
        // other.
        if (this.phase > 20) {
            if (this.phase <= 40) {
                canvas.drawBitmap(scaledBitmaps.get(1), (float) (this.size - scaledBitmaps.get(1).getWidth()), (float) (this.size - scaledBitmaps.get(1).getHeight()), null);
                canvas.drawBitmap(scaledBitmaps.get(3), 0.0f, (float) (this.size - scaledBitmaps.get(3).getHeight()), null);

                this.phase++;
                for (int i = 0; i < this.bottomtleafList.size(); i++) {
                    Allphotoframes_BottomBubble2 allphotoframes_BottomBubble2 = this.bottomtleafList.get(i);
                    allphotoframes_BottomBubble2.handleFalling();
                    allphotoframes_BottomBubble2.drawLeaf(canvas);

                }
                return bitmap;
            }
            this.phase = 0;
        }
        canvas.drawBitmap(scaledBitmaps.get(0), (float) (this.size - scaledBitmaps.get(0).getWidth()), (float) (this.size - scaledBitmaps.get(0).getHeight()), null);
        canvas.drawBitmap(scaledBitmaps.get(2), 0.0f, (float) (this.size - scaledBitmaps.get(2).getHeight()), null);
        this.phase++;
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (save) {

            if (recordedFrames < 270) {

                // The first recorded frame rebuilds the leaves and the text position so the video
                // starts fresh; phase is kept.
                if (!first) {
                    init();
                    first = true;
                }
                Bitmap bitmap = get_bitmap();
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);

                ((Interfaceclass) context).onframecapture((int) (recordedFrames / 270f * 100.0f));

                // The progress just sent is recordedFrames out of 270 as a truncated percentage,
                // e.g. frame 135 gives 50; the context must implement Interfaceclass or the cast
                // throws.
                screen_recorder.recordBitmap(bitmap);
                invalidate();
                recordedFrames++;
            } else if (recordedFrames == 270) {
                // At 270, one last frame is shown but not recorded, and no invalidate follows; the
                // state resets and the file goes out only if finishRecording returns true.
                canvas.drawBitmap(get_bitmap(), 0.0f, 0.0f, null);
                if (screen_recorder.finishRecording()) {
                    save = false;
                    recordedFrames = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }
        } else {
            canvas.drawBitmap(get_bitmap(), 0.0f, 0.0f, null);
            invalidate();
        }
    }

    /**
     * Creates the recorder that onDraw needs, at the application's video size and 15 frames per
     * second, and passes the chosen track path to mixure; with no music data, music_path keeps its
     * earlier value, which is null at first.
     */
    public void setsavetrue13(Bitmap overlay, boolean save) {
        this.overlay = overlay;
        this.save = save;
        this.pause = false;

        if (MyApplication.getInstance().getMusicData() != null) {
            this.music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        this.screen_recorder = new ScreenRecorder2(this.context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, this.FIXED_VAL);

        this.screen_recorder.mixure(this.music_path, 18);
        invalidate();
    }
}
