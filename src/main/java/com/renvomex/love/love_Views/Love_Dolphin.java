/*
 * Animates a square frame in which ten Dolphin_dive objects appear one after another, each drawn a
 * second time mirrored across the vertical center line, with a masked picture and an optional
 * overlay on top, and can record the frames to a video file. onDraw pulls a new frame from
 * get_Bitmap and calls invalidate() to loop. get_Bitmap advances the shared counters cnt,
 * dolptime, framecnt, pipindex, maskAlpha and alpha, and maskpip composes the picture from them.
 * The dolphin schedule restarts every 120 frames. setsavetrue must run before recording, since it
 * creates the recorder and rewinds every counter so the video starts at the first frame of a
 * cycle.
 */
package com.renvomex.love.love_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.utils.common.graphics.helper.ColorMatrixHelper;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Love_Dolphin extends View {

    /**
     * Output video target, built once in the constructor, so each recording made by this view
     * writes to the same path.
     */
    public final File file;
    public ScreenRecorder2 screen_recorder;
    public boolean videosave;
    /**
     * Count of frames handed to the recorder; it drives the progress value and is zeroed once
     * finishRecording returns true.
     */
    public int screenshots;
    public ArrayList<Boolean> visibleFlags = new ArrayList<>();
    public ArrayList<Bitmap> pip_img = new ArrayList<>();
    public int cnt = 0;
    public ArrayList<Dolphin_dive> dolphins = new ArrayList<>();
    /**
     * Per-dolphin frame counter; a dolphin is drawn while its entry is 45 or less, and every entry
     * is cleared at each cycle reset.
     */
    public ArrayList<Integer> dolptime = new ArrayList<>();
    public Paint paint = new Paint();
    /**
     * May run past the end of pip_img, in which case maskpip draws an invisible picture layer
     * until the next cycle reset wraps it to 0.
     */
    public int pipindex = 0;
    public String music_path;
    public ArrayList<Matrix> matrix;
    public Context context;
    public Bitmap frameBitmap,pipbitmap, overlayBitmap;
    public int canvasSize;
    public Bitmap maskfinalbitmap, frameMask;
    /**
     * These are divisors, not offsets: dolphin slot i starts at (canvasSize / x_pos[i], canvasSize
     * / y_pos[i]). With canvasSize 1080, index 0 gives about (385.7, 654.5).
     */
    public float[] x_pos = {2.8f, 3.8f, 6f, 10f, 30f, 70f, 40f, 8f, 4.3f, 2.9f};
    public float[] y_pos = {1.65f, 1.85f, 2.0f, 2.2f, 2.7f, 3.8f, 6f, 15f, 80f, 10f};
    /**
     * Passed unchanged to the ScreenRecorder2 constructor.
     */
    public int FIXED_VAL = 2000;
    /**
     * True requests a cycle reset in get_Bitmap; the same call sets it back to false.
     */
    public boolean isdrawnn = true;
    /**
     * Picture opacity once dolptime[0] passes 100; onDraw stops recording when it falls to 160.
     */
    public int alpha = 255;
    /**
     * maskAlpha is the opacity maskpip uses, ramped up from 0 in steps of 10; framecnt counts
     * get_Bitmap calls and sets the 120-frame period.
     */
    public int maskAlpha,framecnt=0;

    /**
     * Builds ten placement matrices, each scaling to 0.6 and then moving to the position from
     * x_pos and y_pos, and one Dolphin_dive for each. frameMask must be non-null, because the
     * working picture bitmap takes its size.
     */
    public Love_Dolphin(Context context, ArrayList<Bitmap> imagePaths, int canvasSize,
                        Bitmap frameMask, Bitmap maskfinalbitmap, ArrayList<Bitmap> pip_img) {
        super(context);
        matrix = new ArrayList<>();
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        this.context = context;
        this.canvasSize = canvasSize;
        this.frameMask = frameMask;
        this.pip_img = pip_img;
        pipbitmap = Bitmap.createBitmap(frameMask.getWidth(), frameMask.getHeight(), Bitmap.Config.ARGB_8888);
        this.maskfinalbitmap = maskfinalbitmap;

        for(int i=0;i<x_pos.length;i++){
            Matrix matrix1 = new Matrix();
            matrix1.postScale(0.6f, 0.6f);
            matrix1.postTranslate(canvasSize / x_pos[i], canvasSize / y_pos[i]);
            visibleFlags.add(true);
            matrix.add(matrix1);
            dolptime.add(0);
        }

        // After reversing, dolphins.get(0), the first to appear, uses the last x_pos/y_pos pair.
        // With canvasSize 1080 it sits near (372.4, 108), while the pair at index 0 goes to the
        // last dolphin.
        Collections.reverse(matrix);
        for(int i = 0; i< matrix.size(); i++){
            dolphins.add(new Dolphin_dive(imagePaths,matrix.get(i)));
        }
    }

    /**
     * Starts at 0 and only ever grows by 2, so it stays even and the counter block below runs on
     * every call.
     */
    public int cycle=0;
    /**
     * Produces one frame and advances the animation by one step. Every call therefore moves the
     * sequence forward, including the extra call onDraw makes while finishing a recording.
     */
    private Bitmap get_Bitmap() {

        // A fresh bitmap is made on each call, so a frame returned earlier is never drawn over by
        // later calls.
        frameBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);

        // This is checked before framecnt is incremented, so the reset fires on the first call and
        // on every 120th call after it.
        if (framecnt % 120 == 0) {
            isdrawnn = true;
            maskAlpha=0;
        }

        // On a restart, the stagger counter and every dolptime are cleared; pipindex is wrapped
        // only here, and only if it ran past the list.
        if(isdrawnn){
            cnt = 0;
            for (int i = 0; i < dolptime.size(); i++) {
                dolptime.set(i, 0);
            }

            if (pipindex > pip_img.size() - 1){
                pipindex = 0;
            }

        }

        // Dolphin i is released once cnt reaches 2*i and is drawn while its time is 0 to 45, which
        // makes it visible for 46 frames. Dolphin 3, for example, shows from cnt 6 through cnt 51.
        // The last one ends at cnt 63, so the rest of the 120-frame cycle has no dolphins.
        int dolphinAppearanceTime = 45;

        if (cnt >= 0) {
            if (dolptime.get(0) <= dolphinAppearanceTime) {
                dolphins.get(0).draw(canvas, dolptime.get(0));
            }
        }

        if (cnt >= 2) {
            if (dolptime.get(1) <= dolphinAppearanceTime) {
                dolphins.get(1).draw(canvas, dolptime.get(1));
            }
        }

        if (cnt >= 4) {
            if (dolptime.get(2) <= dolphinAppearanceTime) {
                dolphins.get(2).draw(canvas, dolptime.get(2));
            }
        }

        if (cnt >= 6) {
            if (dolptime.get(3) <= dolphinAppearanceTime) {
                dolphins.get(3).draw(canvas, dolptime.get(3));
            }
        }

        if (cnt >= 8) {
            if (dolptime.get(4) <= dolphinAppearanceTime) {
                dolphins.get(4).draw(canvas, dolptime.get(4));
            }
        }

        if (cnt >= 10) {
            if (dolptime.get(5) <= dolphinAppearanceTime) {
                dolphins.get(5).draw(canvas, dolptime.get(5));
            }
        }

        if (cnt >= 12) {
            if (dolptime.get(6) <= dolphinAppearanceTime) {
                dolphins.get(6).draw(canvas, dolptime.get(6));
            }
        }

        if (cnt >= 14) {
            if (dolptime.get(7) <= dolphinAppearanceTime) {
                dolphins.get(7).draw(canvas, dolptime.get(7));
            }
        }

        if (cnt >= 16) {
            if (dolptime.get(8) <= dolphinAppearanceTime) {
                dolphins.get(8).draw(canvas, dolptime.get(8));
            }
        }

        if (cnt >= 18) {
            if (dolptime.get(9) <= dolphinAppearanceTime) {
                dolphins.get(9).draw(canvas, dolptime.get(9));
            }
        }

        // Mirror horizontally and draw the dolphins again
        canvas.scale(-1f, 1f, canvasSize / 2, canvasSize * 2);

        // The second pass repeats the same checks after the mirror, so each visible dolphin also
        // appears reflected about x = canvasSize / 2; the y pivot has no effect with a y scale of
        // 1.
        if (cnt >= 0) {
            if (dolptime.get(0) <= dolphinAppearanceTime) {
                dolphins.get(0).draw(canvas, dolptime.get(0));
            }
        }

        if (cnt >= 2) {
            if (dolptime.get(1) <= dolphinAppearanceTime) {
                dolphins.get(1).draw(canvas, dolptime.get(1));
            }
        }

        if (cnt >= 4) {
            if (dolptime.get(2) <= dolphinAppearanceTime) {
                dolphins.get(2).draw(canvas, dolptime.get(2));
            }
        }

        if (cnt >= 6) {
            if (dolptime.get(3) <= dolphinAppearanceTime) {
                dolphins.get(3).draw(canvas, dolptime.get(3));
            }
        }

        if (cnt >= 8) {
            if (dolptime.get(4) <= dolphinAppearanceTime) {
                dolphins.get(4).draw(canvas, dolptime.get(4));
            }
        }

        if (cnt >= 10) {
            if (dolptime.get(5) <= dolphinAppearanceTime) {
                dolphins.get(5).draw(canvas, dolptime.get(5));
            }
        }

        if (cnt >= 12) {
            if (dolptime.get(6) <= dolphinAppearanceTime) {
                dolphins.get(6).draw(canvas, dolptime.get(6));
            }
        }

        if (cnt >= 14) {
            if (dolptime.get(7) <= dolphinAppearanceTime) {
                dolphins.get(7).draw(canvas, dolptime.get(7));
            }
        }

        if (cnt >= 16) {
            if (dolptime.get(8) <= dolphinAppearanceTime) {
                dolphins.get(8).draw(canvas, dolptime.get(8));
            }
        }

        // Besides drawing the last mirrored dolphin, this branch clears isdrawnn on every call
        // where it does not draw. That includes the reset call itself, since cnt is 0 there.
        if (cnt >= 18 && dolptime.get(9) <= dolphinAppearanceTime) {
            dolphins.get(9).draw(canvas, dolptime.get(9));
        } else {
            isdrawnn = false;
        }

        canvas.scale(1f, 1f, canvasSize / 2, canvasSize * 2);

        // Times advance after drawing, so a newly released dolphin is first drawn at time 0.
        if (cycle % 2 == 0) {
            dolptime.set(0, dolptime.get(0) + 1);
            if (cnt >= 2) {
                dolptime.set(1, dolptime.get(1) + 1);
            }
            if (cnt >= 4) {
                dolptime.set(2, dolptime.get(2) + 1);
            }
            if (cnt >= 6) {
                dolptime.set(3, dolptime.get(3) + 1);
            }
            if (cnt >= 8) {
                dolptime.set(4, dolptime.get(4) + 1);
            }
            if (cnt >= 10) {
                dolptime.set(5, dolptime.get(5) + 1);
            }
            if (cnt >= 12) {
                dolptime.set(6, dolptime.get(6) + 1);
            }
            if (cnt >= 14) {
                dolptime.set(7, dolptime.get(7) + 1);
            }
            if (cnt >= 16) {
                dolptime.set(8, dolptime.get(8) + 1);
            }
            if (cnt >= 18) {
                dolptime.set(9, dolptime.get(9) + 1);
            }
        
            cnt++;
            framecnt++;
        }

        cycle=cycle+2;

        drawcounter++;
        // The picture phase is keyed to dolptime[0], which is 1 after the reset call's increment
        // and grows by 1 per call. From 26 to 99 the paint is opaque and pipindex moves on every
        // second call, 37 steps per cycle; maskAlpha climbs by 10 and hits its 255 cap after 26
        // calls. At exactly 100 neither branch runs. From 101 on, the paint takes the current
        // alpha and alpha then drops by 5.
        if(dolptime.get(0)>25 && dolptime.get(0) < 100){
            alpha = 255;
                paint.setAlpha(alpha);
                if (drawcounter % 2 == 0) {
                    pipindex++;
                }
                maskAlpha+=10;
                if(maskAlpha>255){
                    maskAlpha=255;
                }

        }else if(dolptime.get(0) > 100){
            paint.setAlpha(alpha);
            alpha=alpha - 5;
            if(alpha<0){
                alpha=0;
            }
        }
        Bitmap pip = maskpip(pipindex);
        // Vertical placement is (canvas height - picture height) / 1.7; for example, (1080 - 600)
        // / 1.7 ≈ 282.4.
        canvas.drawBitmap(pip, ColorMatrixHelper.centerOffset(pip, canvas.getWidth(), 2), (canvas.getHeight()-pip.getHeight())/1.7f,paint);

        // overlayBitmap comes from setsavetrue and is drawn last, over everything else.
        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }

        return frameBitmap;

    }

    /**
     * Counts get_Bitmap calls; its parity decides which calls advance pipindex.
     */
    public int drawcounter = 0;
    /**
     * Builds the picture in the reused pipbitmap, cleared first. It draws the mirrored mask layer
     * at maskAlpha, then the picture, then uses DST_IN with frameMask to keep only pixels where
     * frameMask is opaque.
     */
    private Bitmap maskpip(int pipindex) {
        pipbitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(pipbitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The same paint carries maskAlpha into the mask layer, the picture and the DST_IN pass,
        // so kept pixels are scaled by maskAlpha once more. At the start of a cycle, where
        // maskAlpha is 0, the result is fully transparent.
        paint.setAlpha(maskAlpha);
        canvas.scale(-1f,1f, canvas.getWidth()/2,canvas.getHeight()/2);
        canvas.drawBitmap(maskfinalbitmap, 0, 0, paint);
        canvas.scale(1f,1f, canvas.getWidth()/2,canvas.getHeight()/2);
        Paint paint2 = new Paint();
        paint2.setAlpha(0);
        // Past the end of pip_img, the first picture is drawn with alpha 0, which leaves only the
        // mask layer; a null entry is simply skipped.
        if (pipindex < pip_img.size()){
            Bitmap img = pip_img.get(pipindex);
            if(img != null){
                canvas.drawBitmap(img, 0, 0, paint);
            }
        } else {
            canvas.drawBitmap(pip_img.get(0), 0, 0, paint2);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(frameMask, 0, 0, paint);
        paint.setXfermode(null);
        return pipbitmap;
    }

    /**
     * Without recording, this draws a frame and invalidates, giving a continuous preview. While
     * recording, each frame is shown, recorded and reported as a progress value of screenshots /
     * 270 * 100, so 54 frames give 20. The context must implement Interfaceclass.
     */
    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);

        if(!videosave) {
            c.drawBitmap(get_Bitmap(), 0, 0, null);
        }
        else{
            // Recording continues until the fade in get_Bitmap brings alpha to 160 or below, which
            // takes 19 decrements from 255.
            if(alpha>160) {
                System.out.println("aaaa........" + alpha);
                Bitmap frame = get_Bitmap();
                c.drawBitmap(frame, 0, 0, null);

                ((Interfaceclass) context).onframecapture((int) ((screenshots / 270f) * 100));

                screen_recorder.recordBitmap(frame);
                screenshots++;

            }else{
                c.drawBitmap(get_Bitmap(), 0, 0, null);
                // Returning before invalidate() ends the self-driven loop whether or not
                // finishRecording succeeded; the file is reported only when it returns true.
                if(screen_recorder.finishRecording()) {
                    screenshots=0;
                    ((Interfaceclass) context).onframecapture(file);
                }
                return;
            }
        }

        invalidate();
    }

    /**
     * Rewinds all counters so the next get_Bitmap call performs a cycle reset; framecnt 0 also
     * zeroes maskAlpha and dolptime there. It then creates a new ScreenRecorder2 for file. If
     * there is no music data, music_path keeps its earlier value, which may be null, and is passed
     * to mixure as is.
     */
    public void setsavetrue(Bitmap BlurBitmap,boolean savevideo){
        this.videosave = savevideo;
        this.overlayBitmap = BlurBitmap;
        alpha = 255;
        cnt = 0;
        framecnt=0;
        cycle=0;
        drawcounter = 0;
        pipindex = 0;
        isdrawnn = true;

        if(MyApplication.getInstance().getMusicData()!=null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        this.screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);

        invalidate();
    }

}
