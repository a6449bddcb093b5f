/*
 * Animated square view that each frame composites a blurred background, a masked picture swinging
 * like a pendulum, up to 101 snow objects and an optional front overlay into one reused bitmap.
 * onDraw either shows it and keeps redrawing, or, after setsavetrue, also records 200 frames
 * through ScreenRecorder2, reporting progress and then the file through the context as
 * Interfaceclass. Drawing exceptions go to the context's ErrorInViewPip if it implements one.
 */
package com.renvomex.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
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

public class PipView extends View {

    private int FIXED_VAL = 2000;
    private File file;
    private float lastimage;

    float speed = 1;
    float angle = 10;

    private float direction2;
    private Bitmap maskfinalbitmap, result, bubble;
    private Context context;
    float direction;
    private ScreenRecorder2 screen_recorder;
    private boolean pause;
    private boolean videosave;
    private String music_path;


    boolean useSecondShape = false;
    private Bitmap shapeframe, shapeframe2;

    private ArrayList<Snow_Falling> flowerList = new ArrayList<Snow_Falling>();
    private Bitmap frontbitmap;
    private Bitmap blurbitmap;
    private Bitmap mask;
    private Bitmap finalimage;
    private Bitmap maskpipimage;
    private int deviceWidth;

    /**
     * Swing speed scales with the width: 1080 px gives 1080/600*0.4 = 0.72 degrees per frame.
     * finalimage (width×width) and result (shape frame size) are reused by every frame.
     */
    public PipView(Context context, int width, Bitmap maskimage, Bitmap bitmap, Bitmap mask, Bitmap shapeframe, Bitmap bubble, Bitmap maskpipimage, Bitmap shapeframe2) {
        super(context);
        this.context = context;
        this.errorInView = context instanceof ErrorInViewPip ? (ErrorInViewPip) context : null;
        this.blurbitmap = bitmap;
        this.mask = mask;
        this.shapeframe = shapeframe;
        maskfinalbitmap = Bitmap.createScaledBitmap(maskimage, mask.getWidth(), mask.getHeight() / 2, true);
        this.shapeframe2=shapeframe2;
        this.bubble = bubble;
        this.deviceWidth=width;
        direction2=width/600.0f*0.4f;
        speed=direction2;
        System.out.println(""+direction2);

        finalimage = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        result = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);
        if (maskpipimage == null) {
            this.maskpipimage = maskpipimage;
        } else {
            this.maskpipimage = maskpip();
        }

        file=new File(Constants.birthday_creation, Constants.getVideoName());
    }

    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    private ErrorInViewPip errorInView;


    /**
     * Draws the picture lower in result, keeps it only where the mask is opaque (DST_IN), then
     * adds a shape frame on top. The shape flips whenever frameCounter is a multiple of 6 before
     * incrementing, so after the first call each shape shows for six calls.
     */
    private Bitmap maskpip() {
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);


        canvas.drawBitmap(maskfinalbitmap, 0, canvas.getHeight()/2.3f, paint);//final image


        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);//mask

        paint.setXfermode(null);

        // alternate between the two shape frames every 6 frames
        if (!useSecondShape) {
            canvas.drawBitmap(shapeframe, 0, 0, paint);
            if(frameCounter%6==0) {
                useSecondShape = true;
            }
            frameCounter++;

        } else {
            canvas.drawBitmap(shapeframe2, 0, 0, paint);
            if(frameCounter%6==0) {
                useSecondShape = false;
            }
            frameCounter++;
        }



        return result;
    }
    int index;
    int frameCounter = 0;
    /**
     * Rebuilds finalimage in layer order (background, rotated picture, snow, front overlay) and
     * returns that shared field itself.
     */
    public Bitmap getBitmap() {

        Canvas canvas = new Canvas(finalimage);

        canvas.drawBitmap(blurbitmap, 0, 0, null);//bg blur

        canvas.save();


        angle += speed;
        Matrix rotate = new Matrix();

        maskpipimage=maskpip();
        // The picture is rotated about its point half its width across and width/48 down, then
        // shifted by the second translation.
        rotate.postTranslate(-maskpipimage.getWidth()/2, -canvas.getWidth()/48);

        rotate.postRotate(angle);//degree

        rotate.postTranslate(canvas.getWidth()/2.0f-maskpipimage.getWidth()/2.0f, -canvas.getWidth()/48);

        canvas.drawBitmap(maskpipimage,rotate,null);

        canvas.restore();

        // swing back and forth between the two angle bounds
        if(angle>canvas.getWidth()/48){
            // The bounds use integer division: at width 1080, the swing reverses once the angle
            // goes above 22 and again at -22 or below.
            direction=-direction2;
            speed=direction;
        }else if(angle<=-canvas.getWidth()/48){
            direction=direction2;
            speed=direction;
        }



        // Each snow object is advanced and then drawn after the picture, so it appears in front of
        // it.
        for(index=0;index<flowerList.size();index++){

            Snow_Falling newObj =  flowerList.get(index);

            newObj.handleFalling("");

            newObj.drawLeaf(canvas);
        }

           if (frontbitmap != null) {
               canvas.drawBitmap(frontbitmap, 0, 0, null);
           }


        return finalimage;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {


            // One snow object is added per draw until the list holds 101.
            if (flowerList.size()< 100+1 && bubble!=null) {

                Snow_Falling flowerObj = new Snow_Falling(bubble,canvas.getHeight(), canvas.getWidth(),  "");

                flowerList.add(flowerObj);
            }




            if (!videosave) {
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                if (!pause) {
                    invalidate();
                }
            } else {
                // Frames 0 to 199 are recorded; progress is lastimage/200*100 in float, so frame
                // 100 reports 50.
                if (lastimage < 200) {
                    Bitmap bitmap = getBitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    screen_recorder.recordBitmap(bitmap);
                    ((Interfaceclass) context).onframecapture((int) (lastimage /200* 100));
                    invalidate();
                    System.out.println("" + lastimage);
                    lastimage++;
                } else if (lastimage == 200) {
                    // At frame 200 the recording is finalised; only on success are the counter
                    // reset and the file reported, and this branch schedules no further redraw.
                    Bitmap bitmap = getBitmap();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                 boolean isOK=screen_recorder.finishRecording();
                    System.out.println("" + isOK);
                    if(isOK) {
                        lastimage=0;
                        ((Interfaceclass) context).onframecapture(file);
                    }

                }
            }
        }catch (Exception e){
            // This also catches a ClassCastException when the context does not implement
            // Interfaceclass.
            go();
        }
    }

    public void setblurbitmap(Bitmap bitmap) {
        this.blurbitmap = bitmap;
        invalidate();
    }


    /**
     * Enters recording mode: the overlay is drawn on every later frame, the counter restarts, and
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
        screen_recorder.mixure(music_path,14);
    }


}
