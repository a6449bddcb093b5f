/*
 * Draws a square frame by layering a blurred background, a mask picture, up to 30 bubble sprites
 * and an optional front overlay into one reused bitmap. All three balloon fields hold the
 * constructor's image, so every sprite uses it. onDraw adds one sprite per draw until there are
 * 101, and it redraws continuously in preview unless paused. After setsavetrue it records 200
 * frames, sends percent progress to the context, which must implement Interfaceclass, and hands
 * over the file once finishRecording returns true. Errors while building the view go to the
 * context when it implements ErrorInViewPip.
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
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView6 extends View {

	private final Context context;

	private Bitmap finalimage, maskpipimage, blurbitmap, result;
	private Bitmap baloon_image, baloon_image2, baloon_image3;

	private ErrorInViewPip errorInView;
	private boolean videosave;
	private File file;
	private String music_path;
	private int FIXED_VAL = 1000;
	private ScreenRecorder2 screen_recorder;
	
	private boolean pause;
	private float lastimage;
	private int deviceWidth;
	private ArrayList<Allphotoframes_BottomBubble> bottomtleafList = new ArrayList<Allphotoframes_BottomBubble>();
	private Bitmap frontbitmap;
	private static final int MAX_SIZE = 101;
	int counter2 = 0;
	float scale2 = 1f;
	float speed = 10f;
	boolean flag = false;
	private Bitmap mask;
	private int number = 0;
	private int number2 = 0;

	public PipView6(Context context, int deviceWidth, Bitmap finalbitmap,
			Bitmap blurbitmap, Bitmap maskpipimage, Bitmap baloon_image) {
		super(context);

		this.context = context;
		// Without that interface errorInView stays null and go() does nothing.
		this.errorInView = context instanceof ErrorInViewPip ? (ErrorInViewPip) context : null;
		this.baloon_image = baloon_image;
		this.baloon_image2 = baloon_image;
		this.baloon_image3 = baloon_image;
		// Any exception while allocating is routed to go(), which reports it to a screen that takes errors.
		try {
			this.blurbitmap = blurbitmap;

			this.deviceWidth = deviceWidth;

			this.finalimage = Bitmap.createBitmap(deviceWidth, deviceWidth,
					Config.ARGB_8888);

			this.result = Bitmap.createBitmap(deviceWidth, deviceWidth,
					Config.ARGB_8888);
			this.maskpipimage = maskpipimage;
			file = new File(Constants.birthday_creation,
					Constants.getVideoName());
		} catch (Exception e) {

			// Fields assigned after the failing step keep their default null values.
			go();
		}
	}

	private void go() {

		if (errorInView != null) {
			errorInView.onError();
		}
	}

	public Bitmap getBitmap() {
		System.out.println("hcvjsc   44444444444");
		// Both canvases wrap finalimage, so sprites drawn through canvas1 land on the same bitmap,
		// above the mask picture and below the front overlay.
		Canvas canvas1 = new Canvas(this.finalimage);
		Canvas canvas = new Canvas(this.finalimage);
		canvas.drawBitmap(this.blurbitmap, 0, 0, null);
		canvas.save();
		canvas.drawBitmap(this.maskpipimage, 0, 0, null);

		// With 50 sprites in the list, size is 30; the rest are neither updated nor drawn.
		final int size = Math.min(30, bottomtleafList.size());
		for (int i = 0; i < size; i++) {
			Allphotoframes_BottomBubble leaf = bottomtleafList.get(i);
			System.out.println("csdkhds    2222222222  " + bottomtleafList.size());
			leaf.handleFalling();
			leaf.drawLeaf(canvas1);
		}
		// number rises on the first call and then on every fourth call: after 8 calls number2 is 8
		// and number is 2.
		if (number2 % 4 == 0) {
			number++;
		}
		number2++;

		canvas.restore();
		if (frontbitmap != null) {
			canvas.drawBitmap(frontbitmap, 0, 0, null);
		}

		return this.finalimage;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (bottomtleafList.size() < MAX_SIZE) {
			Bitmap petalBitmap = baloon_image;
			Random rand = new Random();
			// Whichever branch runs, the image is the same bitmap, since all three fields were set
			// from one argument.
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

			Allphotoframes_BottomBubble newLeaf = new Allphotoframes_BottomBubble(
					petalBitmap, canvas.getHeight(), canvas.getWidth(),
					new Paint());
			System.out.println("csdkhds    size  " + bottomtleafList.size());
			bottomtleafList.add(newLeaf);
		}

		if (!this.videosave) {
			canvas.drawBitmap(getBitmap(), 0, 0, null);
			if (!pause) {
				invalidate();
			}
			return;
		}

		if (this.lastimage < 200.0f) {
			Bitmap fram = getBitmap();
			canvas.drawBitmap(fram, 0, 0, null);
			// Progress is the share of 200 frames: at lastimage 100 the context receives 50.
			screen_recorder.recordBitmap(fram);

			((Interfaceclass) context).onframecapture((int) ((this.lastimage / 200.0f) * 100.0f));
			invalidate();
			this.lastimage += 1.0f;
		} else if (this.lastimage == 200.0f) {
			canvas.drawBitmap(getBitmap(), 0, 0, null);
			if (screen_recorder.finishRecording()) {
				this.lastimage = 0.0f;

				((Interfaceclass) context).onframecapture(file);
			}
		}

	}

	public void pauseVideo(boolean pause) {
		this.pause = pause;
		invalidate();
	}

	public void setblurbitmap(final Bitmap blurbitmapData) {

		this.blurbitmap = blurbitmapData;

		invalidate();

	}

	public void setsavetrue(Bitmap frontbitmap2, boolean save) {

		this.frontbitmap = frontbitmap2;

		this.videosave = save;
		// Resetting the counter makes each call record a fresh 200 frames.
		lastimage = 0;
		if (MyApplication.getInstance().getMusicData() != null) {
			music_path = MyApplication.getInstance().getMusicData().track_data;
		}

		screen_recorder = new ScreenRecorder2(context, file,
				MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
		screen_recorder.mixure(music_path,14);
	}
}
