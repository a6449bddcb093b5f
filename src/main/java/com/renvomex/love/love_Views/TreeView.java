/*
 * Displays a Tree animation drawn from the supplied image, with invalidate at the end of onDraw
 * keeping frames coming and a fresh Tree built each time the previous one finishes. The Tree lives
 * in a static field, so all instances share it. After setsavetrue, each frame plus an overlay is
 * composed into a square buffer and fed to a ScreenRecorder2 for 300 frames. Progress and then the
 * file are reported through the Context as an Interfaceclass.
 */
package com.renvomex.love.love_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;

public class TreeView extends View {
    public static Tree tree;
    public final File file;
    public String music_path;
    public Context context;
    public Bitmap finalBitmap;
    public boolean recording = false;
    public boolean recycleviewimage = true;
    public Bitmap outputBitmap;
    public ScreenRecorder2 screen_recorder;
    public int scrennshot;
    public int FIXED_VAL=2000;

    public TreeView(Context context, Bitmap image, int resolution) {
        super(context);
        this.context = context;
        this.finalBitmap = image;
        // Square output buffer reused by every getBitmap call.
        this.outputBitmap = Bitmap.createBitmap(resolution, resolution, Bitmap.Config.ARGB_8888);
        this.file = new File(Constants.birthday_creation, Constants.getVideoName());
    }

    public Bitmap getBitmap() {
        Canvas canvas = new Canvas(this.outputBitmap);
        // Created lazily so getBitmap works even before onDraw has built a tree.
        if (tree == null) {
            tree = new Tree(getWidth(), getHeight());
        }
        canvas.drawBitmap(tree.draw(this.finalBitmap), 0, 0, null);

        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
        return this.outputBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (tree == null || this.recycleviewimage) {
            tree = new Tree(getWidth(), getHeight());
        }
        // Once the tree finishes, the next onDraw replaces it.
        this.recycleviewimage = tree.finished;
        if (!this.recording) {
            canvas.drawBitmap(tree.draw(this.finalBitmap), 0, 0, null);
        } else if (scrennshot >= 300) {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            if (screen_recorder.finishRecording()) {
                this.recording = false;
                scrennshot = 0;
                ((Interfaceclass) context).onframecapture(file);
            }
            return;
        } else {
            Bitmap btIn = getBitmap();
            canvas.drawBitmap(btIn, 0, 0, null);
            ((Interfaceclass) this.context).onframecapture((int) (((((float) this.scrennshot) / 300.0f) * 100.0f)));
            screen_recorder.recordBitmap(btIn);
            this.scrennshot++;
        }
        invalidate();
    }

    public void setsavetrue(Bitmap mutableBitmap) {
        overlayBitmap=mutableBitmap;
        // Forces a fresh tree so recording starts at the beginning of the animation.
        this.recycleviewimage = true;
        this.recording = true;
        if (MyApplication.getInstance().getMusicData() != null) {
            this.music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
        screen_recorder.mixure(music_path, 14);
        invalidate();
    }
    public Bitmap overlayBitmap;
}
