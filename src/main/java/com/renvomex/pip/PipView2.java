/*
 * Animated square view that centres a framed picture with a cycling fire animation over a blurred
 * background, plus an optional front overlay. getFinalBitmap rebuilds the shared result bitmap
 * each frame through maskpip. onDraw shows it and keeps redrawing unless paused, or, after
 * setsavetrue, records 270 frames through ScreenRecorder2, reporting progress and then the file
 * through the context as Interfaceclass. Drawing exceptions go to the context's ErrorInViewPip if
 * it implements one.
 */
package com.renvomex.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class PipView2 extends View {

    private int FIXED_VAL = 2000;
    private File file;
    private int lastimage;
    Bitmap currentFire;
    private Bitmap frame, result;
    private float x;
    private float y;
    private final Context context;
    private ScreenRecorder2 screen_recorder;
    private boolean pause;
    private boolean videosave;
    private String music_path;
    private ArrayList<Bitmap> fire_list;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap frontbitmap;
    private Bitmap finalbitmap;
    private Bitmap blurbitmap;
    private Bitmap mask;
    private Bitmap bg2,bitmap_mask;
    private int width,height;

    /**
     * result is width×width; bitmap_mask takes the frame's size and is reused by every maskpip
     * call.
     */
    public PipView2(Context context, Bitmap maskimage, Bitmap blurbitmap, Bitmap frame, Bitmap mask, ArrayList<Bitmap> fire_list, Bitmap bg2, int width) {
        super(context);
        this.context = context;
        this.errorInView = context instanceof ErrorInViewPip ? (ErrorInViewPip) context : null;
        this.finalbitmap = maskimage;
        this.blurbitmap = blurbitmap;
        this.width=width;
        this.height = width;
        this.fire_list=fire_list;
        this.frame = frame;
        this.mask=mask;
        x = ((float)width/(float)2)-((float)frame.getWidth()/(float)(2)) ;
        y = ((float)height/(float)2)-((float)frame.getHeight()/(float)(2)) ;
        this.bg2=bg2;

        bitmap_mask=Bitmap.createBitmap(frame.getWidth(),frame.getHeight(), Bitmap.Config.ARGB_8888);
        result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

        file=new File(Constants.birthday_creation, Constants.getVideoName());
        System.out.println("");

        invalidate();
    }

    /**
     * Draws the background at the origin, then the framed picture centred on result, then the
     * front overlay set by setsavetrue.
     */
    private Bitmap getFinalBitmap() {
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(blurbitmap, 0, 0, null);
        System.out.println("");


        Bitmap bitmap=maskpip();
        canvas.drawBitmap(bitmap, ((float)result.getWidth()/(float)2)-((float)bitmap.getWidth()/(float)(2)), ((float)result.getHeight()/(float)2)-((float)bitmap.getHeight()/(float)(2)), null);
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

    private ErrorInViewPip errorInView;


    int frameCounter = 0;
    private int change2 = 0;


   /**
    * bg2 is offset by a fraction of the frame size, e.g. (100,100) for a 630×410 frame. DST_IN
    * keeps the cyan fill and picture only where the mask is opaque, and the frame is then drawn
    * unmasked over them.
    */
   private Bitmap maskpip() {
        Canvas canvas = new Canvas(bitmap_mask);
       canvas.drawColor(Color.CYAN);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

       canvas.drawBitmap(bg2, (float)((float) bitmap_mask.getWidth()/(float)6.3), (float)((float) bitmap_mask.getHeight()/(float)4.1), paint);//bg



       paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
       canvas.drawBitmap(mask, 0, 0, paint);//mask
       canvas.drawBitmap(frame, 0, 0, null);//frame


       paint.setXfermode(null);


       // currentFire is read before advancing, and change2 moves on only when frameCounter is a
       // multiple of 4: call 0 shows image 0, calls 1–4 image 1, calls 5–8 image 2. An empty
       // fire_list throws here, and onDraw reports it through go.
       currentFire = fire_list.get(change2);


       // advance to the next fire frame every 4 draws
       if (frameCounter % 4 == 0) {
           canvas.drawBitmap(fire_list.get(change2), 0, 0, null);
           change2++;
           if (change2 >= fire_list.size()) {
               change2 = 0;
           }
       }

       frameCounter++;

       canvas.drawBitmap(currentFire, 0, 0, null);


       return bitmap_mask;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {

            if (!videosave) {

                canvas.drawBitmap(getFinalBitmap(), 0, 0, null);
                if (!pause) {
                    invalidate();
                }
            } else {
                // Frames 0 to 269 are recorded; frame 135 reports 135/270*100 = 50 percent.
                if (lastimage < 270) {

                    Bitmap bitmap = getFinalBitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    screen_recorder.recordBitmap(bitmap);

                    ((Interfaceclass) context).onframecapture((int)(((float)lastimage /(float)270)*100));

                    invalidate();

                    lastimage++;
                } else {
                    // Once 270 frames are captured, each draw tries to finish; success resets the
                    // counter and reports the file, and no redraw is scheduled here.
                    canvas.drawBitmap(getFinalBitmap(), 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        lastimage = 0;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            }
        }catch (Exception e){
            go();

        }
    }

    /**
     * While paused, the preview draws once per request without scheduling the next frame.
     */
    public void pauseVideo(boolean bo) {
        this.pause = bo;
        invalidate();
    }

    public void setblurbitmap(Bitmap bitmap) {
        this.blurbitmap = bitmap;
        invalidate();
    }


    /**
     * Enters recording mode: the overlay is kept for every later frame, the counter restarts, and
     * a new recorder targets the file chosen at construction, using the music path, which stays
     * unchanged when no music data is set.
     */
    public void setsavetrue(Bitmap frontbitmap, boolean videosave) {
        this.frontbitmap = frontbitmap;
        this.videosave = videosave;
        lastimage = 0;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context,  file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT,15f, FIXED_VAL);
        screen_recorder.mixure(music_path,18);
    }


}
