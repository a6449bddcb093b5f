/*
 * Animates a square scene: each frame redraws the blurred background, moves and draws up to 30
 * balloon sprites, and lays an optional front overlay on top. onDraw adds one sprite with a
 * randomly picked image per draw until the list holds 101, and it redraws continuously. Once
 * setsavetrue enables saving, 300 frames are passed to the ScreenRecorder2 with percent progress
 * sent to the context, which must implement Interfaceclass. After that each draw calls
 * finishRecording and hands the output file to the context when it returns true.
 */
package com.renvomex.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.birthday.Butterfly.ButterFlyDrawable;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView4 extends View {
	private int height, width;
	private int butterflymove;
	private int bubblemove;
	private int lastimage;
	private boolean videosave;
	private final Context context;

	private ButterFlyDrawable flyDrawable;
	private Bitmap finalbitmap, blurbitmap, result, frontbitmap, baloon_image,
			baloon_image2, baloon_image3;

	private ErrorInViewPip errorInView;
	private File file;
	private String music_path;
	private int FIXED_VAL = 2000;
	private ScreenRecorder2 screen_recorder;
	private boolean pause;
	private ArrayList<Allphotoframes_BottomBubble> bottomtleafList = new ArrayList<Allphotoframes_BottomBubble>();

	private static final int MAX_SIZE = 101;
	private Paint mPaint;
	private float buterflyspeed = 0.04f;
	private float direction = 0.01f;
	private float framesrun = 0.05f;

	public PipView4(Context context, Bitmap rotatedBitmap,
			Bitmap blurbitmapData, Bitmap baloon_image,
			Bitmap baloon_image2Data, Bitmap baloon_image3Data, int width) {

		super(context);
		this.context = context;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.finalbitmap = rotatedBitmap;
		this.blurbitmap = blurbitmapData;
		this.width = width;
		this.height = width;

		this.baloon_image = baloon_image;
		this.baloon_image2 = baloon_image2Data;
		this.baloon_image3 = baloon_image3Data;
		// The scratch bitmap is width by width, matching the square height set above;
		// getFinalBitmap reuses and returns it on every frame.
		result = Bitmap.createBitmap(width, width, Config.ARGB_8888);

		file = new File(Constants.birthday_creation, Constants.getVideoName());
		invalidate();

	}

	private Bitmap getFinalBitmap() {

		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(blurbitmap, 0, 0, null);

		// Only the first 30 sprites are updated and drawn, though the list grows to 101; with 50
		// in the list, size is 30.
		final int size = Math.min(30, bottomtleafList.size());
		for (int i = 0; i < size; i++) {
			Allphotoframes_BottomBubble leaf = bottomtleafList.get(i);
			System.out.println("csdkhds    2222222222  " + bottomtleafList.size());
			leaf.handleFalling();
			leaf.drawLeaf(canvas);
		}
		if (frontbitmap != null) {
			canvas.drawBitmap(frontbitmap, 0, 0, null);
		}

		return result;
	}

	private void go() {
		if (errorInView != null) {
			errorInView.onError();
		}
	}

@Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bottomtleafList.size() < MAX_SIZE)
        {
        	Bitmap petalBitmap = baloon_image;
        	Random rand = new Random();
            // nextInt(3) returns 0, 1 or 2 with equal chance, so each of the three balloon images
            // is picked about a third of the time.
            int no = rand.nextInt(3);

            switch (no) {
                case 0:
                    petalBitmap = baloon_image2;
                    break;
                case 1:
                    petalBitmap = baloon_image3;
                    break;
                default:
                    petalBitmap = baloon_image;
            }
            
              // Each sprite gets its own Paint and the canvas size at the moment it is made.
              Allphotoframes_BottomBubble newLeaf = new Allphotoframes_BottomBubble(petalBitmap,
                    canvas.getHeight(), canvas.getWidth(), new Paint());
              System.out.println("csdkhds    size  " + bottomtleafList.size());
            bottomtleafList.add(newLeaf);
        }
        if (!videosave) {
            Bitmap mBitmap = getFinalBitmap();
            canvas.drawBitmap(mBitmap, 0, 0, null);
            // Preview invalidates after every draw, so a new frame is built on each pass.
            invalidate();
            return;
        }
        if (lastimage < 300) {
            Bitmap mBitmap = getFinalBitmap();
            canvas.drawBitmap(mBitmap, 0, 0, null);

            // Progress is the share of 300 frames: at lastimage 150 the context receives 50.
            screen_recorder.recordBitmap(mBitmap);

            ((Interfaceclass) context).onframecapture((int) ((lastimage / 300f) * 100));
            invalidate();
            lastimage = lastimage + 1;

        } else {
            // Past 300 frames the view only draws. Once finishRecording returns true, the counter resets
            // and the file is handed to the context.
            canvas.drawBitmap(getFinalBitmap(), 0, 0, null);
            if (screen_recorder.finishRecording()) {
                lastimage = 0;

                ((Interfaceclass) context).onframecapture(file);
            }
        }
    }

	public void pauseVideo(boolean pause) {
		this.pause = pause;
		invalidate();
	}

	public void setblurbitmap(final Bitmap blurbitmapData) {

		// The new background shows from the next frame, which invalidate schedules.
		this.blurbitmap = blurbitmapData;

		invalidate();

	}

	public void setsavetrue(Bitmap frontbitmap2, boolean save) {

		this.frontbitmap = frontbitmap2;

		this.videosave = save;

		// Without music data music_path stays as it was, null on first use, and mixure still
		// receives it.
		if (MyApplication.getInstance().getMusicData() != null) {
			music_path = MyApplication.getInstance().getMusicData().track_data;
		}

		// A new recorder is built on each call, writing to the file named in the constructor.
		screen_recorder = new ScreenRecorder2(context, file,
				MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
		screen_recorder.mixure(music_path,14);

	}
}
