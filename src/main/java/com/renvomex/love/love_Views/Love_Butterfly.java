/*
 * Animates a butterfly of tinted sprites as an Android view and can record that animation to a
 * video file. Each draw builds a frame in getBitmap from the background layers, then a butterfly
 * layer from createFrame. That layer either stamps the animation frames at 59 fixed points on both
 * wings or, once remaining falls far enough, moves and draws particles built from the same points.
 * progress and remaining step by size / 130 per frame and drive both the drawing mode and the
 * recording. setsavetrue resets that state and creates the recorder, and onDraw then records every
 * frame until the run ends and reports the file through the context.
 */
package com.renvomex.love.love_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.graphics.color.filter.util.ColorMatrixHelper;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Love_Butterfly extends View {
    public static Boolean replay;
    public Bitmap blurbitmap;
    public final Bitmap shapeframe;
    /**
     * Animation frames cycled as the sprite at every butterfly point; this list must not be empty,
     * since drawing calls frames.get(frameIndex).
     */
    public ArrayList<Bitmap> frames = new ArrayList<>();
    public ScreenRecorder2 screen_recorder;
    public boolean saving;
    public Bitmap maskfinalbitmap;
    public Bitmap overlayBitmap;
    public int frameIndex;
    /**
     * Grows by size / 130 per getBitmap call; divided by 1.1 * size it gives the percent reported
     * while recording.
     */
    public float progress;
    /**
     * Vertical scale for yFactors, set to twice size, while x offsets scale by size alone.
     */
    public float spacing;
    /**
     * Starts at size and falls by size / 130 per frame; it picks the drawing mode and ends
     * recording once it is no longer above -size / 10.
     */
    public float remaining;
    public float centerX;
    public float centerY;
    public float size;
    public ArrayList<Paint> paints = new ArrayList<>();
    /**
     * Output video path, named once when the view is built, so every recording from this view
     * writes to the same file.
     */
    public final File file;
    public ArrayList<LoveParticles> explosionParticles;
    public float[] xFactors;
    public float[] yFactors;
    public final Context context;
    /**
     * Counts sprite draws across calls; every third draw advances frameIndex.
     */
    public int frameCounter = 0;
    /**
     * Frames handed to the recorder in the current run, reset to 0 when finishRecording returns
     * true.
     */
    public int screenshots;
    /**
     * Becomes true once remaining drops to the canvas width / 1.3; it switches createFrame to
     * particles and stops blurbitmap being drawn.
     */
    public Boolean flipped;
    public String music_path;
    public int FIXED_VAL=2000;

    public String[] colors = new String[]{"#9400D3", "#4B0082", "#0000FF", "#00FF00"
            , "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00"
            , "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00"
            , "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00"
            , "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00"
            , "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00"
            , "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00"
            , "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF", "#00FF00"
            , "#FFFF00", "#FF7F00", "#FF0000",
            "#9400D3", "#4B0082", "#0000FF"};

    public Love_Butterfly(Context context, int size, Bitmap maskfinalbitmap, Bitmap blurbitmap, Bitmap shapeframe, ArrayList<Bitmap> frames) {
        super(context);
        this.context = context;
        this.shapeframe = shapeframe;
        flipped = false;
        progress = 0;
        remaining = size;
        explosionParticles = new ArrayList<>();
        this.size = size;
        spacing = size * 2;
        // With size 480, centerX is 220 and centerY about 103.2, so point 13 (x 0.40625, y
        // 0.05386417) sits at about (415, 154.9).
        centerX = size * 0.45833334f;
        centerY = size * 0.21498829f;
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        this.frames = frames;
        this.blurbitmap = blurbitmap;
        this.maskfinalbitmap = maskfinalbitmap;
        // Butterfly point offsets relative to the view size; the first 11 points lie above the center
        xFactors = new float[]{0.0f, 0.05208333f, 0.10416667f, 0.16666667f, 0.23333333f, 0.2875f, 0.3375f, 0.375f,
                0.10416667f, 0.16666667f, 0.22916667f, 0.2875f, 0.4f, 0.40625f, 0.40208334f, 0.38958332f, 0.37083334f,
                0.33333334f, 0.3125f, 0.275f, 0.23333333f, 0.1875f, 0.13541667f, 0.08125f, 0.0f, 0.05208333f,
                0.31666666f, 0.32291666f, 0.3125f, 0.29583332f, 0.26041666f, 0.225f, 0.17916667f, 0.12916666f, 0.075f,
                0.0f, 0.05208333f, 0.10416667f, 0.16666667f, 0.22916667f, 0.24583334f, 0.23958333f, 0.20833333f,
                0.16666667f, 0.11875f, 0.07083333f, 0.05208333f, 0.10416667f, 0.16666667f, 0.15208334f, 0.10416667f,
                0.06666667f, 0.01041667f, 0.01458333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.004166667f};
        yFactors = new float[]{0.0f, 0.02224824f, 0.04683841f, 0.05971897f, 0.05854801f, 0.04566745f, 0.02459016f,
                0.00117096f, 0.004683841f, 0.01990632f, 0.01990632f, 0.003512881f, 0.02459016f, 0.05386417f,
                0.08313817f, 0.11592506f, 0.1440281f, 0.17213115f, 0.20023419f, 0.22599532f, 0.24941452f, 0.2704918f,
                0.29156908f, 0.3114754f, 0.04215457f, 0.01990632f, 0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f,
                0.15925059f, 0.18852459f, 0.21428572f, 0.2412178f, 0.26229507f, 0.08313817f, 0.05737705f, 0.03629977f,
                0.02107728f, 0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f, 0.16510539f, 0.18852459f, 0.21428572f,
                0.10070258f, 0.07962529f, 0.06557377f, 0.10421546f, 0.12997659f, 0.1557377f, 0.16510539f, 0.20023419f,
                0.24355972f, 0.28805622f, 0.3290398f, 0.3290398f, 0.12412178f};
        for (int i = 0; i < yFactors.length; i++) {
            if (i<11) {
                // Each point yields two particles mirrored about centerX, so the list ends with
                // 118 entries in pairs.
                explosionParticles.add(new LoveParticles(size, centerX + (xFactors[i] * size), centerY - (spacing * yFactors[i])));
                explosionParticles.add(new LoveParticles(size, centerX + (-xFactors[i] * size), centerY - (spacing * yFactors[i])));

            }
            else {
                explosionParticles.add(new LoveParticles(size, centerX + (xFactors[i] * size), centerY + (spacing * yFactors[i])));
                explosionParticles.add(new LoveParticles(size, centerX + (-xFactors[i] * size), centerY + (spacing * yFactors[i])));

            }
        }

        // colors, xFactors and yFactors each hold 59 entries, and paints.get(i) in createFrame
        // relies on that, so all three must change length together.
        for (int i = 0; i < xFactors.length; i++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            // Tints a fresh identity matrix with the i-th color and turns it into the paint used
            // for point i.
            ColorMatrix edit = ColorMatrixHelper.tint(colorMatrix, Color.parseColor(colors[i]), colorMatrix);
            paints.add(ColorMatrixHelper.toPaint(edit));
        }


    }

    /**
     * Draws one butterfly layer on a transparent bitmap the size of shapeframe. When rev is false,
     * the current sprite is stamped at every point and again on a mirrored canvas, 118 draws in
     * all. When rev is true, each particle moves one step and draws itself. Both paths share
     * frameCounter and frameIndex with earlier calls, so the sprite cycle continues from frame to
     * frame.
     */
    public Bitmap createFrame(float centerX, float centerY, boolean rev) {

        Bitmap bitmap = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!rev) {
            for (int i = 0; i < xFactors.length; i++) {
                if (i<11) {
                    canvas.drawBitmap(frames.get(frameIndex), centerX + (size * xFactors[i]), centerY - (spacing * yFactors[i]), paints.get(i));
                }
                else {
                    canvas.drawBitmap(frames.get(frameIndex), centerX + (size * xFactors[i]), centerY + (spacing * yFactors[i]), paints.get(i));
                }
                frameCounter++;
                // With 4 frames, draws 3, 6, 9 and 12 move frameIndex to 1, 2, 3 and then back to
                // 0.
                if (frameCounter % 3 == 0) {
                    frameIndex++;
                    if (frameIndex > frames.size() - 1) {
                        frameIndex = 0;
                    }
                }
            }
            // Mirror the canvas to draw the other wing
            canvas.scale(-1, 1, size / 2, spacing);
            for (int i = 0; i < xFactors.length; i++) {
                Bitmap bitmap1 = frames.get(frameIndex);
                if (i<11) {
                    canvas.drawBitmap(bitmap1, centerX + (size * xFactors[i]), centerY - (spacing * yFactors[i]), paints.get(i));
                }
                else {
                    canvas.drawBitmap(bitmap1, centerX + (size * xFactors[i]), centerY + (spacing * yFactors[i]), paints.get(i));
                }
                frameCounter++;
                if (frameCounter % 3 == 0) {
                    frameIndex++;
                    if (frameIndex > frames.size() - 1) {
                        frameIndex = 0;
                    }
                }

            }

            canvas.scale(1, 1, size / 2, spacing);
        } else {

            for (int i = 0; i < explosionParticles.size(); i++) {
                replay=false;
                explosionParticles.get(i).update();
                // paints has 59 entries and the particle list has 118, so indices from 59 upward
                // reuse paints from the start.
                if (i<59)
                    explosionParticles.get(i).draw(canvas, paints.get(i), frames.get(frameIndex));
                else
                    explosionParticles.get(i).draw(canvas, paints.get(i-59), frames.get(frameIndex));
                frameCounter++;
                if (frameCounter % 3 == 0) {
                    frameIndex++;
                    if (frameIndex > frames.size() - 1) {
                        frameIndex = 0;
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Builds one full frame at shapeframe size: mask, then blur while not flipped, then
     * shapeframe, the butterfly layer and the optional overlay, all drawn at the origin. It also
     * advances progress and remaining, so every call is one animation step, whether shown or
     * recorded.
     */
    public Bitmap getBitmap() {

        Bitmap bitmap = Bitmap.createBitmap(shapeframe.getWidth(), shapeframe.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        canvas.drawBitmap(maskfinalbitmap, 0, 0, paint);

        if (!flipped) {
            canvas.drawBitmap(blurbitmap, 0, 0, null);
        }
        canvas.drawBitmap(shapeframe, 0, 0, paint);
        // flipped is set before createFrame but after the blur check, so the blur lags by one
        // call. With a 480-wide canvas and size 480, the threshold is about 369.2 and remaining
        // drops about 3.69 per call, so particles start after about 30 calls. remaining only
        // falls, so flipped stays true until setsavetrue resets it.
        flipped = remaining <= canvas.getWidth() / 1.3;
        canvas.drawBitmap(createFrame(centerX, centerY, flipped), 0, 0, paint);


        if (overlayBitmap != null)
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        progress = progress + (size / 130);
        remaining = remaining - (size / 130);
        System.out.println("www....." + size / 120 + "......" + size / 100);
        return bitmap;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Outside recording, each draw shows a new frame with no end; remaining keeps falling but
        // only affects the flipped test.
        if (!saving) {

            canvas.drawBitmap(getBitmap(), 0, 0, null);

        } else {
            // Each getBitmap call lowers remaining by size / 130. Starting from remaining = size,
            // recording stops after about 143 frames (1.1 * size / (size / 130)).
            if (remaining > -size / 10) {
                Bitmap frame = getBitmap();
                // Reports percent done as progress over 1.1 * size; after 65 frames progress is
                // size / 2, which gives 45. context must implement Interfaceclass, or the cast
                // throws.
                canvas.drawBitmap(frame, 0, 0, null);

                ((Interfaceclass) context).onframecapture( (int) (progress
                        / (size + size / 10) * 100));

                // The bitmap just shown is passed to the recorder, and screenshots counts it.
                screen_recorder.recordBitmap(frame);
                screenshots++;

            } else {
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                // Only a true result resets screenshots and reports the file; on false the method
                // still returns, so no frame follows unless something else invalidates the view.
                if (screen_recorder.finishRecording()) {
                    screenshots = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
                // Recording is over, so no further redraw is requested
                return;
            }

        }
        // Until recording ends, the view always requests another draw, so the animation keeps
        // running.
        invalidate();
    }

    /**
     * Restarts the animation from its first step and, with save true, switches onDraw into
     * recording. overlay is drawn over every frame until this is called again. frameIndex is not
     * reset, so the sprite cycle resumes where it stopped.
     */
    public void setsavetrue ( Bitmap overlay,  boolean save) {
        overlayBitmap = overlay;

        saving = save;
        frameCounter = 0;
        flipped = false;
        remaining = size;
        progress = 0;
        // The old particles have already moved, so they are cleared and rebuilt from the same
        // points used in the constructor.
        explosionParticles.clear();
         xFactors = new float[]{0.0f, 0.05208333f, 0.10416667f, 0.16666667f, 0.23333333f, 0.2875f, 0.3375f, 0.375f,
                 0.10416667f, 0.16666667f, 0.22916667f, 0.2875f, 0.4f, 0.40625f, 0.40208334f, 0.38958332f, 0.37083334f,
                 0.33333334f, 0.3125f, 0.275f, 0.23333333f, 0.1875f, 0.13541667f, 0.08125f, 0.0f, 0.05208333f,
                 0.31666666f, 0.32291666f, 0.3125f, 0.29583332f, 0.26041666f, 0.225f, 0.17916667f, 0.12916666f, 0.075f,
                 0.0f, 0.05208333f, 0.10416667f, 0.16666667f, 0.22916667f, 0.24583334f, 0.23958333f, 0.20833333f,
                 0.16666667f, 0.11875f, 0.07083333f, 0.05208333f, 0.10416667f, 0.16666667f, 0.15208334f, 0.10416667f,
                 0.06666667f, 0.01041667f, 0.01458333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.02083333f, 0.004166667f};
         yFactors = new float[]{0.0f, 0.02224824f, 0.04683841f, 0.05971897f, 0.05854801f, 0.04566745f, 0.02459016f,
                 0.00117096f, 0.004683841f, 0.01990632f, 0.01990632f, 0.003512881f, 0.02459016f, 0.05386417f,
                 0.08313817f, 0.11592506f, 0.1440281f, 0.17213115f, 0.20023419f, 0.22599532f, 0.24941452f, 0.2704918f,
                 0.29156908f, 0.3114754f, 0.04215457f, 0.01990632f, 0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f,
                 0.15925059f, 0.18852459f, 0.21428572f, 0.2412178f, 0.26229507f, 0.08313817f, 0.05737705f, 0.03629977f,
                 0.02107728f, 0.02459016f, 0.05971897f, 0.0971897f, 0.1323185f, 0.16510539f, 0.18852459f, 0.21428572f,
                 0.10070258f, 0.07962529f, 0.06557377f, 0.10421546f, 0.12997659f, 0.1557377f, 0.16510539f, 0.20023419f,
                 0.24355972f, 0.28805622f, 0.3290398f, 0.3290398f, 0.12412178f};
        for (int i = 0; i < yFactors.length; i++) {
            if (i<11) {
                explosionParticles.add(new LoveParticles(size, centerX + (xFactors[i] * size), centerY - (spacing * yFactors[i])));
                explosionParticles.add(new LoveParticles(size, centerX + (-xFactors[i] * size), centerY - (spacing * yFactors[i])));

            }
            else {
                explosionParticles.add(new LoveParticles(size, centerX + (xFactors[i] * size), centerY + (spacing * yFactors[i])));
                explosionParticles.add(new LoveParticles(size, centerX + (-xFactors[i] * size), centerY + (spacing * yFactors[i])));

            }
        }
        // With no music data, music_path keeps its previous value, which is null if it was never
        // set.
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        // A new recorder is made even when save is false; it must exist before invalidate below,
        // because onDraw uses it in saving mode.
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH,
                MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);

        screen_recorder.mixure(music_path, 14);
        // Starts the draw loop that onDraw keeps alive.
        invalidate();

    }
}
