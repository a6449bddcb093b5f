/*
 * Animates a square birthday scene: a blurred background, a text image fading in at the lower
 * right, a framed picture swinging like a pendulum along the top edge, and 100 hue-shifted falling
 * particles. getBitmap redraws all of this into one reused finalimage per frame. onDraw keeps the
 * loop going through invalidate() and runs until paused in preview. After setsavetrue it records
 * 180 frames through ScreenRecorder2 and reports progress and the finished file to the context,
 * which must implement Interfaceclass.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.View;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.utils.graphics.color.helpers.ColorMatrixHelper;
import com.renvomex.birthday.falling_classes.BokeshFalling2;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView4 extends View {

	public Context context;
	public int FIXED_VAL = 2000;
	public Bitmap blurbitmap, mask, shapeframe, bubble, frontbitmap;
	public Bitmap maskfinalbitmap,finalimage, result;
	public Bitmap maskpipimage;

	public ArrayList<BokeshFalling2> bokehFalls = new ArrayList<BokeshFalling2>();
	public ArrayList<Snow_Falling> flowerList = new ArrayList<Snow_Falling>();

	public int deviceWidth;
	public boolean pause = false;
	private int i;

	public boolean videosave;
	public ArrayList<Bitmap> falls;
	public File file;
	public ScreenRecorder2 screen_recorder;
	public String music_path;
	/**
	 * rotationStep is added to rotation each frame and is switched between -0.6 and 0.6 at the
	 * swing limits. alpha is the text opacity, capped at 255. lastimage counts recorded frames and
	 * is a float, so the progress division is not an integer division.
	 */
	public float rotationStep = 1;
	public int alpha = 0;
	public Bitmap bday_tex;
	public float rotation = 10, lastimage;

	/**
	 * maskbitmap is scaled to the mask's width and 1/1.8 of its height. result is sized to
	 * shapeframe because maskpip composes inside it. A non-null maskbitmap2 is used as the
	 * swinging image as is. falls needs at least eight entries for initBitmaps.
	 */
	public PipView4(Context context, int deviceWidth, Bitmap maskbitmap,
			Bitmap blurbitmap, Bitmap mask, Bitmap shapeframe, Bitmap bubble,
			Bitmap maskbitmap2, ArrayList<Bitmap> falls, boolean issave) {

		super(context);
		this.context = context;
		this.blurbitmap = blurbitmap;
		this.mask = mask;
		this.shapeframe = shapeframe;
		this.deviceWidth = deviceWidth;
		maskfinalbitmap = Bitmap.createScaledBitmap(maskbitmap, mask.getWidth(),
				(int) (mask.getHeight() / 1.8f), true);

		this.falls = falls;
		this.bubble = bubble;
		this.finalimage = Bitmap.createBitmap(deviceWidth, deviceWidth,
				Bitmap.Config.ARGB_8888);
		result = Bitmap.createBitmap(shapeframe.getWidth(),
				shapeframe.getHeight(), Bitmap.Config.ARGB_8888);

		this.bday_tex = BitmapFactory.decodeResource(getResources(),
				R.drawable.bd_happy_birthday_text);
		this.bday_tex = Bitmap.createScaledBitmap(bday_tex, deviceWidth / 2,
				deviceWidth / 4, true);
		// maskpip runs only here, after result, mask, shapeframe and maskfinalbitmap are all set,
		// since it reads all four.
		if (maskbitmap2 != null)
			maskpipimage = maskbitmap2;
		else
			maskpipimage = maskpip();
		this.file = new File(Constants.birthday_creation,
				Constants.getVideoName());
		initBitmaps();
	}

	/**
	 * Builds 100 particles from falls indices 3 to 7 with hue shifts of 100 up to 10000; clearing
	 * keeps the count at 100 on each restart.
	 */
	private void initBitmaps() {
		bokehFalls.clear();
		Random random = new Random();
		int hue = 100;
		for (int bbokehInit = 0; bbokehInit < 100; bbokehInit++) {

			// each particle gets its own hue shift
			ColorMatrix colorMatrix = new ColorMatrix();

			bokehFalls.add(new BokeshFalling2(falls
					.get(random.nextInt(5) + 3), deviceWidth,
					ColorMatrixHelper.applyMatrix(ColorMatrixHelper.shiftHue(colorMatrix, hue, colorMatrix))));

			hue = hue + 100;
		}

	}

	/**
	 * Each call starts from blurbitmap and advances the text fade, the swing angle and the
	 * particles by one step. Calling it therefore moves the animation forward, and the returned
	 * bitmap is overwritten by the next call.
	 */
	public Bitmap getBitmap() {

		Canvas canvas = new Canvas(this.finalimage);

		canvas.drawBitmap(blurbitmap, 0, 0, null);

		canvas.save();
		Paint paint1 = new Paint();
		paint1.setAlpha(alpha);
		canvas.drawBitmap(bday_tex, deviceWidth / 2, deviceWidth
				- bday_tex.getHeight(), paint1);
		// The text reaches full opacity after 64 calls, since 4 × 64 = 256 is clamped to 255.
		alpha = alpha + 4;

		if (alpha > 255)
			alpha = 255;

		rotation += rotationStep;

		Log.d("bvalue: " + rotation, "(canvas.getWidth() / 48): "
				+ canvas.getWidth() / 48);
		// The matrix moves the point at the image's horizontal centre, width/48 below its top, to
		// the origin. It rotates the image about that point, then places the point at x =
		// ColorMatrixHelper.centerOffset(...) and y = -width/48.
		Matrix matrix = new Matrix();
		matrix.postTranslate(-maskpipimage.getWidth() / 2,-(canvas.getWidth() / 48));
		matrix.postRotate(rotation);
		matrix.postTranslate(ColorMatrixHelper.centerOffset(maskpipimage, canvas.getWidth(), 2),
				-(canvas.getWidth() / 48));

		canvas.drawBitmap(maskpipimage, matrix, null);
		canvas.restore();

		// The limit width/48 is used as degrees. With width 1080 the limit is 22: starting at 10,
		// the angle climbs by 1 to 23, then falls by 0.6 until it is -22 or below, then climbs
		// again. The check runs after drawing, so the angle can pass the limit by one step.
		if (rotation > canvas.getWidth() / 48) {
			rotationStep = -0.6f;
		} else if (rotation <= -(canvas.getWidth() / 48)) {
			rotationStep = 0.6f;
		}

		for (i = 0; i < bokehFalls.size(); i++) {
			bokehFalls.get(i).drawLeaf(canvas);
			bokehFalls.get(i).handleFalling(0);
		}

		if (frontbitmap != null) {
			canvas.drawBitmap(frontbitmap, 0, 0, null);
		}

		return finalimage;
	}

	private Bitmap maskpip() {
		Canvas canvas = new Canvas(result);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		canvas.drawBitmap(maskfinalbitmap, 0, canvas.getHeight() / 2.5f,
				paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, paint);

		paint.setXfermode(null);
		canvas.drawBitmap(shapeframe, 0, 0, paint);

		return result;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (flowerList.size() < 101) {
			flowerList.add(new Snow_Falling(bubble, canvas.getHeight(), canvas
					.getWidth(), "sam"));
		}


		// Frames 0 to 179 are drawn, reported as lastimage/180 percent and recorded. At 180 one
		// more frame is drawn, and the counter resets only if finishRecording returns true.
		if (videosave) {
			if (lastimage < 180) {

				Bitmap bitmap_dd = getBitmap();
				canvas.drawBitmap(bitmap_dd, 0, 0, null);

				((Interfaceclass) context).onframecapture((int) (((lastimage / 180) * 100)));

				screen_recorder.recordBitmap(bitmap_dd);
				invalidate();
				lastimage++;
			} else if (lastimage == 180) {
				canvas.drawBitmap(getBitmap(), 0, 0, null);
				if (screen_recorder.finishRecording()) {
					lastimage = 0;

					((Interfaceclass) context).onframecapture(file);
				}

			}
		} else {


			// Preview has no frame limit; the swing and fade simply continue.
			canvas.drawBitmap(getBitmap(), 0, 0, null);

			if (!pause)
				invalidate();

		}
	}

	/**
	 * Invalidating resumes the loop, because onDraw stops rescheduling itself while pause is true.
	 */
	public void pauseVideo(boolean b) {
		pause = b;
		invalidate();
	}

	/**
	 * No rebuild is needed, because getBitmap draws blurbitmap directly every frame.
	 */
	public void setblurbitmap(Bitmap res) {
		blurbitmap = res;
		invalidate();
	}

	/**
	 * Resets only the recording counter, rebuilds the particles and unpauses; rotation and alpha
	 * keep their current values. If there is no music data, music_path keeps its earlier value
	 * (null at first) for mixure.
	 */
	public void setsavetrue(Bitmap bitmap, boolean b) {
		frontbitmap = bitmap;
		videosave = b;
		lastimage = 0;

		pause = false;
		initBitmaps();
		if (MyApplication.getInstance().getMusicData() != null)
			music_path = MyApplication.getInstance().getMusicData().track_data;
		screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH,
				MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
		screen_recorder.mixure(music_path, 12);
		invalidate();
	}

}
