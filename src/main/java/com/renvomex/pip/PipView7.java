/*
 * A custom view that builds each frame in code and draws it. A photo is scaled to a mask, clipped
 * to that mask's alpha and topped with the current shape frame. The result is drawn over a blurred
 * background, then falling items and an optional front overlay go on top. In preview mode it
 * redraws in a loop until paused. Once setsavetrue has switched on save mode and created the
 * recorder, each of 200 frames also goes to ScreenRecorder2 and its progress goes to the context.
 * After that the recording is finished and the file is reported. The bitmaps result and finalimage
 * are reused for every frame.
 */
package com.renvomex.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.birthday.Views.Snow_Falling;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView7 extends View {
    private static final int MAX_SIZE = 101;
    private final Context context;

    private Paint tempaint;

    /**
     * Shared PiP buffer, sized to the first shape frame and drawn over on every call of
     * fallingbubbleinpip.
     */
    private Bitmap result;
    private Bitmap mask;
    private Bitmap maskfinalbitmap;
    private Bitmap frontbitmap;
    private Bitmap blurbitmap;
    /**
     * Full-frame buffer, sized to the source photo; masking2 returns this same instance each time.
     */
    private Bitmap finalimage;

    private File file;
    /**
     * Count of recorded frames; as a float, lastimage / 200f gives a fraction rather than integer
     * zero.
     */
    private float lastimage;
    private ScreenRecorder2 screen_recorder;
    private boolean videosave;
    private String music_path;
    private boolean pause;

    private ArrayList<Bitmap> shapeframes;
    private ArrayList<Bitmap> color_balls;

    private int FIXED_VAL = 2000;
    private ArrayList<Snow_Falling> flowerList = new ArrayList<>();

    /**
     * number indexes shapeframes; number2 counts calls so number advances only when number2 is a
     * multiple of 8.
     */
    private int number = 0, number2 = 0;
    Object ballObject;
    ArrayList<Bitmap> arrayList;

    Bitmap bitmap;

    public PipView7(Context context, int color, Bitmap bitmap, Bitmap blurbitmap, Bitmap mask, ArrayList<Bitmap> shapeframes, ArrayList<Bitmap> color_balls) {
        super(context);
        this.context = context;

        this.blurbitmap = blurbitmap;
        this.mask = mask;
        this.shapeframes = shapeframes;
        this.color_balls = color_balls;

        // The photo is scaled to the mask's size so the DST_IN pass lines up pixel for pixel.
        this.maskfinalbitmap = Bitmap.createScaledBitmap(bitmap, mask.getWidth(), mask.getHeight(), true);
        this.tempaint = new Paint();

        // shapeframes must be non-empty or get(0) throws here.
        this.result = Bitmap.createBitmap(shapeframes.get(0).getWidth(), shapeframes.get(0).getHeight(), Bitmap.Config.ARGB_8888);
        this.finalimage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        this.file = new File(Constants.birthday_creation, Constants.getVideoName());
    }

    /**
     * Frame 0 is drawn only on call 0, because number steps to 1 right after it. Frame 1 is then
     * drawn on calls 1 to 8, stepping at number2 == 8, and each later frame also lasts 8 calls.
     */
    private Bitmap fallingbubbleinpip() {
        Canvas tempcanvas = new Canvas(result);
        Paint paintcanvas = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintcanvas.setAntiAlias(true);
        paintcanvas.setFilterBitmap(true);
        paintcanvas.setDither(true);
        tempcanvas.drawBitmap(maskfinalbitmap, 0, 0, paintcanvas);
        // DST_IN keeps the photo only where the mask is opaque, scaling its alpha by the mask's
        // alpha.
        paintcanvas.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        tempcanvas.drawBitmap(mask, 0, 0, paintcanvas);
        // Restores normal source-over blending so the shape frame overlays the clipped photo
        // instead of clipping it.
        paintcanvas.setXfermode(null);
        tempcanvas.drawBitmap(shapeframes.get(number), 0, 0, paintcanvas);
        if (number2 % 8 == 0) {
            number++;
        }
        number2++;
        // Wraps so the shape animation loops forever.
        if (number >= shapeframes.size()) {
            number = 0;
        }
        return result;
    }

    public Bitmap masking2() {
        Bitmap pipbitmap = fallingbubbleinpip();

        Canvas tempcanvas = new Canvas(finalimage);
        tempcanvas.drawBitmap(blurbitmap, 0, 0, null);
        // Centres the PiP horizontally; vertically it places 5/14 of the PiP height above the
        // centre line. With a 1000 px canvas and a 700 px PiP, y5 is 250 and y is 250.
        int x = (int) (tempcanvas.getWidth() / 2.0f - pipbitmap.getWidth() / 2.0f);
        float y5 = pipbitmap.getHeight() * 5 / 14.0f;
        int y = (int) (tempcanvas.getHeight() / 2.0f - y5);
        tempcanvas.drawBitmap(pipbitmap, x, y, null);

        // Each item is stepped with handleFalling and then drawn, so motion advances once per
        // composed frame.
        for (int i = 0; i < flowerList.size(); i++) {
            Snow_Falling drawer = flowerList.get(i);
            drawer.handleFalling("0");
            drawer.drawLeaf(tempcanvas);
        }

        // Drawn last so the overlay covers the PiP and the falling items.
        if (frontbitmap != null)
            tempcanvas.drawBitmap(frontbitmap, 0, 0, null);
        return finalimage;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Caps the falling items at 101; at most one is added per draw. color_balls needs at
            // least three entries, and any exception ends the draw and is reported to the screen.
            if (flowerList.size() < MAX_SIZE) {
                color_balls.get(0);
                int index = 0;
                // Roughly one draw in three adds an item, until the cap is reached.
                int nextint = new Random().nextInt(3);
                if (nextint == 0) {
                    arrayList = color_balls;
                } else {
                    if (nextint == 1) {
                        arrayList = color_balls;
                    } else {
                        // only the third ball spawns a new falling item
                        ballObject = color_balls.get(2);
                        bitmap = (Bitmap) ballObject;
                        if (bitmap != null)
                            flowerList.add(new Snow_Falling(bitmap, canvas.getHeight(), canvas.getWidth(), "0"));
                        arrayList = color_balls;
                    }
                    index = 1;
                }
                ballObject = arrayList.get(index);
                bitmap = (Bitmap) ballObject;
            }
            // Preview mode: invalidate keeps the animation looping, and a paused view stops after
            // this frame.
            if(!videosave) {
                canvas.drawBitmap(masking2(), 0, 0, null);
                if (!pause)
                    invalidate();
            } else {
                // Records exactly 200 frames. Progress is the percentage done: at lastimage 50, 50
                // / 200 * 100 reports 25.
                if (lastimage < 200f) {
                    Bitmap mask = masking2();

                    canvas.drawBitmap(mask, 0, 0, null);
                    // screen_recorder is created only by setsavetrue. Without that call this
                    // throws, and the catch below handles it.
                    screen_recorder.recordBitmap(mask);
                    ((Interfaceclass) context).onframecapture((int) (lastimage / 200f * 100));
                    invalidate();
                    lastimage++;
                } else{
                    canvas.drawBitmap(masking2(), 0, 0, null);
                    // No invalidate in this branch, so a finishRecording that returns false
                    // schedules no further draw from here.
                    if (screen_recorder.finishRecording()) {
                        // Resetting lets a later save start again from frame zero.
                        lastimage = 0;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            }
        }catch (Exception e){
            // Only a context that implements ErrorInViewPip is told; any other context gets no
            // report.
            if (context instanceof ErrorInViewPip) {
                ((ErrorInViewPip) context).onError();
            }
        }
    }


    /**
     * The invalidate forces one more draw, and when value is false that draw restarts the preview
     * loop.
     */
    public void pauseVideo(boolean value) {
        pause = value;
        invalidate();
    }

    /**
     * The new background is drawn unscaled at the origin from the next frame on.
     */
    public void setblurbitmap(Bitmap blurbitmap) {
        this.blurbitmap = blurbitmap;
        invalidate();
    }

    /**
     * Must be called before save mode draws. Each call makes a new recorder writing to the same
     * file at the app's video size. It then passes music_path to mixure, which stays null when no
     * music data is set.
     */
    public void setsavetrue(Bitmap bitmap, boolean savestate) {
        this.frontbitmap = bitmap;
        videosave = savestate;

        Log.d("imggg: " + frontbitmap, "videiei" + videosave);
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);

        Log.d("img222: " + music_path, "videi22" + this.file);

        screen_recorder.mixure(music_path, 14);
    }
}
