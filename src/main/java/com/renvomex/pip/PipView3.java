/*
 * Builds each animation frame by drawing a photo and falling sprites into a scratch bitmap,
 * cutting them to a mask's shape, laying a frame image over them, and centering that on a blurred
 * background with an optional front overlay. onDraw adds one sprite per draw until the list holds
 * 101, and in preview it keeps redrawing while not paused. After setsavetrue turns saving on, 200
 * frames go to the ScreenRecorder2 with percent progress sent to the context, which must implement
 * Interfaceclass. Later draws then call finishRecording, and the file is handed over once it
 * returns true.
 */
package com.renvomex.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.birthday.Views.Snow_Falling;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class PipView3 extends View {

	private Bitmap result;
	private Paint tempaint;
	private final Context context;

	private Bitmap finalimage, maskfinalbitmap, shapeframe, bubble, blurbitmap, mask,
			frontbitmap;
	private ErrorInViewPip errorInView;
	private float lastimage;
	private static final int MAX_SIZE = 101;

	private File file;
	private Bitmap snow;
	private String music_path;
	private int FIXED_VAL = 2000;
	private ScreenRecorder2 screen_recorder;
	private boolean videosave;
	private boolean pause;
	private ArrayList<Snow_Falling> flowerList = new ArrayList<Snow_Falling>();

	public PipView3(Context context, int deviceWidth, Bitmap finalbitmap,
			Bitmap blurbitmap, Bitmap mask, Bitmap shapeframe, Bitmap snow) {
		super(context);
		this.context = context;
		this.blurbitmap = blurbitmap;
		this.mask = mask;
		this.shapeframe = shapeframe;
		this.snow = snow;

		// Scaling the photo to the mask's size lines it up pixel for pixel with the mask used in
		// the DST_IN step.
		this.maskfinalbitmap = Bitmap.createScaledBitmap(finalbitmap,
				mask.getWidth(), mask.getHeight(), true);
		// For a 1080-pixel device width this gives 1080 / 4.8 = 225.
		int widthOfBubble = (int) (deviceWidth / 4.8);
		bubble = Bitmap.createScaledBitmap(shapeframe, widthOfBubble,
				widthOfBubble, true);
		tempaint = new Paint();
		// result and finalimage are allocated once and redrawn on every frame, so a bitmap
		// returned by a drawing method is overwritten by the next call.
		result = Bitmap.createBitmap(shapeframe.getWidth(),
				shapeframe.getHeight(), Config.ARGB_8888);
		this.finalimage = Bitmap.createBitmap(finalbitmap.getWidth(),
				finalbitmap.getHeight(), Config.ARGB_8888);
		file = new File(Constants.birthday_creation, Constants.getVideoName());
	}

	private Bitmap fallingbubbleinpip() {
		Canvas canv = new Canvas(result);
		Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		p1.setAntiAlias(true);
		p1.setFilterBitmap(true);
		p1.setDither(true);
		canv.drawBitmap(maskfinalbitmap, 0, 0, p1);
		// DST_IN keeps what is already drawn only where the mask drawn next is opaque; the sprites
		// draw through their own calls, so only the mask draw below uses this mode.
		p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		final int size = Math.min(30, flowerList.size());
		for (int i = 0; i < flowerList.size(); i++) {
			Snow_Falling leaf = flowerList.get(i);
			leaf.handleFalling("0");
			leaf.drawLeaf(canv);
		}

		canv.drawBitmap(mask, 0, 0, p1);
		// Clearing the mode lets the frame image draw normally on top instead of cutting the
		// picture again.
		p1.setXfermode(null);
		canv.drawBitmap(shapeframe, 0, 0, p1);

		return result;
	}

	private void go() {
		if (errorInView != null) {
			errorInView.onError();
		}
	}

	public Bitmap masking2() {
		Bitmap frame = fallingbubbleinpip();

		Canvas canv = new Canvas(finalimage);
		canv.drawBitmap(blurbitmap, 0, 0, null);
		// Centering example: a 1080-wide canvas and a 900-wide frame give x = 540 - 450 = 90.
		canv.drawBitmap(frame,
				(int) (canv.getWidth() / 2.0f - frame.getWidth() / 2.0f),
				(int) (canv.getHeight() / 2.0f - frame.getHeight() / 2.0f),
				null);
		if (frontbitmap != null) {
			canv.drawBitmap(frontbitmap, 0, 0, null);
		}

		return finalimage;
	}

	@Override
	public void onDraw(Canvas canv) {
		super.onDraw(canv);
		if (flowerList.size() < MAX_SIZE && snow != null)
			flowerList.add(new Snow_Falling(snow, canv.getHeight(), canv
					.getWidth(), "0"));
		// In preview the loop stops while paused; pauseVideo(false) calls invalidate to start it
		// again.
		if (!videosave) {
			canv.drawBitmap(masking2(), 0, 0, null);
			if (!pause) {
				invalidate();
			}
			return;
		}

		if (lastimage < 200) {
			Bitmap frame = masking2();
			canv.drawBitmap(frame, 0, 0, null);

			// screen_recorder is created in setsavetrue, which also sets videosave, so this branch
			// runs only after that call. Progress is the share of 200 frames: at lastimage 50 the
			// context receives 25.
			screen_recorder.recordBitmap(frame);

			((Interfaceclass) context).onframecapture((int) ((lastimage / 200f) * 100));
			invalidate();
			lastimage += 1;

		} else {
			canv.drawBitmap(masking2(), 0, 0, null);
			// After 200 frames nothing more is recorded. Once finishRecording returns true, the counter
			// resets and the file is passed to the context.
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

	public void setblurbitmap(Bitmap temp) {
		blurbitmap = temp;
		invalidate();
	}

	public void setsavetrue(Bitmap frontbitmap, boolean save) {
		this.frontbitmap = frontbitmap;
		this.videosave = save;
		// Without music data music_path keeps its earlier value, null on first use, and mixure
		// receives that.
		if (MyApplication.getInstance().getMusicData() != null) {
			music_path = MyApplication.getInstance().getMusicData().track_data;
		}
		// Each call builds a new recorder that writes to the file named in the constructor.
		screen_recorder = new ScreenRecorder2(context, file,
				MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
		screen_recorder.mixure(music_path, 14);

	}
}
