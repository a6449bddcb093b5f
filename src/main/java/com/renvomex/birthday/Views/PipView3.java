/*
 * Animates a square birthday scene. A transparent band is cut into a blurred, masked image and
 * widens each frame, a text strip appears inside that band, a frame rotated 15 degrees slides
 * right, and 100 hue-shifted particles fall over everything. onDraw keeps the animation running by
 * calling invalidate(). In preview it loops every 120 frames. After setsavetrue it renders 180
 * frames into a ScreenRecorder2 and reports progress and the output file to the context, which
 * must implement Interfaceclass. Each frame is redrawn into the same result and result1 bitmaps,
 * so a returned frame is overwritten by the next one.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

public class PipView3 extends View {

	public Context context;
	/**
	 * Passed as the last argument to the ScreenRecorder2 constructor in setsavetrue.
	 */
	public int FIXED_VAL = 2000;
	public Bitmap blurbitmap, mask, shapeframe, balloon,
			maskfinalbitmap, buluandfogimage, result, result1, frontbitmap;

	public ArrayList<BokeshFalling2> bitmaps_fall = new ArrayList<BokeshFalling2>();
	/**
	 * earasehand is the x offset of the rotated frame, and earasewidth is the width of both the
	 * cut band and the text window. They start at -frameWidth/2 and deviceWidth/48 and grow each
	 * frame. framescreate counts frames of the current loop or recording.
	 */
	public int earasehand, deviceWidth, framescreate, colorShift, earasewidth;
	public boolean pause = false;
	public ArrayList<Bitmap> rainbitmaps;

	public boolean videosave;
	public ArrayList<Bitmap> falls;
	public File file;
	public ScreenRecorder2 screen_recorder;
	public String music_path;
	public Bitmap bday_tex;

	/**
	 * falls must hold at least eight bitmaps, because initBitmaps picks indices 3 to 7. The sizes
	 * of mask and shapeframe are read here, so both must be non-null.
	 */
	public PipView3(Context context, int deviceWidth, Bitmap maskbitmap,
			Bitmap blurbitmap, Bitmap mask, Bitmap shapeframe,
			ArrayList<Bitmap> rainbitmaps, Bitmap balloon, boolean issave,
			ArrayList<Bitmap> falls) {

		super(context);
		this.context = context;
		this.blurbitmap = blurbitmap;
		this.mask = mask;
		this.deviceWidth = deviceWidth;
		earasewidth = deviceWidth / 48;
		earasehand = -shapeframe.getWidth() / 2;
		this.shapeframe = shapeframe;
		maskfinalbitmap = Bitmap.createScaledBitmap(maskbitmap, mask.getWidth(),
				mask.getHeight(), true);
		this.balloon = balloon;
		this.rainbitmaps = rainbitmaps;

		// Precomputed because maskpip redraws this blur-plus-mask image every frame; setblurbitmap
		// rebuilds it.
		buluandfogimage = getimage();

		result = Bitmap.createBitmap(deviceWidth, deviceWidth
				, Bitmap.Config.ARGB_8888);
		result1 = Bitmap.createBitmap(deviceWidth, deviceWidth
				, Bitmap.Config.ARGB_8888);

		this.bday_tex = BitmapFactory.decodeResource(getResources(),
				R.drawable.bd_hb);
		this.bday_tex = Bitmap.createScaledBitmap(bday_tex,
				deviceWidth * 3 / 4, deviceWidth / 9, true);

		this.file = new File(Constants.birthday_creation,
				Constants.getVideoName());
		this.falls = falls;
		initBitmaps();
	}

	/**
	 * Layers, bottom to top: the scaled mask bitmap, the cut image, the text strip, the rotated
	 * frame, the particles and the optional front overlay. Each particle is drawn and then stepped
	 * with handleFalling(0), so every call also advances the particles.
	 */
	private Bitmap getFinalimage() {
		Canvas canvas = new Canvas(result1);

		canvas.drawBitmap(maskfinalbitmap, 0,
				0, null);

		// maskpip and maskBirthdaypip both draw into and return result. result is therefore drawn
		// twice: first without the text, then with it.
		canvas.drawBitmap(maskpip(), 0, 0, null);

		canvas.drawBitmap(maskBirthdaypip(), 0, 0, null);

		canvas.save();
		canvas.rotate(15);
		canvas.drawBitmap(shapeframe, earasehand, 0, null);
		canvas.restore();

		for (int genrate = 0; genrate < bitmaps_fall.size(); genrate++) {
			bitmaps_fall.get(genrate).drawLeaf(canvas);
			bitmaps_fall.get(genrate).handleFalling(0);
		}

		if (frontbitmap != null) {
			canvas.drawBitmap(frontbitmap, 0, 0, null);
		}

		return result1;
	}

	/**
	 * The text sits at x = deviceWidth/6.5 inside a bitmap only width pixels wide, so it shows
	 * only once width passes that offset. With deviceWidth 1080 that offset is about 166, and with
	 * steps of 22 starting from 22 the text first appears after the seventh step (176).
	 */
	private Bitmap getNamedBitmap(int width, int height) {
		Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas cCanvas = new Canvas(dest);
		Paint paint = new Paint();
		cCanvas.drawBitmap(bday_tex, deviceWidth / 6.5f, height
				- bday_tex.getHeight(), paint);
		return dest;
	}

	private Bitmap getimage() {

		Bitmap greenbitmap = Bitmap.createBitmap(deviceWidth, deviceWidth,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(greenbitmap);
		canvas.drawBitmap(blurbitmap, 0, 0, null);

		canvas.drawBitmap(mask, 0, 0, null);

		return greenbitmap;
	}

	/**
	 * Builds 100 particles, each from a random entry of falls at indices 3 to 7, with hue shifts
	 * of 100, 200 up to 10000. Clearing first keeps the count at 100 when setsavetrue calls this
	 * again.
	 */
	private void initBitmaps() {
		bitmaps_fall.clear();
		Random random = new Random();
		int hue = 100;
		for (int bbokehInit = 0; bbokehInit < 100; bbokehInit++) {

			// each particle gets its own hue shift
			ColorMatrix colorMatrix = new ColorMatrix();

			bitmaps_fall.add(new BokeshFalling2(falls
					.get(random.nextInt(5) + 3), deviceWidth,
					ColorMatrixHelper.applyMatrix(ColorMatrixHelper.shiftHue(colorMatrix, hue, colorMatrix))));

			hue = hue + 100;
		}

	}

	/**
	 * Draws the text at the same place, width and 15-degree rotation as the band maskpip cuts, so
	 * the text fills the cleared band as it widens. It uses a default Paint, so the text
	 * composites normally over result.
	 */
	private Bitmap maskBirthdaypip() {
		Canvas canvas = new Canvas(result);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		Bitmap maskBitmap = getNamedBitmap(earasewidth, canvas.getHeight() / 2);
		System.out.println("csvjcsd          " + earasewidth + "-------"
				+ (canvas.getHeight() / 2));
		canvas.save();
		canvas.rotate(15);
		canvas.drawBitmap(maskBitmap,
				0, canvas.getWidth() / 7f,
				new Paint());
		canvas.restore();

		return result;
	}

	/**
	 * Copies buluandfogimage into result, then draws a new, transparent bitmap over it with
	 * DST_IN. DST_IN keeps the destination only where the source is opaque, so the rotated
	 * rectangle becomes transparent and exposes maskfinalbitmap beneath it in getFinalimage.
	 */
	private Bitmap maskpip() {
		// FILL CANVS WITH BLUR BITMAP
		Canvas canvas = new Canvas(result);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas.drawBitmap(buluandfogimage, 0, 0, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		System.out
				.println(("bcdsbchjsdb      2222222222     " + earasewidth + "----------")
						+ earasehand);
		Bitmap maskBitmap = Bitmap.createBitmap(earasewidth, canvas.getHeight() / 2,
				Bitmap.Config.ARGB_8888);
		System.out.println("csvjcsd          " + earasewidth + "-------"
				+ (canvas.getHeight() / 2));
		canvas.save();
		canvas.rotate(15);
		canvas.drawBitmap(maskBitmap,
				0, canvas.getWidth() / 7f,
				paint);
		canvas.restore();

		return result;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (videosave) {
			// Progress is framescreate/180 as a percentage; for example, frame 45 reports 25.
			if (framescreate < 180) {

				// The frame slides and the band widens by width/48 per frame until earasehand
				// reaches the view width minus a fifth of the frame width; after that both stay
				// fixed.
				if (earasehand < canvas.getWidth() - shapeframe.getWidth() / 5) {
					earasewidth = +earasewidth + canvas.getWidth() / 48;
					earasehand = +earasehand + canvas.getWidth() / 48;
					System.out.println("bcdsbchjsdb           " + earasewidth
							+ "----------" + earasehand);
				}

				Bitmap bitmap_dd = getFinalimage();
				canvas.drawBitmap(bitmap_dd, 0, 0, null);

				((Interfaceclass) context)
						.onframecapture((int) (((framescreate / 180.0f) * 100.0f)));

				screen_recorder.recordBitmap(bitmap_dd);
				invalidate();
				framescreate++;
			} else if (framescreate == 180) {
				canvas.drawBitmap(getFinalimage(), 0, 0, null);
				// The counter resets and the file is reported only when finishRecording returns
				// true.
				if (screen_recorder.finishRecording()) {
					framescreate = 0;

					((Interfaceclass) context).onframecapture(file);
				}

			}
		} else {

			// After frame 119 the slide and the band reset to their constructor values, so the
			// preview repeats every 120 frames.
			if (framescreate < 120) {

				if (earasehand < canvas.getWidth() - shapeframe.getWidth() / 5) {
					earasewidth = +earasewidth + canvas.getWidth() / 48;
					earasehand = +earasehand + canvas.getWidth() / 48;
				}
				framescreate++;
			} else {
				earasewidth = deviceWidth / 48;
				earasehand = -shapeframe.getWidth() / 2;
				framescreate = 0;

			}
			canvas.drawBitmap(getFinalimage(), 0, 0, null);

			if (!pause)
				invalidate();
		}
	}

	/**
	 * Invalidating is what resumes the loop, because onDraw stops rescheduling itself while pause
	 * is true.
	 */
	public void pauseVideo(boolean b) {
		pause = b;
		invalidate();
	}

	public void setblurbitmap(Bitmap res) {
		blurbitmap = res;
		buluandfogimage = getimage();
		invalidate();
	}

	/**
	 * Restarts the animation with fresh particles, unpauses, and sets b as the recording flag and
	 * bitmap as the top overlay. If there is no music data, music_path keeps its earlier value
	 * (null at first), and that is what mixure receives.
	 */
	public void setsavetrue(Bitmap bitmap, boolean b) {
		frontbitmap = bitmap;
		videosave = b;
		earasewidth = deviceWidth / 48;
		earasehand = -shapeframe.getWidth() / 2;
		framescreate = 0;

		initBitmaps();
		pause = false;
		if (MyApplication.getInstance().getMusicData() != null)
			music_path = MyApplication.getInstance().getMusicData().track_data;
		screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH,
				MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
		screen_recorder.mixure(music_path, 12);
		invalidate();
	}

}
