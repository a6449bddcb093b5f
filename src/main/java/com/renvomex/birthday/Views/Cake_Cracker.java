/*
 * Animates a cake scene in which a shader-textured band wipes down from the top while a flickering
 * cracker rides along the band. When the band reaches the cake, the band fades out and sparkles
 * and a greeting image fade in. getBitmap() both renders and advances the state for each frame.
 * onDraw shows it in a loop or, once setsavetrue4 enables capturing, records 350 frames through
 * ScreenRecorder2 and reports progress to the Interfaceclass context. initPaint() sets up the
 * matrix, paints and sparkles and is re-run at the start of a recording.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.FontCache;
import com.renvomex.MyApplication;
import com.renvomex.birthday.falling_classes.Sparkle_effect1;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Cake_Cracker extends View {

	public Context context;
	/**
	 * The cake and candle sizes set every layout bound in getBitmap(), so the animation depends on
	 * these bitmap dimensions as well as canvasSize.
	 */
	public Bitmap backgroundBitmap, cakeBitmap, candleBitmap, shaderSource, crackerOpen, crackerClosed;
	public BitmapShader shader;
	/**
	 * wipeY is the bottom edge of the wiping band in pixels. bannerX is the cracker's x position,
	 * which drifts right by 0.2px per frame.
	 */
	public float wipeY, bannerX;
	public int canvasSize;
	public Matrix transform;
	public File file;
	public boolean first;
	public boolean capture = false;
	public Bitmap bday_tex;
	public Bitmap overlayBitmap;
	/**
	 * wiping stays true until the band reaches the cake top. capturing selects recording mode in
	 * onDraw.
	 */
	public boolean wiping, capturing;
	public ArrayList<Bitmap> crackerBitmaps = new ArrayList<>();
	public TextPaint textPaint, shaderPaint;
	/**
	 * frameTick and crackerIndex alternate the two cracker bitmaps. textAlpha and alpha1 fade in
	 * the text once the wipe ends.
	 */
	public int textAlpha, frameTick = 1, crackerIndex = 0,  alpha1;
	public int recordedFrames;
	public ScreenRecorder2 screen_recorder;
	public boolean pause = false;
	public int shaderAlpha = 255;
	public float textSize;
	public int FIXED_VAL=2000;
	public ArrayList<Sparkle_effect1> sparksList = new ArrayList<>();
	public String music_path;
	public Cake_Cracker(Context context, Bitmap backgroundBitmap, Bitmap cakeBitmap, Bitmap candleBitmap, Bitmap shaderSource, Bitmap crackerOpen, Bitmap crackerClosed, int canvasSize) {
		super(context);
		this.backgroundBitmap = backgroundBitmap;
		this.context = context;
		this.cakeBitmap = cakeBitmap;
		this.candleBitmap = candleBitmap;
		this.shaderSource = shaderSource;
		this.crackerOpen = crackerOpen;
		this.crackerClosed = crackerClosed;
		this.canvasSize = canvasSize;
		wiping = true;
		bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_crackers_bday_text);
		transform = new Matrix();
		file = new File(Constants.birthday_creation, Constants.getVideoName());
		initPaint(transform);
	}

	/**
	 * Sparkles 0 and 2 are drawn with mode 1 and sparkles 1 and 3 with mode 2. Exceptions from a
	 * draw are printed rather than thrown.
	 */
	private void drawSparks(Canvas canvas) {
		for (int i = 0; i < sparksList.size(); ) {
			try {
				Sparkle_effect1 sparkle_effect1 = sparksList.get(i);
				if (i == 0 || i == 2) {
					sparkle_effect1.draw(canvas, 1);
				}
				if (i == 1 || i == 3) {
					sparkle_effect1.draw(canvas, 2);
				}
				i++;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}



	/**
	 * Resets all animation state and rebuilds the sparkles, cracker list and paints. The given
	 * matrix receives the candle rotation and translation, so passing a fresh Matrix keeps the
	 * transforms from stacking up on repeated calls.
	 */
	private void initPaint(Matrix transform) {
		this.transform = transform;
		this.frameTick = 1;
		this.crackerIndex = 0;
		this.bannerX = 0;
		this.shaderAlpha = 255;
		this.textAlpha = 0;
		this.alpha1 = 0;

		this.sparksList.clear();
		this.crackerBitmaps.clear();

		// Sparkle i is placed at canvasSize divided by these ratios. For canvasSize 1000, sparkle
		// 0 sits near (143, 588) and sparkle 2 near (909, 455).
		float[] blastXRatioList     = {7.0f, 2.0f, 1.1f, 5.0f};
		float[] blastYRatioList        = {1.7f, 5.0f, 2.2f, 1.4f};

		for (int i = 0; i < 4; i++) {
			Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(),  R.drawable.bd_blast);
			this.sparksList.add(new Sparkle_effect1(canvasSize /blastXRatioList[i], canvasSize /blastYRatioList[i], context, i,bitmap));
		}
		// canvasSize / 20 is integer division before widening to float; 1000 gives 50, and 1010
		// also gives 50.
		this.wipeY = canvasSize /20;
		// Rotates the candle by 350 degrees about its bottom centre, then moves it to sit above
		// the right-hand cake, 1/1.1 of the candle height above the cake's top edge.
		this.transform.postRotate(350, candleBitmap.getWidth() / 2, candleBitmap.getHeight());
		this.transform.postTranslate(this.canvasSize - (cakeBitmap.getWidth() / 1.8f), (this.canvasSize - cakeBitmap.getHeight()) - (candleBitmap.getHeight() / 1.1f));
		this.bannerX = this.canvasSize - (cakeBitmap.getWidth() / 1.07f);

		this.crackerBitmaps.add(crackerOpen);
		this.crackerBitmaps.add(crackerClosed);
		Typeface t = FontCache.getTypeface("font15.ttf", context);
		shaderPaint = new TextPaint();
		shaderPaint.clearShadowLayer();
		// getShader() draws shaderSource through transform, so it must run after the rotation and
		// translation above. The shader then follows the candle's placement, and MIRROR tiling
		// fills the rest of the canvas.
		shader = new BitmapShader(getShader(), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
		shaderPaint.setShader(shader);

		textPaint = new TextPaint();
		textSize = canvasSize / 8;
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(t);
		textPaint.setColor(Color.RED);

	}

	/**
	 * Draws the background, the optional overlay, the candle, the cake at the bottom-right corner
	 * and the band from the top down to wipeY. Each call then moves the band down 1px.
	 */
	public Bitmap getBitmap() {
		Bitmap b = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
		Canvas t = new Canvas(b);
		t.drawBitmap(backgroundBitmap, 0, 0, null);
		if (overlayBitmap != null) {
			t.drawBitmap(overlayBitmap, 0, 0, null);
		}
		// During the wipe the candle is drawn plain. Afterwards it is drawn with shaderPaint,
		// whose alpha then fades.
		if (wiping) {
			t.drawBitmap(candleBitmap, transform, null);
			System.out.println("yes........");
		} else {
			t.drawBitmap(candleBitmap, transform, shaderPaint);
			System.out.println("nooooo......");
		}
		t.drawBitmap(cakeBitmap, canvasSize - cakeBitmap.getWidth(), canvasSize - cakeBitmap.getHeight(), null);
		boolean drawcracker = wiping;
		t.drawRect(0, 0, canvasSize, wipeY, shaderPaint);

		// The cracker is shown only while the band's edge lies between the candle top and one
		// fifth of the cracker's height above the cake. It is drawn a third of its height above
		// the edge.
		if (wipeY > (this.canvasSize - cakeBitmap.getHeight()) - (candleBitmap.getHeight() / 1.1f) && wipeY < (this.canvasSize - cakeBitmap.getHeight()) - (crackerOpen.getHeight() / 5)) {
			Matrix t1 = new Matrix();
			t1.postRotate(350, candleBitmap.getWidth() / 2, candleBitmap.getHeight());
			t1.postTranslate(bannerX, wipeY - crackerOpen.getHeight() / 3);
			t.drawBitmap(crackerBitmaps.get(crackerIndex), t1, null);
		}
		bannerX += 0.2f;
		frameTick++;
		// frameTick starts at 1, so the first swap happens on the third call and then every
		// fourth.
		if (frameTick % 4 == 0) {
			if (crackerIndex == 0) {
				crackerIndex = 1;
			} else {
				crackerIndex = 0;
			}
		}
		wipeY = wipeY + 1.0f;

		// The band stops at the cake's top edge. From this point wiping is false, and every later
		// frame draws the sparkles and runs the fades.
		if (wipeY > this.canvasSize - cakeBitmap.getHeight()) {
			wipeY = this.canvasSize - cakeBitmap.getHeight();

			drawSparks(t);
			wiping = false;

			// The band fades out 5 alpha per frame, so it goes from 255 to 0 in 51 frames, while
			// textAlpha rises at the same rate.
			shaderAlpha -= 5;
			if (shaderAlpha < 0) {
				shaderAlpha = 0;
			}
			shaderPaint.setAlpha(shaderAlpha);

			textAlpha = textAlpha + 5;
			if (textAlpha > 255) {
				textAlpha = 255;
			}

			textPaint.setAlpha(textAlpha);

			// The paint takes alpha1 before the increment, so the greeting image starts invisible
			// and reaches 255 after 64 frames (4 per frame, clamped).
			Paint p = new Paint();
			p.setAlpha(alpha1);
			t.drawBitmap(bday_tex, 0, canvasSize / 1.5f, p);
			alpha1 = alpha1 + 4;
			if (alpha1 > 255) {
				alpha1 = 255;
			}
			// The text size grows 0.5 per frame from canvasSize/8 up to canvasSize/6.2. For
			// canvasSize 1000 that is 125 to about 161, so it stops after about 73 frames.
			textSize += 0.5f;
			if (textSize > canvasSize / 6.2f) {
				textSize = canvasSize / 6.2f;
			}
			textPaint.setTextSize(textSize);
		}
		return b;

	}

	/**
	 * Renders shaderSource through the current transform onto a transparent canvas-sized bitmap,
	 * which becomes the BitmapShader source.
	 */
	public Bitmap getShader() {
		Bitmap b = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
		Canvas t = new Canvas(b);
		t.drawBitmap(shaderSource, transform, null);
		return b;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (capturing) {
			// Recording runs for 350 frames; the progress value is recordedFrames / 350 * 100.
			if (recordedFrames < 350) {
				// The first recorded frame rebuilds state with a new Matrix and restarts the wipe,
				// so the video always begins at the top of the band.
				if (!first) {
					initPaint(new Matrix());
					first = true;
					wiping = true;
				}

				Bitmap bitmap = getBitmap();
				canvas.drawBitmap(bitmap, 0, 0, null);
				((Interfaceclass)context).onframecapture((int)((recordedFrames / (float) 350) * 100));
				screen_recorder.recordBitmap(bitmap);
				invalidate();
				recordedFrames++;
			} else if (recordedFrames == 350) {

				Bitmap bitmap = getBitmap();
				canvas.drawBitmap(bitmap, 0, 0, null);
				if (screen_recorder.finishRecording()) {
					// No further draw is requested at 350 frames. The counter resets and the file
					// is reported only when finishRecording returns true.
					recordedFrames = 0;
					((Interfaceclass)context).onframecapture(file);
				}
			}

		} else {
			System.out.println("jjjjjjjjjjjj");
			Bitmap bitmap = getBitmap();
			canvas.drawBitmap(bitmap, 0, 0, null);
			invalidate();

		}
	}

	/**
	 * Starts recording with bgEffect as the overlay layer. It picks up the current music track
	 * when one is set and builds a new recorder for the constructor's file.
	 */
	public void setsavetrue4(Bitmap bgEffect, boolean b) {
		this.overlayBitmap = bgEffect;
		this.capturing = b;
		this.pause = false;
		if (MyApplication.getInstance().getMusicData() != null) {
			music_path = MyApplication.getInstance().getMusicData().track_data;
		}
		screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
		// 24 is passed here against 18 in the other view, alongside the longer 350-frame capture.
		screen_recorder.mixure(music_path, 24);
		invalidate();

	}

}
