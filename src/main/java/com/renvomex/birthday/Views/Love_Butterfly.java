/*
 * Renders a looping birthday animation as a view. Each frame is composed off-screen into a
 * size-by-size bitmap from a background, a fading mask, an overlay, a title image and a layer of
 * 43 butterfly sprites. getBitmap builds one frame and calls drawParticles. drawParticles places
 * the sprites at fixed fractional positions for about 30 frames, then hands them to LoveParticles
 * objects that move and draw themselves. onDraw shows each frame and calls invalidate to request
 * the next; when recording, it also feeds the first 270 frames to a ScreenRecorder2 and reports
 * progress and the finished file to the context.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.FontCache;
import com.renvomex.LoveParticles;
import com.renvomex.MyApplication;
import com.renvomex.support.internal.common.util.Helpers;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Love_Butterfly extends View {
    public Random random = new Random();
    /**
     * xFactors and yFactors are parallel arrays of equal length. Index i across them and across
     * the rotations, scales, paints and explosionParticles lists describes one sprite.
     */
    public float[] xFactors;
    public float[] yFactors;
    public ArrayList<Bitmap> frames = new ArrayList<>();
    public ArrayList<Integer> rotations = new ArrayList<>();
    public ArrayList<Float> scales = new ArrayList<>();
    public ArrayList<Paint> paints = new ArrayList<>();
    public Bitmap background;

    /**
     * frameIndex selects which bitmap in frames is drawn, and tick counts sprite draws to decide
     * when frameIndex advances.
     */
    public int frameIndex;
    public float size;
    public int alpha;
    public Context context;
    public float height;
    public static Boolean replay;
    public ArrayList<LoveParticles> explosionParticles;
    public Boolean inFirstHalf;
    public boolean save;
    public TextPaint textpaint;
    public float offset;
    private Bitmap front;
    public Bitmap overlay;
    /**
     * remaining starts at size and falls by size/130 on each getBitmap call; it decides when
     * inFirstHalf turns true.
     */
    public float remaining;
    public Bitmap titleBitmap;
    public Bitmap maskfinalbitmap;
    public boolean intro = false;
    public int frameCount = 0;
    public ScreenRecorder2 screen_recorder;
    public boolean recordVideo, pause = false;
    public int FIXED_VAL = 2000;
    public final File file;
    public String music_path;
    public int tick = 0;

    public Love_Butterfly(Context context, int size, Bitmap maskBitmap, Bitmap bitmap2, ArrayList<Bitmap> frames, Bitmap background, boolean recordVideo, Bitmap overlayBitmap) {
        super(context);
        this.context = context;
        inFirstHalf = false;
        offset = 0;

        remaining = size;
        this.explosionParticles = new ArrayList<>();
        this.background = background;
        this.size = size;
        height = size;
        this.frames = frames;
        this.overlay = overlayBitmap;
        this.recordVideo = recordVideo;
        file = new File(Constants.birthday_creation, Constants.getVideoName());

        if (recordVideo) {
            pause = false;

            // Initialize the mixure for video recording
            if (MyApplication.getInstance().getMusicData() != null) {
                // music_path stays null when no music data is set, and is passed to mixure as it
                // is.
                music_path = MyApplication.getInstance().getMusicData().track_data;
            }

            Log.d("music_path11:" + music_path, "music_path11: " + music_path);

            screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
            screen_recorder.mixure(music_path, 18);
            invalidate();
        }

        intro = true;

        maskfinalbitmap = maskBitmap;
        titleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_birthdaytext_butterfly);
        // particle positions as fractions of the view size
        xFactors = new float[]{
                .014f, .132f, .258f, .426f, .488f, .662f, .762f, .854f, .948f,
                .126f, .266f, .374f, .500f, .66f, .76f, .842f,
                .230f, .414f, .432f, .542f, .664f, .738f, .830f, .948f,
                .356f, .510f, .672f, .730f, .820f, .910f,
                .456f, .550f, .665f, .752f, .840f, .924f,
                .590f, .650f, .820f, .910f,
                .780f, .854f, .880f,

        };

        yFactors = new float[]{
                .040f, .116f, .246f, .340f, .432f, .500f, .620f, .680f, .740f,
                .010f, .090f, .200f, .270f, .410f, .480f, .580f,
                .012f, .110f, .162f, .238f, .336f, .374f, .502f, .556f,
                .010f, .140f, .230f, .300f, .380f, .450f,
                .010f, .072f, .116f, .196f, .282f, .408f,
                .005f, .070f, .126f, .230f,
                .002f, .080f, .0001f,


        };

        // One particle, rotation (0 to 359 degrees) and scale per position. The scale runs from
        // 0.8 to 1.7 in steps of 0.1. frameIndex is still 0, so frames must not be empty.
        for (int i = 0; i < xFactors.length; i++) {
            explosionParticles.add(new LoveParticles(this.size, this.size, this.size * xFactors[i], this.height * yFactors[i], frames.get(frameIndex)));
            rotations.add(random.nextInt(360));
            scales.add(0.8f + (0.1f * (float) random.nextInt(10)));
        }
        // A separate loop gives each sprite its own Paint, built by Helpers from a ColorMatrix and
        // a random value from 10 to 1009.
        for (int i = 0; i < xFactors.length; i++) {
            ColorMatrix cm = new ColorMatrix();
            paints.add(Helpers.createPaint(Helpers.applyMatrix(cm, random.nextInt(1000) + 10, cm)));
        }

        overlayBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bd_shader_img);

        this.textpaint = new TextPaint();
        Typeface custom_font = FontCache.getTypeface("font15.ttf", context);
        // The text size is an eighth of the view size, for example 100 for a size of 800.
        textpaint.setTextSize(this.size / 8);
        textpaint.setTypeface(custom_font);
        textpaint.setColor(Color.RED);
    }

    /**
     * Returns a new size-by-size bitmap on every call. When exploding is false the particles sit at
     * fixed fractional positions; when true the explosion particles move and draw themselves.
     */
    public Bitmap drawParticles(boolean exploding) {
        Bitmap createBitmap = Bitmap.createBitmap((int) this.size, (int) this.size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);


        if (!exploding) {
            for (int i = 0; i < this.xFactors.length; i++) {
                // Each sprite is scaled by its own factor, rotated by its own angle, then moved to
                // its fractional position; for example, an xFactor of .5 on a size of 1000 puts it
                // at x 500.
                Matrix matrix = new Matrix();
                matrix.postScale(this.scales.get(i).floatValue(), this.scales.get(i).floatValue());
                matrix.postRotate(this.rotations.get(i).intValue(), this.frames.get(this.frameIndex).getWidth() / 2, this.frames.get(this.frameIndex).getWidth() / 2);
                matrix.postTranslate(this.size * this.xFactors[i], this.height * this.yFactors[i]);
                canvas.drawBitmap(this.frames.get(this.frameIndex), matrix, this.paints.get(i));

                // On the intro pass, frameIndex jumps by 2 on every other sprite, and intro is
                // cleared after the last sprite. As a result, only the first call takes this path,
                // and later calls advance frameIndex on every 30th sprite instead.
                if (intro) {
                    tick++;
                    if (tick % 2 == 0) {
                        frameIndex = frameIndex + 2;
                    }

                    if (i == xFactors.length - 1)
                        intro = false;


                } else {
                    tick++;
                    if (tick % 30 == 0) {
                        frameIndex++;
                    }
                }
                // frameIndex is reset to 0 after every sprite, so every sprite in this branch
                // draws frames.get(0).
                frameIndex = 0;


            }
        } else
            for (int i = 0; i < this.explosionParticles.size(); i++) {
                this.replay = false;
                // Each explosion particle moves itself with update, then draws with the current
                // frame and its own paint and scale.
                this.explosionParticles.get(i).update();
                this.explosionParticles.get(i).draw(canvas, this.paints.get(i), this.frames.get(this.frameIndex), this.scales.get(i).floatValue());

                tick++;
                // frameIndex advances on every 30th sprite draw and wraps to 0 past the last
                // frame; with 43 sprites, this happens once or twice per call.
                if (tick % 30 == 0) {
                    frameIndex++;
                    if (frameIndex > frames.size() - 1) {
                        frameIndex = 0;
                    }
                }
            }

        return createBitmap;
    }

    public Bitmap getBitmap() {
        // Each call composes one full frame and also moves alpha, remaining and the sprite state
        // forward by one step.
        Bitmap createBitmap = Bitmap.createBitmap((int) this.size, (int) this.size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paints = new Paint();
        if (!inFirstHalf) {
            canvas.drawBitmap(this.background, 0, 0, null);

        }
        // inFirstHalf here still holds the value from the previous call, so the mask, overlay and
        // title appear one frame after the flag first turns true.
        if (inFirstHalf) {
            canvas.drawBitmap(this.background, 0, 0, null);
            paints.setAlpha(alpha);
            textpaint.setAlpha(alpha);
            canvas.drawBitmap(maskfinalbitmap, 0, 0, paints);
            if (overlay != null)
                canvas.drawBitmap(overlay, 0, 0, null);

            canvas.drawBitmap(titleBitmap, 0, size / 2, paints);
            // alpha starts at 0 and grows by 4 per frame, clamped to 255, so the fade-in takes 64
            // frames (64 x 4 = 256, clamped to 255).
            alpha += 4;
            if (alpha > 255)
                alpha = 255;
        }
        // The flag turns true once remaining has dropped by 3/13 of size. With a step of size/130,
        // that takes about 30 calls at any size; for example, with size 1300 the step is 10, and
        // 1300 - 30 x 10 = 1000 = 1300/1.3.
        inFirstHalf = this.remaining <= canvas.getWidth() / 1.3d;
        // The particle layer is drawn last, over the mask and title, and uses the flag just
        // computed.
        canvas.drawBitmap(drawParticles(inFirstHalf), 0, 0, null);
        this.offset += this.size / 130;
        this.remaining -= this.size / 130;
        return createBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (recordVideo) {
            // Frames 0 to 269 are drawn, reported as a percentage (frame 135 gives 50) and
            // recorded, and invalidate asks for the next draw.
            if (frameCount < 270) {
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);

                // The context must implement Interfaceclass, or this cast throws a
                // ClassCastException.
                int progress = (int) (frameCount / 270f * 100);
                ((Interfaceclass) context).onframecapture(progress);

                screen_recorder.recordBitmap(bitmap);
                invalidate();
                frameCount++;
            } else if (frameCount == 270) {
                // At frame 270, one more frame is drawn but not recorded, and invalidate is not
                // called. frameCount returns to 0 and the file is reported only if finishRecording
                // returns true; otherwise it stays at 270, and any later draw tries to finish
                // again.
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);

                if (screen_recorder.finishRecording()) {
                    frameCount = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }
        } else {
            System.out.println(Helpers.stringBuilder("jjjjjjj").append(inFirstHalf).toString());
            // Without recording, every draw composes a new frame and invalidates again, so the
            // animation runs continuously.
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            invalidate();
        }

    }

    /**
     * Stores front and save, and creates a new recorder on the same file with the same settings as
     * the constructor. onDraw records only while recordVideo is true, and this method leaves that
     * flag unchanged.
     */
    public void setsavetrue6(Bitmap front, boolean save) {
        this.front = front;
        this.save = save;
        pause = false;

        // Initialize the mixure for video recording
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }
}
