/*
 * Renders a square birthday animation: a blurred backdrop, a photo clipped to a mask that slides
 * down from above, a fading text image and 50 tinted balloons, with an optional overlay on top.
 * Each onDraw advances the butterfly drawable's frame value, then either loops a preview or, when
 * videosave is false, renders 300 frames into a ScreenRecorder2 while reporting percent progress
 * and then the output file to the hosting context. setsavetrue must run before recording draws,
 * because it resets the animation state and creates screen_recorder. pauseVideo only stops the
 * preview loop from rescheduling itself.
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
import android.graphics.Rect;
import android.view.View;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.util.graphics.color.matrix.ColorMatrixHelper;
import com.renvomex.birthday.Butterfly.ButterFlyDrawable;
import com.renvomex.birthday.falling_classes.Allphotoframes_BottomBubble1;
import com.renvomex.birthday.falling_classes.ExplosionParticle;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class PipView8 extends View {

    public ArrayList<ExplosionParticle> explosionParticles;
    public ArrayList<Paint> paintList = new ArrayList<Paint>();
    /**
     * Opacity of the text image: it starts at 0, rises by 4 per frame and is held at 255.
     */
    public int alpha;
    public Bitmap bday_tex;
    public Bitmap balloon = null;
    public Bitmap blurbitmap;
    public final Bitmap bubble;

    public int bubblemove;
    public int butterflymove;
    public File file;
    /**
     * Top edge of the masked photo. It starts one photo height above the view, and getFallingView
     * moves it down.
     */
    public float y=0;
    public float buterflyspeed = 0.04f;
    public float direction = 0.01f;
    /**
     * Frame value passed to flyDrawable.caculatMatrixs; each draw moves it by direction.
     */
    public float framesrun = 0.05f;
    public ButterFlyDrawable flyDrawable;
    public Bitmap frontbitmap;
    public final Bitmap finalbitmap;
    public int height;
    public int width;
    /**
     * Frame counter: it counts recorded frames up to 300 while recording, and loops from 0 to 300
     * in preview.
     */
    public int lastimage;
    public Bitmap mask;
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap maskfinalbitmap;
    /**
     * Shared size-by-size frame buffer that getFinalBitmap redraws in place, so each call
     * overwrites the bitmap returned by the one before.
     */
    public Bitmap result;
    public boolean videosave;
    public int colorShift;
    public ScreenRecorder2 screen_recorder;
    public String music_path;

    public boolean pause = false;

    public int FIXED_VAL = 2000;
    public ArrayList<Allphotoframes_BottomBubble1> bottomtleafList = new ArrayList<Allphotoframes_BottomBubble1>();

    public final Context context;
    public PipView8(Context context, Bitmap previewbitmap ,  Bitmap blursbitmap , Bitmap bubble ,  int size , Bitmap balloon , boolean save , Bitmap bubblemask  ){
        super(context);
        this.context = context;
        this.finalbitmap =  previewbitmap;
        this.blurbitmap =  blursbitmap;
        this.width =  size;
        this.height =  size;
        this.bubble =  bubble;
        this.balloon =  balloon;
        this.mask =  bubblemask;

        // The photo is scaled to the mask's size so that the DST_IN pass in getFallingView lines
        // up pixel for pixel.
        this.maskfinalbitmap = Bitmap.createScaledBitmap(this.finalbitmap,bubblemask.getWidth(),bubblemask.getHeight(),true);
        Bitmap scaledBubble = Bitmap.createScaledBitmap(this.bubble,bubblemask.getWidth(),bubblemask.getHeight(),true);
        y = -this.maskfinalbitmap.getHeight();
        viewInit();
         explosionParticles = new ArrayList<>();
        // Particles use the bubble shrunk to a sixteenth of the side, e.g. 62 by 62 for size 1000.
        Bitmap particleBitmap = Bitmap.createScaledBitmap(scaledBubble,size/16,size/16,true);

        for (int i1 = 0; i1 < 30; i1++) {
            explosionParticles.add(new ExplosionParticle((float) size, ((float) size) / 3.2f  , size-scaledBubble.getHeight()/2, particleBitmap));
        }
        bubblemove = -scaledBubble.getHeight();
        butterflymove = -scaledBubble.getHeight();
        result = Bitmap.createBitmap( size ,  size, Bitmap.Config.ARGB_8888);
        bottomtleafList.clear();
        paintList.clear();
        colorShift = 0;
        // Each of the 50 balloons gets its own colour-offset paint, with offsets 0, 100, ... 4900,
        // so neighbouring balloons differ in tint.
        for (int i5 = 0; i5 < 50; i5++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            Paint paint = ColorMatrixHelper.createPaint(ColorMatrixHelper.applyOffset(colorMatrix, colorShift, colorMatrix));
            bottomtleafList.add(new Allphotoframes_BottomBubble1( balloon , size, size ,paint));
            paintList.add(paint);
            colorShift += 100;
        }
        bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_birtrhday_texty);
        // The text image is scaled to half the side, e.g. 500 by 500 for size 1000, and
        // getFinalBitmap places it at x = size/2.
        bday_tex = Bitmap.createScaledBitmap(bday_tex , size/2 , size/2 , true);
        // The output file is chosen once here, and every recorder that setsavetrue builds writes
        // to it.
        file = new File(Constants.birthday_creation, Constants.getVideoName());

        invalidate();
    }

    public void pauseVideo(boolean pause){
        this.pause =  pause;
        invalidate();
    }

    public void setblurbitmap(Bitmap blurbitmap ){
        this.blurbitmap =  blurbitmap;
        invalidate();
    }

    /**
     * Builds a fresh transparent layer on each call: the photo is drawn at y, DST_IN with the mask
     * keeps it only where the mask is opaque, and the bubble is drawn over it. Each call also
     * moves y, e.g. with a 1000 canvas and a 400-high mask, y goes from -400 in steps of 3 until
     * it reaches 602 after 334 calls.
     */
    private Bitmap getFallingView(){
            Bitmap bitmap = Bitmap.createBitmap(result.getWidth() , result.getHeight() , Bitmap.Config.ARGB_8888);
            Canvas cc = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            // slide the masked photo down until it reaches the bottom edge
            if(y < cc.getHeight()-maskfinalbitmap.getHeight())
                y = y + 3.0f;
            paint.setDither(true);
            cc.drawBitmap(maskfinalbitmap,0,y,paint);
            // DST_IN keeps the photo already drawn, weighted by the mask's alpha, and clears
            // everything else.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            cc.drawBitmap(this.mask, (float) 0, (float)y, paint);
            paint.setXfermode(null);
            cc.drawBitmap(this.bubble, (float) 0, (float)y , null);
            return bitmap;
    }


    /**
     * Composes one frame into the shared result buffer from back to front: the blur, the falling
     * photo, the fading text, the balloons (each stepped, then drawn), and finally the overlay if
     * one is set. Text alpha goes 0, 4, 8 ... and reaches 255 on the 65th call.
     */
    private Bitmap getFinalBitmap(){

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(blurbitmap, (float) 0, (float) 0, null);
        canvas.drawBitmap(getFallingView(), (float) 0, (float) 0, null);
        Paint pnt = new Paint();
        pnt.setAlpha(alpha);
        // The text's left edge is at width/2 and its bottom sits 30 px above the bottom edge, e.g.
        // y = 1000 - 500 - 30 = 470 for size 1000.
        canvas.drawBitmap(this.bday_tex, (this.width/2), (this.width-bday_tex.getHeight())-30, pnt);
        alpha = alpha + 4;
        if(alpha > 255){
            alpha = 255;
        }
        for(int i = 0 ; i < bottomtleafList.size() ; i++){
            Allphotoframes_BottomBubble1 bitt = bottomtleafList.get(i);
            bitt.handleFalling();
            bitt.drawLeaf(canvas);
        }
        if(frontbitmap!=null){
            canvas.drawBitmap(frontbitmap, (float) 0, (float) 0, null);
        }
        return result;


    }

    private Bitmap getbluterlyimage() {
        Bitmap bmp = Bitmap.createBitmap( width,width , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        flyDrawable.movebuterfly(butterflymove);
        flyDrawable.draw(canvas);
        return bmp;
    }

    private void viewInit() {
        this.flyDrawable = new ButterFlyDrawable(bubble);
        this.flyDrawable.setFigure(finalbitmap);
        // The butterfly bounds cover the top-left 1/1.6 of the view, e.g. 625 by 625 for size
        // 1000.
        Rect bounds = new Rect(0, 0,width, height);
        bounds.right = (int) (((float) width) / 1.6f);
        bounds.bottom = (int) (((float) height) / 1.6f);
        this.flyDrawable.setBounds(bounds);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After about 96 frames at +0.01 from 0.05, framesrun passes 1.0. This branch then turns
        // direction to -buterflyspeed, and the frame is drawn as any other.
        if (this.framesrun > 1.0f) {
            this.direction = -this.buterflyspeed;
            // In the turning frame framesrun is stepped twice, e.g. 1.01 becomes 0.97 here and
            // 0.93 below; after that it falls by 0.04 per draw.
            this.framesrun += this.direction;
            this.flyDrawable.caculatMatrixs(this.framesrun);
        }
        this.framesrun += this.direction;
        this.flyDrawable.caculatMatrixs(this.framesrun);
        // When videosave is false this is the recording path: screen_recorder from setsavetrue
        // must exist, and context must implement Interfaceclass for the casts to succeed.
        if (!this.videosave) {
            if (lastimage < 300) {
                // Frames 0 to 299 are each shown, reported as a percent of 300 (frame 150 reports
                // 50) and recorded; invalidate schedules the next frame.
                Bitmap _bitmap = getFinalBitmap();
                canvas.drawBitmap(_bitmap, 0, 0, null);
                ((Interfaceclass)context).onframecapture((int)(((float)lastimage/300f)*100));
                screen_recorder.recordBitmap(_bitmap);
                invalidate();
                lastimage++;
            }else if(lastimage == 300){
                Bitmap _bitmap = getFinalBitmap();
                canvas.drawBitmap(_bitmap, 0, 0, null);

                if( screen_recorder.finishRecording() ){
                    lastimage = 0;
                    ((Interfaceclass)context).onframecapture(file);
                }
            }
        }else{

            if (lastimage < 300) {
                lastimage ++;

            }else{
                // On wrap, the preview resets butterfly speed, the move offsets and the particles.
                lastimage = 0;
                buterflyspeed = 0.04f;
                bubblemove = -this.bubble.getHeight();
                butterflymove = -this.bubble.getHeight();
                explosionParticles.get(0).stopblast  =false;
                for(int i = 0 ; i < explosionParticles.size() ; i++){
                    explosionParticles.get(i).reset();
                }
            }
            Bitmap _bitmap = getFinalBitmap();
            canvas.drawBitmap(_bitmap, 0, 0, null);
            // A paused preview draws this frame but schedules none after it; pauseVideo(false)
            // invalidates to resume.
            if(!pause) {
                invalidate();
            }
        }
    }

    /**
     * Returns the animation to its start, stores the overlay and the mode, and builds a new
     * recorder for file. music_path changes only when the app holds music data; otherwise it keeps
     * its previous value, which is null at first.
     */
    public void setsavetrue(Bitmap bitmap, boolean b) {
        frontbitmap = bitmap;
        videosave = b;
        y = -this.maskfinalbitmap.getHeight();
        lastimage = 0;
        buterflyspeed = 0.04f;
        bubblemove = -this.bubble.getHeight();
        butterflymove = -this.bubble.getHeight();
        explosionParticles.get(0).stopblast  =false;
        for(int i = 0 ; i < explosionParticles.size() ; i++){
            explosionParticles.get(i).reset();
        }


        pause = false;

        if(MyApplication.getInstance().getMusicData()!=null){
            music_path =  MyApplication.getInstance().getMusicData().track_data ;
        }

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        screen_recorder.mixure(music_path, 20);

        invalidate();
    }
}
