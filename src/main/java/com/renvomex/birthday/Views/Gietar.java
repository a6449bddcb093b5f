/*
 * Renders an animated square scene one frame at a time and, on request, records a fixed run of
 * those frames to a video file. getBitmap composes each frame on a new bitmap: background,
 * optional overlay, a corner image, a moving heart, 50 bubble sprites and a stack of up to 13
 * pictures that grows by one every 10 steps. init fixes the heart start and the picture positions,
 * and initBoquefall rebuilds the sprite lists; both must run before getBitmap. onDraw either
 * previews by redrawing continuously or, after setsavetrue11 creates a recorder, feeds 270 frames
 * to it, reports progress to the hosting context and then finishes the file.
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
import com.renvomex.shared.graphics.draw.util.DrawUtil;
import com.renvomex.birthday.falling_classes.Allphotoframes_BottomBubble1;
import com.renvomex.birthday.falling_classes.BokeshFalling2;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * All state lives in public fields that draw passes change, and every getBitmap call is one
 * animation step, so an extra call skips a step.
 */
public class Gietar extends View {
   /**
    * Passed as the last argument to ScreenRecorder2 when a recording starts.
    */
   public int FIXED_VAL;
   public Bitmap backgroundBitmap;
   public ArrayList<Bitmap> bokehBitmaps;
   public int bokehHueStart;
   /**
    * Filled with 150 entries by initBoquefall.
    */
   public ArrayList<BokeshFalling2> bokehList;
   /**
    * Bubble sprites that getBitmap steps and draws each frame; rebuilt by initBoquefall.
    */
   public ArrayList<Allphotoframes_BottomBubble1> bottomtleafList;
   public ArrayList<Bitmap> bubbleBitmaps;
   public int bubbleHueStart;
   public int canvasSize;
   public Bitmap cornerBitmap;
   /**
    * Direction flag for the heart's 2-pixel moves, shared by the vertical and horizontal steps in
    * getBitmap.
    */
   public boolean decrease;
   /**
    * Output video path, set once at construction, so every recording from this view goes to the
    * same file.
    */
   public final File file;
   /**
    * Set after the first recording pass has rebuilt sprites and positions.
    */
   public boolean first;
   public ArrayList<Bitmap> frameBitmaps;
   /**
    * Animation step for the picture stack, advanced once per getBitmap call and wrapped after 130.
    */
   public int frameCount;
   /**
    * Frames handed to the recorder in the current recording, from 0 up to 270.
    */
   public int recordedFrames;
   public Bitmap heartBitmap;
   public int heartX;
   public int heartY;
   /**
    * One paint per bubble, at the same index as its sprite in bottomtleafList.
    */
   public ArrayList<Paint> leafPaints;
   public String music_path;
   public Bitmap overlay_1;
   public boolean pause;
   public Random random;
   public ScreenRecorder2 screen_recorder;
   /**
    * Scale reference for the vertical stack offsets in init; canvasSize sets the output bitmap
    * size.
    */
   public int sourceSize;
   /**
    * True while recording; onDraw then takes its recording path.
    */
   public boolean takebitmaps;
   public Context context;
   /**
    * Top-left x of each of the 13 stacked pictures, by index in frameBitmaps; computed by init.
    */
   public int stackX0;
   public int stackX1;
   public int stackX2;
   public int stackX3;
   public int stackX4;
   public int stackX5;
   public int stackX6;
   public int stackX7;
   public int stackX8;
   public int stackX9;
   public int stackX10;
   public int stackX11;
   public int stackX12;
   /**
    * Matching top y for each stacked picture, also computed by init.
    */
   public int stackY0;
   public int stackY1;
   public int stackY2;
   public int stackY3;
   public int stackY4;
   public int stackY5;
   public int stackY6;
   public int stackY7;
   public int stackY8;
   public int stackY9;
   public int stackY10;
   public int stackY11;
   public int stackY12;

