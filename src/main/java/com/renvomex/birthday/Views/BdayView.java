/*
 * Renders a looping birthday animation into a square bitmap for live preview and, on request, into
 * a video of fixed length. init() computes the starting positions of 13 frame bitmaps in two rows
 * and builds 50 hue-tinted bubbles. Each getBitmap() call draws one animation step and moves every
 * frame's y position by 4px. onDraw either redraws in a loop or, after setsavetrue7() creates the
 * recorder, feeds 270 frames to ScreenRecorder2 and reports progress to the Interfaceclass
 * context.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.support.graphics.util.helper.ColorMatrixHelper;
import com.renvomex.birthday.falling_classes.Allphotoframes_BottomBubble1;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

/**
 * The Context passed to the constructor must implement Interfaceclass, because onDraw casts it to
 * report capture progress and the finished file.
 */
public class BdayView extends View {
	/**
	 * Indices 0 to 12 are read in init() and getBitmap(), so the list needs at least 13 bitmaps.
	 */
	public ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
	public Context context;

	public int viewWidth, viewHeight;
	public Bitmap bubbleBitmap;
	public Bitmap backgroundBitmap;
	public Bitmap frontbitmap;

	/**
	 * Each x is chained from the one before it through measureFrame. Row one starts from frameX0,
	 * and row two starts again from frameXBase.
	 */
	public int frameX0, frameX1, frameX2, frameX3, frameX4,frameXBase, frameX5, frameX6, frameX7, frameX8, frameX9, frameX10,frameX11,
			frameY0, frameY1, frameY2, frameY3, frameY4,  frameY5, frameY6, frameY7, frameY8, frameY9, frameY10,frameY11,frameY12;
	/**
	 * Both values scale with viewHeight against a 2000px reference. For viewHeight 2000,
	 * offsetUnit = 50 and bounce_val1 = 60; for 1000 they become 25 and 30.
	 */
	public int offsetUnit,bounce_val1;
	/**
	 * Direction flags for the frames' bobbing; true moves the frame up by 4px per step. Only
	 * decrease0 starts true; the rest start false and are set by the bound checks in getBitmap().
	 */
	public boolean decrease0=true,decrease1, decrease2, decrease3, decrease4, decrease5, decrease6, decrease7,decrease8,decrease9,decrease10,decrease11,decrease12;

	public ArrayList<Paint> tintPaints=new ArrayList<>();
	/**
	 * Bubbles are advanced and drawn in list order on every getBitmap() call.
	 */
	public ArrayList<Allphotoframes_BottomBubble1> bottomtleafList=new ArrayList<>();

	/**
	 * Set after the first recorded frame re-runs init(), so the video starts from freshly computed
	 * positions and a new bubble list.
	 */
	public boolean first;
	public boolean save;
	public final File file;
	public ScreenRecorder2 screen_recorder;
	/**
	 * Counts the frames sent to the recorder. It drives the progress value and is reset to 0 once
	 * finishRecording succeeds.
	 */
	public int recordedFrames=0;
	/**
	 * Switches onDraw between the preview loop and recording mode; setsavetrue7 sets it.
	 */
	public boolean takebitmaps;
	public boolean pause=false;
	public int FIXED_VAL=2000;
	public int colorShift;
	public String music_path;
	/**
	 * init() runs here, before file is assigned, so the layout is ready for the first onDraw.
	 */
	public BdayView(Context context, ArrayList<Bitmap> f,int viewWidth,int viewHeight,Bitmap bg,Bitmap bubble) {
		super(context);
		this.context = context;
		this.frameBitmaps = f;
		this.viewHeight=viewHeight;
		this.viewWidth=viewWidth;
		this.bubbleBitmap=bubble;
		this.backgroundBitmap=bg;

		init();
		file=new File(Constants.birthday_creation, Constants.getVideoName()) ;
	}

