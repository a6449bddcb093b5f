/*
 * Animates a masked photo inside a shape frame over a background, with two kinds of falling
 * particles behind and in front of it, and can record the frames to a video file. The constructor
 * builds the masked photo once. onDraw adds one particle to each of four lists per frame, has
 * getBitmap composite the scene into one reused bitmap, and invalidates itself so drawing loops.
 * setsavetrue clears the particles, creates a ScreenRecorder2 and switches onDraw into recording
 * mode, where each frame is also recorded and progress is reported through the context, which must
 * implement Interfaceclass.
 */
package com.renvomex.love.love_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.util.graphics.bitmap.helper.ColorMatrixHelper;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Love_Lanthern extends View {

    public Bitmap maskfinalbitmap;
    public Bitmap shapeframe;
    public Bitmap mask;
    public String music_path;
    public int size;
    public ArrayList<Petaals_Falling> flowerListb = new ArrayList<>();
    public ArrayList<Petaals_Falling> flowerList = new ArrayList<>();
    public ArrayList<Petaals_Falling> flowerList1b = new ArrayList<>();
    public ArrayList<Petaals_Falling> flowerList1 = new ArrayList<>();
    public Bitmap frontbitmap, blurbitmap;
    /**
     * Frame counter for recording mode; onDraw records while it is below 250 and sets it back to 0
     * only when the recorder reports it has finished.
     */
    public float lastimage;
    public int FIXED_VAL = 2000;
    public Context context;
    public Bitmap maskpipimage;
    public boolean videosave;
    public ScreenRecorder2 screen_recorder;
    public File file;
    public Bitmap bubble, petalb;
    /**
     * Target of maskpip, sized to shapeframe; being final, it must be assigned in the constructor
     * before maskpip can run.
     */
    public final Bitmap result;
    public Bitmap finalimage;

    public Love_Lanthern(Context context, int size, Bitmap bitmap, Bitmap blur_bitmap, Bitmap mask, Bitmap shapeframe, Bitmap bubble, Bitmap petalb, Bitmap maskpipimage) {
        super(context);
        this.context = context;
        // The output path is fixed once here, so every recording made by this view instance writes
        // to the same file.
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        this.blurbitmap = blur_bitmap;

        this.mask = mask;
        this.shapeframe = shapeframe;
        // The photo is scaled to exactly the mask's size so the DST_IN pass in maskpip lines up
        // pixel for pixel at the origin.
        maskfinalbitmap = Bitmap.createScaledBitmap(bitmap, mask.getWidth(), mask.getHeight(), true);

        this.bubble = bubble;
        this.petalb = petalb;
        this.size = size;
        result = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);
        // Sized to the source bitmap and reused by every getBitmap call rather than allocated per
        // frame.
        finalimage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (maskpipimage != null) {
            this.maskpipimage = maskpipimage;
        } else {
            // maskpip reads result and maskfinalbitmap, both assigned above; calling it earlier
            // would reach them before they are set.
            this.maskpipimage = maskpip();
        }

    }

    private Bitmap maskpip() {
        Canvas pipcanvas = new Canvas(result);
        Paint pipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pipPaint.setAntiAlias(true);
        pipPaint.setFilterBitmap(true);
        pipPaint.setDither(true);
        pipcanvas.drawBitmap(maskfinalbitmap, 0, 0, pipPaint);
        // DST_IN keeps the photo's pixels only where the mask has alpha, scaled by that alpha, so
        // the photo takes the mask's shape before the frame is drawn normally on top.
        pipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        pipcanvas.drawBitmap(mask, 0, 0, pipPaint);
        pipPaint.setXfermode(null);
        pipcanvas.drawBitmap(shapeframe, 0, 0, pipPaint);
        return result;
    }

    public Bitmap getBitmap() {
        Canvas canvas = new Canvas(finalimage);
        // Every frame draws into the same bitmap, so the background goes first to cover the
        // previous frame wherever it is opaque.
        canvas.drawBitmap(blurbitmap, 0, 0, null);


        // Only the first 20 entries of this list and of flowerList1 are advanced and drawn; for
        // example, after 30 frames flowerListb holds 30 particles and 20 of them move.
        int min = Math.min(20, flowerListb.size());
        for (int i = 0; i < min; i++) {
            Petaals_Falling petaals_falling = flowerListb.get(i);
            // Each particle is advanced before it is drawn, so one call moves every drawn particle
            // one step; the string argument is passed through as given.
            petaals_falling.handleFalling("alex");
            petaals_falling.drawLeaf(canvas, true);
        }
        for (int i = 0; i < flowerList1b.size(); i++) {
            Petaals_Falling petaals_falling = flowerList1b.get(i);
            petaals_falling.handleFalling("1");
            petaals_falling.drawLeaf(canvas, false);
        }
        // Layer order matters: particles drawn before this line appear behind the masked photo,
        // and those drawn after it appear in front.
        canvas.drawBitmap(maskpipimage, ColorMatrixHelper.getOffsetX(maskpipimage, canvas.getWidth(), 2), 0, null);
        for (int i = 0; i < flowerList.size(); i++) {
            Petaals_Falling petaals_falling = flowerList.get(i);
            petaals_falling.handleFalling("alex");
            petaals_falling.drawLeaf(canvas, true);
        }
        int min3 = Math.min(20, this.flowerList1.size());
        for (int i = 0; i < min3; i++) {
            Petaals_Falling petaals_falling = flowerList1.get(i);
            petaals_falling.handleFalling("1");
            petaals_falling.drawLeaf(canvas, false);
        }
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }
        return finalimage;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While a list holds fewer than 51 particles, one is added per frame, so each list reaches
        // 51 after 51 frames and stays there.
        if (flowerList.size() < 51) {
            flowerList.add(new Petaals_Falling(bubble, size, size));
        }

        if (flowerList1.size() < 51) {
            flowerList1.add(new Petaals_Falling(bubble, size, size));
        }

        if (flowerListb.size() < 51) {
            flowerListb.add(new Petaals_Falling(petalb, size, size));
        }

        if (flowerList1b.size() < 51) {
            flowerList1b.add(new Petaals_Falling(petalb, size, size));
        }

        if (!videosave) {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
        } else if (lastimage < 270.0f - 20) {
            Bitmap bitmap = getBitmap();
            canvas.drawBitmap(bitmap, 0, 0, null);
            ((Interfaceclass) context).onframecapture((int) (((float) (lastimage / 270.0f) * 100)));
            screen_recorder.recordBitmap(bitmap);
            lastimage += 1.0f;
        } else {
            // all frames recorded: wait for the recorder to finish, then stop redrawing
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            if (screen_recorder.finishRecording()) {
                // Resetting only here leaves the counter at 250 until finishRecording returns
                // true.
                lastimage = 0;
                ((Interfaceclass) context).onframecapture(file);
            }
            return;
        }
        // This repaint request is what keeps both the preview and the recording loop running; the
        // finishing branch returns before it.
        this.invalidate();
    }

    public void setblurbitmap(Bitmap blurmaskbitmap) {
        this.blurbitmap = blurmaskbitmap;
        invalidate();
    }

    /**
     * Clearing the lists restarts particle build-up from empty. music_path keeps its previous
     * value when no music data is set, and a recorder is created whatever b is.
     */
    public void setsavetrue(Bitmap bitmap, boolean b) {

        this.frontbitmap = bitmap;
        videosave = b;
        flowerListb.clear();
        flowerList1b.clear();
        flowerList.clear();
        flowerList1.clear();

        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        screen_recorder.mixure(music_path, 14);
        invalidate();
    }
}