   /**
    * frames needs at least 13 bitmaps, bokehs at least 4 and bubbles at least 3, since setup and
    * drawing index into them directly; extraBitmap is not stored.
    */
   public Gietar(Context context, int sourceSize, int canvasSize, Bitmap background, Bitmap corner, Bitmap heart, ArrayList<Bitmap> frames, ArrayList<Bitmap> bokehs, Bitmap extraBitmap, ArrayList<Bitmap> bubbles) {
      super(context);
      this.frameCount = 0;
      this.random = new Random();
      this.bokehList = new ArrayList<>();
      this.FIXED_VAL = 2000;
      this.leafPaints = new ArrayList<>();
      this.frameBitmaps = new ArrayList<>();
      this.bokehHueStart = 0;
      this.bubbleHueStart = 0;
      this.stackX0 = 0;
      this.stackX1 = 0;
      this.bottomtleafList = new ArrayList<>();
      this.stackX2 = 0;
      this.stackX3 = 0;
      this.stackX4 = 0;
      this.stackX5 = 0;
      this.stackX6 = 0;
      this.stackX7 = 0;
      this.stackX8 = 0;
      this.stackX9 = 0;
      this.stackX10 = 0;
      this.stackX11 = 0;
      this.stackX12 = 0;
      this.stackY0 = 0;
      this.stackY1 = 0;
      this.stackY2 = 0;
      this.stackY3 = 0;
      this.stackY4 = 0;
      this.stackY5 = 0;
      this.stackY6 = 0;
      this.stackY7 = 0;
      this.stackY8 = 0;
      this.stackY9 = 0;
      this.stackY10 = 0;
      this.stackY11 = 0;
      this.stackY12 = 0;
      this.pause = false;
      this.context = context;
      this.backgroundBitmap = background;
      this.cornerBitmap = corner;
      this.heartBitmap = heart;
      this.sourceSize = sourceSize;
      this.canvasSize = canvasSize;
      // Replaces the empty list assigned above; init and getBitmap index into the caller's list.
      this.frameBitmaps = frames;
      this.bokehBitmaps = bokehs;
      this.bubbleBitmaps = bubbles;
      // Runs after bubbleBitmaps is assigned because initBoquefall reads it; init needs
      // frameBitmaps and heartBitmap, which are already set.
      this.initBoquefall(this.bokehHueStart, this.bokehBitmaps);
      this.init();
      this.file = new File(Constants.birthday_creation, Constants.getVideoName());
   }

   /**
    * Builds one frame on a fresh canvasSize square ARGB_8888 bitmap and advances all animation
    * state. Later layers paint over earlier ones.
    */
   public Bitmap getBitmap() {
      int size = this.canvasSize;
      Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, (Paint)null);
      if (this.overlay_1 != null) {
         canvas.drawBitmap(this.overlay_1, 0.0F, 0.0F, (Paint)null);
      }

      // Anchors the corner image to the bottom-right: with canvasSize 1080 and a 200x150 image it
      // lands at (880, 930).
      canvas.drawBitmap(this.cornerBitmap, (float)(this.canvasSize - this.cornerBitmap.getWidth()), (float)(this.canvasSize - this.cornerBitmap.getHeight()), (Paint)null);
      canvas.drawBitmap(this.heartBitmap, (float)this.heartX, (float)this.heartY, (Paint)null);

      // Each bubble is stepped by handleFalling before it is drawn, so motion advances on every
      // call, recorded or not.
      for(int index = 0; index < this.bottomtleafList.size(); ++index) {
         Allphotoframes_BottomBubble1 bubble = this.bottomtleafList.get(index);
         bubble.handleFalling();
         bubble.drawLeaf(canvas);
      }

      // Vertical rule: the flag turns upward at the bottom edge and downward 30 pixels above it;
      // between those bounds it keeps its last value.
      if (this.heartY >= this.canvasSize - this.heartBitmap.getHeight()) {
         this.decrease = true;
         System.out.println();
      } else if (this.heartY <= this.canvasSize - this.heartBitmap.getHeight() - 30) {
         this.decrease = false;
      }

      if (this.decrease) {
         this.heartY -= 2;
      } else {
         this.heartY += 2;
      }

      // Horizontal rule against canvasSize minus the heart height minus canvasSize/10; it writes
      // the same flag the vertical step just used, and the x step reads it after this check.
      if (this.heartX >= this.canvasSize - this.heartBitmap.getHeight() - this.canvasSize / 10) {
         this.decrease = true;
         System.out.println();
      } else if (this.heartX <= this.canvasSize - this.heartBitmap.getHeight() - this.canvasSize / 10 - 30) {
         this.decrease = false;
      }

      if (this.decrease) {
         this.heartX -= 2;
      } else {
         this.heartX += 2;
      }