	/**
	 * Also called again from onDraw when recording starts. Both lists are cleared first, so
	 * repeated calls do not add more than 50 bubbles.
	 */
	private void init() {
		frameX0 = viewWidth /9;
		// Each call takes the previous x as its start, so changing one bitmap's measurement shifts
		// every frame after it in the row.
		frameX1 = ColorMatrixHelper.measureFrame(frameBitmaps.get(1), 2,  frameX0, 10);
		frameX2 = ColorMatrixHelper.measureFrame(frameBitmaps.get(2), 2,frameX1,10);
		frameX3 = ColorMatrixHelper.measureFrame(frameBitmaps.get(3), 2,frameX2,10);
		frameX4 = ColorMatrixHelper.measureFrame(frameBitmaps.get(4), 2,frameX3,10);
		// Row two starts at one twelfth of the width, against one ninth for row one. For viewWidth
		// 1080 that gives 90 against 120.
		frameXBase= viewWidth /12 ;
		frameX5 = ColorMatrixHelper.measureFrame(frameBitmaps.get(5), 2,frameXBase,10);
		frameX6 = ColorMatrixHelper.measureFrame(frameBitmaps.get(6), 2,frameX5,10);
		frameX7 = ColorMatrixHelper.measureFrame(frameBitmaps.get(7), 2,frameX6,10);
		frameX8 = ColorMatrixHelper.measureFrame(frameBitmaps.get(8), 2,frameX7,10);
		frameX9 = ColorMatrixHelper.measureFrame(frameBitmaps.get(9), 2,frameX8,10);
		frameX10 = ColorMatrixHelper.measureFrame(frameBitmaps.get(10), 2,frameX9,10);
		frameX11=  ColorMatrixHelper.measureFrame(frameBitmaps.get(11), 2,frameX10,10);
		offsetUnit = (int) (50 *viewHeight/ 2000f);
		bounce_val1= (int) (60 *viewHeight/ 2000f);



		// Every row-one y derives from frame 0's baseOffset at a third of the height. Subtracting
		// a fraction of offsetUnit (0, 1/4, 1/3, 1/2, 1) staggers the phases, so the frames don't
		// move in unison.
		frameY0 = ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2, this.viewHeight/3);
		frameY1 = ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2,  this.viewHeight/3) - offsetUnit / 4;
		frameY2 = ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2,  this.viewHeight/3) - offsetUnit / 3;
		frameY3 = ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2, this.viewHeight/3) - offsetUnit / 2;
		frameY4 = ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2,  this.viewHeight/3) -offsetUnit/1;
		// Row two uses bounceOffset with fractions of bounce_val1. frameY10 starts a full
		// bounce_val1 above the base and frameY11 and frameY12 step back down, which gives the row
		// a wave shape.
		frameY5= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,	this.viewHeight/3) ;
		frameY6= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,	this.viewHeight/3)- bounce_val1/5;
		frameY7= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,	this.viewHeight/3)- bounce_val1/4;
		frameY8= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,	this.viewHeight/3)- bounce_val1/3;
		frameY9= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,	this.viewHeight/3)- bounce_val1/2;
		frameY10= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,	this.viewHeight/3)- bounce_val1;
		frameY11= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,	this.viewHeight/3)- bounce_val1/2;
		frameY12= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,	this.viewHeight/3)- bounce_val1/3;

		System.out.println("hhhhh  "+frameY0+"  "+frameY1+" "+frameY2+"  "+frameY3+"  "+frameY4+" wii"+viewWidth+" higg"+viewHeight+" "+offsetUnit);
		System.out.println("ppppp  "+frameY5+" "+frameY6+"   "+frameY7+"  "+frameY8+"  "+frameY9+"  "+frameY10+"  "+frameY11+" "+frameY12);
		bottomtleafList.clear();
		tintPaints.clear();

		// Bubble i gets colorShift = 100 * i as its hue argument, covering 0 to 4900 across the
		// 50 bubbles.
		colorShift=0;
		for (int i = 0; i < 50; i++) {
			ColorMatrix baseMatrix = new ColorMatrix();
			ColorMatrix hueMatrix = ColorMatrixHelper.shiftHue(baseMatrix, colorShift, baseMatrix);
			Paint tintPaint = ColorMatrixHelper.createPaint(hueMatrix);
			bottomtleafList.add(new Allphotoframes_BottomBubble1(bubbleBitmap, viewWidth, viewWidth,tintPaint));
			tintPaints.add(tintPaint);
			colorShift += 100;
		}
	}



	/**
	 * Returns a new viewWidth-by-viewWidth bitmap for each call and advances the animation state
	 * as a side effect. Calling it twice per displayed frame would therefore run the motion at
	 * double speed.
	 */
	public Bitmap getBitmap() {
		Bitmap finalBitmap = Bitmap.createBitmap(viewWidth, viewWidth, Bitmap.Config.ARGB_8888);
		Canvas finalCanvas = new Canvas(finalBitmap);
		finalCanvas.drawBitmap(backgroundBitmap, 0, 0, null);
		// frontbitmap is null until setsavetrue7 supplies one, so the preview shows only the
		// background layer.
		if(frontbitmap!=null)
			finalCanvas.drawBitmap(frontbitmap, 0, 0, null);

		finalCanvas.drawBitmap(frameBitmaps.get(0), frameX0,  frameY0, null);
		finalCanvas.drawBitmap(frameBitmaps.get(1), frameX1,  frameY1, null);
		finalCanvas.drawBitmap(frameBitmaps.get(2), frameX2,  frameY2, null);
		finalCanvas.drawBitmap(frameBitmaps.get(3), frameX3, frameY3, null);
		finalCanvas.drawBitmap(frameBitmaps.get(4), frameX4,  frameY4, null);
		// Row two is drawn with frameXBase as the first x, then frameX5 to frameX11 for frames 6
		// to 12.
		finalCanvas.drawBitmap(frameBitmaps.get(5), frameXBase,  frameY5, null);
		finalCanvas.drawBitmap(frameBitmaps.get(6), frameX5,  frameY6, null);
		finalCanvas.drawBitmap(frameBitmaps.get(7), frameX6,  frameY7, null);
		finalCanvas.drawBitmap(frameBitmaps.get(8), frameX7,  frameY8, null);
		finalCanvas.drawBitmap(frameBitmaps.get(9), frameX8,  frameY9, null);
		finalCanvas.drawBitmap(frameBitmaps.get(10), frameX9,  frameY10, null);
		finalCanvas.drawBitmap(frameBitmaps.get(11), frameX10,  frameY11, null);
		finalCanvas.drawBitmap(frameBitmaps.get(12), frameX11,  frameY12, null);


		// Each frame bobs 4px per step between its base offset and the base minus its bounce range.
		if (frameY0 >= ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2, this.viewHeight/3)) {
			decrease0 = true;

			System.out.println();
		} else if (frameY0 <= ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2,  this.viewHeight/3) -offsetUnit/1) {
			decrease0 = false;
		}
		// Example: with viewHeight 2000, frame 0 travels from its base up 50px in 4px steps,
		// taking about 13 steps each way before the bound check flips its direction.
		frameY0 = decrease0 ? frameY0 - 4 : frameY0 + 4;
		if (frameY1 >= ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2,  this.viewHeight/3) ) {
			decrease1 = true;
		} else if (frameY1 <= ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2,  this.viewHeight/3) -offsetUnit/1) {
			decrease1 = false;
		}

		// frameY1 starts offsetUnit/4 above the base with decrease1 false, so it first moves down
		// until it reaches the base and flips. The other row-one frames start the same way, each
		// from a different offset.
		frameY1 = decrease1 ? frameY1 - 4 : frameY1 +4;
		if (frameY2 >= ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2,  this.viewHeight/3) ) {
			decrease2 = true;
		} else if (frameY2 <= ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2,  this.viewHeight/3) -offsetUnit/1) {
			decrease2 = false;
		}
		frameY2 = decrease2 ? frameY2 - 4 : frameY2 + 4;
		if (frameY3 >= ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2,  this.viewHeight/3) ) {
			decrease3 = true;
		} else if (frameY3 <= ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2,  this.viewHeight/3) -offsetUnit/1) {
			decrease3 = false;
		}
		frameY3 = decrease3 ? frameY3 - 4 : frameY3 + 4;
		if (frameY4 >= ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2,  this.viewHeight/3) ) {
			decrease4 = true;
		} else if (frameY4 <= ColorMatrixHelper.baseOffset(frameBitmaps.get(0), 2,  this.viewHeight/3) -offsetUnit/1) {
			decrease4= false;
		}
		frameY4 = decrease4 ? frameY4 - 4 : frameY4 + 4;
		// Row two bounces between the bounceOffset base and bounce_val1 above it, 60px for
		// viewHeight 2000.
		if (frameY5 >= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3)) {
			decrease5= true;
		} else if (frameY5<= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3) -bounce_val1/1) {
			decrease5 = false;
		}
		frameY5 = decrease5 ? frameY5 - 4 : frameY5 + 4;

		if (frameY6 >= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3)) {
			decrease6= true;
		} else if (frameY6<= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3) -bounce_val1/1) {
			decrease6 = false;
		}
		frameY6 = decrease6 ? frameY6 - 4 : frameY6 + 4;
		if (frameY7 >= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3)) {
			decrease7= true;
		} else if (frameY7<= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3) -bounce_val1/1) {
			decrease7 = false;
		}
		frameY7 = decrease7 ? frameY7 - 4 : frameY7 + 4;
		if (frameY8 >= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3)) {
			decrease8= true;
		} else if (frameY8<= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3) -bounce_val1/1) {
			decrease8 = false;
		}
		frameY8 = decrease8 ? frameY8 - 4 : frameY8 + 4;
		if (frameY9 >= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3)) {
			decrease9= true;
		} else if (frameY9<= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3) -bounce_val1/1) {
			decrease9 = false;
		}
		frameY9 = decrease9 ? frameY9 - 4 : frameY9 + 4;
		if (frameY10 >= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3)) {
			decrease10= true;
		} else if (frameY10<= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3) -bounce_val1/1) {
			decrease10 = false;
		}
		frameY10 = decrease10 ? frameY10 - 4 : frameY10 + 4;
		if (frameY11 >= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3)) {
			decrease11= true;
		} else if (frameY11<= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3) -bounce_val1/1) {
			decrease11 = false;
		}
		frameY11 = decrease11 ? frameY11 - 4 : frameY11 + 4;
		if (frameY12 >= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3)) {
			decrease12= true;
		} else if (frameY12<= ColorMatrixHelper.bounceOffset(frameBitmaps.get(0), 3, 2,this.viewHeight/3) -bounce_val1/1) {
			decrease12 = false;
		}
		frameY12 = decrease12 ? frameY12 - 4 : frameY12 + 4;
		// Bubbles are drawn after the frames, so they appear on top of them.
		for (int i = 0; i < bottomtleafList.size(); i++) {
			Allphotoframes_BottomBubble1 bubble = bottomtleafList.get(i);
			bubble.handleFalling();
			bubble.drawLeaf(finalCanvas);
		}
		return finalBitmap;
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Recording mode. The progress value is recordedFrames / 270 * 100; for example, frame 135
		// reports 50.
		if (takebitmaps) {
			// The recording is 270 frames long. With the 15f value passed to ScreenRecorder2, 270
			// / 15 = 18, the number given to mixure.
			if (recordedFrames < 270) {
				// The first recorded frame resets the layout, so the video does not begin
				// mid-bounce from the preview.
				if(!first)
				{
					init();
					first=true;
				}
				Bitmap b = getBitmap();
				canvas.drawBitmap(b, 0, 0, null);
				((Interfaceclass) context).onframecapture((int) ((recordedFrames / (float) 270) * 100));
				// The same bitmap shown on screen is passed to the recorder, so the preview and
				// the video match frame for frame.
				screen_recorder.recordBitmap(b);
				// Requests the next onDraw; this self-invalidation drives the capture loop.
				invalidate();
				recordedFrames++;
			}
			else if (recordedFrames == 270) {
				Bitmap b = getBitmap();
				canvas.drawBitmap(b, 0, 0, null);
				// At frame 270 no invalidate is requested. Capture stops and takebitmaps and
				// recordedFrames are reset only when finishRecording returns true, after which the
				// file is reported to the context.
				if (screen_recorder.finishRecording()) {
					takebitmaps = false;
					recordedFrames = 0;
					((Interfaceclass) context).onframecapture(file);
				}
			}
		} else {
			// Preview mode redraws continuously by invalidating after every frame.
			Bitmap b = getBitmap();
			canvas.drawBitmap(b, 0, 0, null);
			invalidate();
		}
	}

	/**
	 * Starts recording. It stores the overlay and enables capture, then reads the current music
	 * track when MyApplication has music data. Otherwise music_path keeps its previous value,
	 * which starts as null.
	 */
	public void setsavetrue7(Bitmap frontbitmap, boolean save) {
		this.frontbitmap = frontbitmap;
		this.takebitmaps = save;
		this.pause=false;
		if(MyApplication.getInstance().getMusicData()!=null){
			music_path =MyApplication.getInstance().getMusicData().track_data;
		}
		// A new recorder is built on every call, using the fixed output size from MyApplication
		// and the file chosen in the constructor.
		screen_recorder=new ScreenRecorder2(context,file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,15f, FIXED_VAL);
		screen_recorder.mixure(music_path,18);
		invalidate();
	}
}