      // every 10 frames one more picture of the stack becomes visible
      int count = this.frameCount;
      Bitmap frame;
      float left;
      int top;
      // Bands of 10 steps pick the newest picture: step 25 falls in the 20–29 band, so pictures 0
      // and 1 are drawn first and picture 2 goes on top; steps 120–129 show all 13.
      if (count < 10) {
         frame = this.frameBitmaps.get(0);
         left = (float)this.stackX0;
         top = this.stackY0;
      } else if (count < 20) {
         canvas.drawBitmap(this.frameBitmaps.get(0), (float)this.stackX0, (float)this.stackY0, (Paint)null);
         frame = this.frameBitmaps.get(1);
         left = (float)this.stackX1;
         top = this.stackY1;
      } else if (count < 30) {
         canvas.drawBitmap(this.frameBitmaps.get(0), (float)this.stackX0, (float)this.stackY0, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(1), (float)this.stackX1, (float)this.stackY1, (Paint)null);
         frame = this.frameBitmaps.get(2);
         left = (float)this.stackX2;
         top = this.stackY2;
      } else if (count < 40) {
         canvas.drawBitmap(this.frameBitmaps.get(0), (float)this.stackX0, (float)this.stackY0, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(1), (float)this.stackX1, (float)this.stackY1, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(2), (float)this.stackX2, (float)this.stackY2, (Paint)null);
         frame = this.frameBitmaps.get(3);
         left = (float)this.stackX3;
         top = this.stackY3;
      } else if (count < 50) {
         canvas.drawBitmap(this.frameBitmaps.get(0), (float)this.stackX0, (float)this.stackY0, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(1), (float)this.stackX1, (float)this.stackY1, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(2), (float)this.stackX2, (float)this.stackY2, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(3), (float)this.stackX3, (float)this.stackY3, (Paint)null);
         frame = this.frameBitmaps.get(4);
         left = (float)this.stackX4;
         top = this.stackY4;
      } else if (count < 60) {
         canvas.drawBitmap(this.frameBitmaps.get(0), (float)this.stackX0, (float)this.stackY0, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(1), (float)this.stackX1, (float)this.stackY1, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(2), (float)this.stackX2, (float)this.stackY2, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(3), (float)this.stackX3, (float)this.stackY3, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(4), (float)this.stackX4, (float)this.stackY4, (Paint)null);
         frame = this.frameBitmaps.get(5);
         left = (float)this.stackX5;
         top = this.stackY5;
      } else if (count < 70) {
         canvas.drawBitmap(this.frameBitmaps.get(0), (float)this.stackX0, (float)this.stackY0, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(1), (float)this.stackX1, (float)this.stackY1, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(2), (float)this.stackX2, (float)this.stackY2, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(3), (float)this.stackX3, (float)this.stackY3, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(4), (float)this.stackX4, (float)this.stackY4, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(5), (float)this.stackX5, (float)this.stackY5, (Paint)null);
         frame = this.frameBitmaps.get(6);
         left = (float)this.stackX6;
         top = this.stackY6;
      } else if (count < 80) {
         canvas.drawBitmap(this.frameBitmaps.get(0), (float)this.stackX0, (float)this.stackY0, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(1), (float)this.stackX1, (float)this.stackY1, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(2), (float)this.stackX2, (float)this.stackY2, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(3), (float)this.stackX3, (float)this.stackY3, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(4), (float)this.stackX4, (float)this.stackY4, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(5), (float)this.stackX5, (float)this.stackY5, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(6), (float)this.stackX6, (float)this.stackY6, (Paint)null);
         frame = this.frameBitmaps.get(7);
         left = (float)this.stackX7;
         top = this.stackY7;
      } else if (count < 90) {
         canvas.drawBitmap(this.frameBitmaps.get(0), (float)this.stackX0, (float)this.stackY0, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(1), (float)this.stackX1, (float)this.stackY1, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(2), (float)this.stackX2, (float)this.stackY2, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(3), (float)this.stackX3, (float)this.stackY3, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(4), (float)this.stackX4, (float)this.stackY4, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(5), (float)this.stackX5, (float)this.stackY5, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(6), (float)this.stackX6, (float)this.stackY6, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(7), (float)this.stackX7, (float)this.stackY7, (Paint)null);
         frame = this.frameBitmaps.get(8);
         left = (float)this.stackX8;
         top = this.stackY8;
      } else if (count < 100) {
         canvas.drawBitmap(this.frameBitmaps.get(0), (float)this.stackX0, (float)this.stackY0, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(1), (float)this.stackX1, (float)this.stackY1, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(2), (float)this.stackX2, (float)this.stackY2, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(3), (float)this.stackX3, (float)this.stackY3, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(4), (float)this.stackX4, (float)this.stackY4, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(5), (float)this.stackX5, (float)this.stackY5, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(6), (float)this.stackX6, (float)this.stackY6, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(7), (float)this.stackX7, (float)this.stackY7, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(8), (float)this.stackX8, (float)this.stackY8, (Paint)null);
         frame = this.frameBitmaps.get(9);
         left = (float)this.stackX9;
         top = this.stackY9;
      } else if (count < 110) {
         canvas.drawBitmap(this.frameBitmaps.get(0), (float)this.stackX0, (float)this.stackY0, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(1), (float)this.stackX1, (float)this.stackY1, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(2), (float)this.stackX2, (float)this.stackY2, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(3), (float)this.stackX3, (float)this.stackY3, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(4), (float)this.stackX4, (float)this.stackY4, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(5), (float)this.stackX5, (float)this.stackY5, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(6), (float)this.stackX6, (float)this.stackY6, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(7), (float)this.stackX7, (float)this.stackY7, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(8), (float)this.stackX8, (float)this.stackY8, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(9), (float)this.stackX9, (float)this.stackY9, (Paint)null);
         frame = this.frameBitmaps.get(10);
         left = (float)this.stackX10;
         top = this.stackY10;
      } else if (count < 120) {
         canvas.drawBitmap(this.frameBitmaps.get(0), (float)this.stackX0, (float)this.stackY0, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(1), (float)this.stackX1, (float)this.stackY1, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(2), (float)this.stackX2, (float)this.stackY2, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(3), (float)this.stackX3, (float)this.stackY3, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(4), (float)this.stackX4, (float)this.stackY4, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(5), (float)this.stackX5, (float)this.stackY5, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(6), (float)this.stackX6, (float)this.stackY6, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(7), (float)this.stackX7, (float)this.stackY7, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(8), (float)this.stackX8, (float)this.stackY8, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(9), (float)this.stackX9, (float)this.stackY9, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(10), (float)this.stackX10, (float)this.stackY10, (Paint)null);
         frame = this.frameBitmaps.get(11);
         left = (float)this.stackX11;
         top = this.stackY11;
      } else {
         // Step 130 returns only the lower layers with no pictures, and the counter becomes 1, so
         // each later cycle starts with picture 0 at step 1.
         if (count >= 130) {
            // restart the picture sequence
            this.frameCount = 0;
            ++this.frameCount;
            return bitmap;
         }

         canvas.drawBitmap(this.frameBitmaps.get(0), (float)this.stackX0, (float)this.stackY0, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(1), (float)this.stackX1, (float)this.stackY1, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(2), (float)this.stackX2, (float)this.stackY2, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(3), (float)this.stackX3, (float)this.stackY3, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(4), (float)this.stackX4, (float)this.stackY4, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(5), (float)this.stackX5, (float)this.stackY5, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(6), (float)this.stackX6, (float)this.stackY6, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(7), (float)this.stackX7, (float)this.stackY7, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(8), (float)this.stackX8, (float)this.stackY8, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(9), (float)this.stackX9, (float)this.stackY9, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(10), (float)this.stackX10, (float)this.stackY10, (Paint)null);
         canvas.drawBitmap(this.frameBitmaps.get(11), (float)this.stackX11, (float)this.stackY11, (Paint)null);
         frame = this.frameBitmaps.get(12);
         left = (float)this.stackX12;
         top = this.stackY12;
      }

      // Drawn last so the newest picture sits above the earlier ones.
      canvas.drawBitmap(frame, left, (float)top, (Paint)null);
      ++this.frameCount;
      return bitmap;
   }

   /**
    * Places the heart at the bottom edge, inset canvasSize/10 from the right, and computes the
    * picture positions. The x values form two chains, each entry built by DrawUtil.nextLeft from
    * the one before, so this order is required; the second chain starts at canvasSize/12 with
    * stackX5.
    */
   public void init() {
      this.heartX = this.canvasSize - this.heartBitmap.getWidth() - this.canvasSize / 10;
      this.heartY = this.canvasSize - this.heartBitmap.getHeight();
      this.stackX0 = this.canvasSize / 9;
      this.stackX1 = DrawUtil.nextLeft(this.frameBitmaps.get(1), 2, this.stackX0, 10);
      this.stackX2 = DrawUtil.nextLeft(this.frameBitmaps.get(2), 2, this.stackX1, 10);
      this.stackX3 = DrawUtil.nextLeft(this.frameBitmaps.get(3), 2, this.stackX2, 10);
      this.stackX4 = DrawUtil.nextLeft(this.frameBitmaps.get(4), 2, this.stackX3, 10);
      this.stackX5 = this.canvasSize / 12;
      this.stackX6 = DrawUtil.nextLeft(this.frameBitmaps.get(5), 2, this.stackX5, 10);
      this.stackX7 = DrawUtil.nextLeft(this.frameBitmaps.get(6), 2, this.stackX6, 10);
      this.stackX8 = DrawUtil.nextLeft(this.frameBitmaps.get(7), 2, this.stackX7, 10);
      this.stackX9 = DrawUtil.nextLeft(this.frameBitmaps.get(8), 2, this.stackX8, 10);
      this.stackX10 = DrawUtil.nextLeft(this.frameBitmaps.get(9), 2, this.stackX9, 10);
      this.stackX11 = DrawUtil.nextLeft(this.frameBitmaps.get(10), 2, this.stackX10, 10);
      this.stackX12 = DrawUtil.nextLeft(this.frameBitmaps.get(11), 2, this.stackX11, 10);
      // Steps scale with sourceSize against 2000: for sourceSize 1080, 1080*50/2000 gives
      // shortStep 27, and 1080*60/2000 = 32.4 truncates to longStep 32.
      int shortStep = (int)(this.sourceSize * 50 / 2000.0F);
      int longStep = (int)(this.sourceSize * 60 / 2000.0F);
      this.stackY0 = DrawUtil.topOffset(this.frameBitmaps.get(0), 2, this.sourceSize / 3);
      // Pictures 1 to 4 sit higher than picture 0 by growing parts of shortStep; with shortStep 27
      // the offsets are 6, 9, 13 and 27 pixels.
      this.stackY1 = DrawUtil.topOffset(this.frameBitmaps.get(0), 2, this.sourceSize / 3) - shortStep / 4;
      this.stackY2 = DrawUtil.topOffset(this.frameBitmaps.get(0), 2, this.sourceSize / 3) - shortStep / 3;
      this.stackY3 = DrawUtil.topOffset(this.frameBitmaps.get(0), 2, this.sourceSize / 3) - shortStep / 2;
      this.stackY4 = DrawUtil.topOffset(this.frameBitmaps.get(0), 2, this.sourceSize / 3) - shortStep / 1;
      this.stackY5 = DrawUtil.scaledTopOffset(this.frameBitmaps.get(0), 3, 2, this.sourceSize / 3);
      // Pictures 6 to 9 share stackY5's base from DrawUtil.scaledTopOffset and sit higher by
      // longStep/5 up to longStep/2; with longStep 32 that is 6, 8, 10 and 16 pixels.
      this.stackY6 = DrawUtil.scaledTopOffset(this.frameBitmaps.get(0), 3, 2, this.sourceSize / 3) - longStep / 5;
      this.stackY7 = DrawUtil.scaledTopOffset(this.frameBitmaps.get(0), 3, 2, this.sourceSize / 3) - longStep / 4;
      this.stackY8 = DrawUtil.scaledTopOffset(this.frameBitmaps.get(0), 3, 2, this.sourceSize / 3) - longStep / 3;
      this.stackY9 = DrawUtil.scaledTopOffset(this.frameBitmaps.get(0), 3, 2, this.sourceSize / 3) - longStep / 2;
      // The last three use a base computed inline from picture 0's height: with height 400,
      // sourceSize 1080 and longStep 32, 600 + 360 = 960, so stackY10 to stackY12 are 928, 944 and
      // 950.
      this.stackY10 = this.frameBitmaps.get(0).getHeight() * 3 / 2 + this.sourceSize / 3 - longStep;
      this.stackY11 = this.frameBitmaps.get(0).getHeight() * 3 / 2 + this.sourceSize / 3 - longStep / 2;
      this.stackY12 = this.frameBitmaps.get(0).getHeight() * 3 / 2 + this.sourceSize / 3 - longStep / 3;
   }

   /**
    * Clears and refills the sprite lists, so repeated calls do not pile up entries. hueStart is a
    * local copy stepped by 100 per bokeh, while bubbleHueStart is reset to 0 and stepped per
    * bubble, giving 0, 100, … 4900 to DrawUtil.colorFilter across the 50 paints.
    */
   public void initBoquefall(int hueStart, ArrayList<Bitmap> bitmaps) {
      this.bokehList.clear();
      this.bottomtleafList.clear();
      this.leafPaints.clear();
      this.bubbleHueStart = 0;

      for(int count = 0; count < 150; ++count) {
         ColorMatrix matrix = new ColorMatrix();
         new Paint().setColorFilter(DrawUtil.colorFilter(matrix, hueStart, matrix));
         // nextInt(1) always returns 0, so every bokeh is built from bitmaps.get(3), and the list
         // needs at least four entries.
         this.bokehList.add(new BokeshFalling2(bitmaps.get(this.random.nextInt(1) + 3), this.canvasSize, null));
         hueStart += 100;
      }

      for(int index = 0; index < 50; ++index) {
         ColorMatrix matrix = new ColorMatrix();
         Paint paint = DrawUtil.filterPaint(DrawUtil.colorFilter(matrix, this.bubbleHueStart, matrix));
         // nextInt(3) picks bubble bitmap 0, 1 or 2 at random; canvasSize is passed as both
         // bounds.
         this.bottomtleafList.add(new Allphotoframes_BottomBubble1(this.bubbleBitmaps.get(this.random.nextInt(3)), this.canvasSize, this.canvasSize, null));
         // Added in the same pass as the sprite so paint i matches bubble i.
         this.leafPaints.add(paint);
         this.bubbleHueStart += 100;
      }

   }

   /**
    * Each pass shows one frame from getBitmap; preview calls invalidate to keep animating, and
    * recording also hands that bitmap to screen_recorder.
    */
   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (this.takebitmaps) {
         if (this.recordedFrames < 270) {
            // Only the first recording pass resets sprites and positions; first is not set back to
            // false in this class, so later recordings continue from the current animation state.
            if (!this.first) {
               this.initBoquefall(0, this.bokehBitmaps);
               this.init();
               this.first = true;
            }

            Bitmap bitmap = this.getBitmap();
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, (Paint)null);
            ((Interfaceclass)this.context).onframecapture((int)(((float)this.recordedFrames / 270.0F * 100.0F)));
            // The same bitmap goes to the screen and the recorder, so both show the same frame.
            this.screen_recorder.recordBitmap(bitmap);
            // invalidate only schedules a later onDraw, so the increment below still counts this
            // frame before the next pass.
            this.invalidate();
            ++this.recordedFrames;
         } else if (this.recordedFrames == 270) {
            // This final frame is shown on screen but not recorded.
            canvas.drawBitmap(this.getBitmap(), 0.0F, 0.0F, (Paint)null);
            // If finishing fails, recordedFrames stays 270 and the next draw pass tries again.
            if (this.screen_recorder.finishRecording()) {
               // Clearing takebitmaps sends later passes to preview, and the reset count lets a
               // later setsavetrue11 record another 270 frames.
               this.takebitmaps = false;
               this.recordedFrames = 0;
               ((Interfaceclass)this.context).onframecapture(this.file);
            }
         }
      } else {
         System.out.println("jjjjjjjjjjjj");
         // Preview advances the same counters as recording, so without the first-pass reset a
         // recording begins mid-animation.
         canvas.drawBitmap(this.getBitmap(), 0.0F, 0.0F, (Paint)null);
         this.invalidate();
      }

   }

   /**
    * Starts a recording with the given overlay. It must run before a recording pass of onDraw,
    * since that pass uses screen_recorder. recordedFrames and first are not reset here.
    */
   public void setsavetrue11(Bitmap bitmap, boolean takebitmaps) {
      this.overlay_1 = bitmap;
      this.takebitmaps = takebitmaps;
      this.pause = false;
      // Without music data, music_path keeps its previous value, which is null before any is set.
      if (MyApplication.getInstance().getMusicData() != null) {
         this.music_path = MyApplication.getInstance().getMusicData().track_data;
      }

      // A new recorder is made on each call; it writes to file with the frame size from
      // MyApplication, not canvasSize.
      this.screen_recorder = new ScreenRecorder2(this.context, this.file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0F, this.FIXED_VAL);
      this.screen_recorder.mixure(this.music_path, 18);
      // Schedules the onDraw pass that starts recording.
      this.invalidate();
   }
}
