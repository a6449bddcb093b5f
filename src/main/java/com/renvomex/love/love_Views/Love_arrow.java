/*
 * Animates an arrow moving diagonally across a square canvas toward a photo masked by the heart
 * bitmap, with heart particles, fading layers and optional frame-by-frame video capture. The
 * constructor and setsavetrue both build the particle lists from the angles and offsets tables and
 * place the arrow origin beyond the bottom-right corner. Each onDraw calls getBitmap, which
 * composites every layer into a new size-by-size bitmap, then moves the arrow 5 pixels up and left
 * and adjusts two alpha values. renderParticles shares two particle lists between calls, moving
 * particles from the first to the second. While recording, onDraw hands each frame to a
 * ScreenRecorder2 until posY falls to minus the arrow height, then finishes the file and stops
 * invalidating.
 */
package com.renvomex.love.love_Views;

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
import com.renvomex.common.graphics.util.helpers.ColorMatrixHelper;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

/**
 * A View that renders its animation into off-screen bitmaps and holds the state each frame reads
 * and advances (arrow position, two alphas, particle lists), so one instance plays one animation
 * at a time.
 */
public class Love_arrow extends View {
    public Bitmap arrowImage;
    public Bitmap blur_img, small_heart;
    public Bitmap sourceImage;
    public float posY, posX;
    public Bitmap final_masked_image;
    public Context context;
    /**
     * Particles in their first phase; renderParticles moves each one into explosionParticles1 once
     * its locationY is no longer positive, and removes it here.
     */
    public ArrayList<LoveParticles2> explosionParticles;
    /**
     * Particles in their second phase, updated with update(true) and drawn behind the masked
     * photo.
     */
    public ArrayList<LoveParticles2> explosionParticles1;
    public int size;
    /**
     * Parallel tables read by the same index; the particle loops iterate offsets.length and index
     * angles with it, so both must keep the same length (59 each here).
     */
    public float[] angles, offsets;
    public float baseY;
    /**
     * mainAlpha fades the heart and dip_mask2 layers and sparkAlpha fades frameImage; getBitmap
     * changes both after each frame and setsavetrue resets them.
     */
    public int mainAlpha = 255, sparkAlpha = 0;
    public Bitmap particleBitmap, overlayBitmap;
    public boolean recording;
    public Bitmap dip_mask2, heart, frameImage;
    public ScreenRecorder2 screen_recorder;
    public String music_path;
    /**
     * Passed as the last argument to ScreenRecorder2 in setsavetrue.
     */
    public int FIXED_VAL = 2000;
    /**
     * Frames handed to the recorder, used for the progress value and reset once finishRecording
     * returns true.
     */
    public int screenshots;
    public final File file;

    public Love_arrow(Context context, Bitmap ar_img, Bitmap trans_img, int size, Bitmap dip_mask2, Bitmap heart, Bitmap small_heart, Bitmap frame_image, Bitmap blur_img) {
        super(context);
        frameImage = frame_image;
        sourceImage = trans_img;
        this.context = context;
        arrowImage = ar_img;
        this.dip_mask2 = dip_mask2;
        this.heart = heart;
        this.blur_img = blur_img;
        this.small_heart = small_heart;
        explosionParticles = new ArrayList<LoveParticles2>();
        explosionParticles1 = new ArrayList<LoveParticles2>();
        // Output file for the recording, fixed per instance and passed to the context when
        // recording finishes.
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        angles = new float[]{0, (float) 0.05208333, (float) 0.10416667, (float) 0.16666667, (float) 0.23333333, (float) 0.28750000,
                (float) 0.33750000, (float) 0.37500000, (float) 0.10416667, (float) 0.16666667,
                (float) 0.22916667, (float) 0.28750000, (float) 0.40000000, (float) 0.40625000,
                (float) 0.40208334, (float) 0.38958332, (float) 0.37083334, (float) 0.33333334,
                (float) 0.31250000, (float) 0.27500000, (float) 0.23333333, (float) 0.18750000,
                (float) 0.13541667, (float) 0.08125000, 0, (float) 0.05208333, (float) 0.31666666,
                (float) 0.32291666, (float) 0.31250000, (float) 0.29583332, (float) 0.26041666,
                (float) 0.22500000, (float) 0.17916667, (float) 0.12916666, (float) 0.07500000, 0,
                (float) 0.05208333, (float) 0.10416667, (float) 0.16666667, (float) 0.22916667,
                (float) 0.24583334, (float) 0.23958333, (float) 0.20833333, (float) 0.16666667,
                (float) 0.11875000, (float) 0.07083333, (float) 0.05208333, (float) 0.10416667,
                (float) 0.16666667, (float) 0.15208334, (float) 0.10416667, (float) 0.06666667,
                (float) 0.01041667, (float) 0.01458333, (float) 0.02083333, (float) 0.02083333,
                (float) 0.02083333, (float) 0.02083333, (float) 0.004166667};
        offsets = new float[]{0, (float) 0.02224824, (float) 0.04683841, (float) 0.05971897,
                (float) 0.05854801, (float) 0.04566745, (float) 0.02459016, (float) 0.00117096,
                (float) 0.004683841, (float) 0.01990632, (float) 0.01990632, (float) 0.003512881,
                (float) 0.02459016, (float) 0.05386417, (float) 0.08313817, (float) 0.11592506,
                (float) 0.14402810, (float) 0.17213115, (float) 0.20023419, (float) 0.22599532,
                (float) 0.24941452, (float) 0.27049180, (float) 0.29156908, (float) 0.31147540,
                (float) 0.04215457, (float) 0.01990632, (float) 0.02459016, (float) 0.05971897,
                (float) 0.09718970, (float) 0.13231850, (float) 0.15925059, (float) 0.18852459,
                (float) 0.21428572, (float) 0.24121780, (float) 0.26229507, (float) 0.08313817,
                (float) 0.05737705, (float) 0.03629977, (float) 0.02107728, (float) 0.02459016,
                (float) 0.05971897, (float) 0.09718970, (float) 0.13231850, (float) 0.16510539,
                (float) 0.18852459, (float) 0.21428572, (float) 0.10070258, (float) 0.07962529,
                (float) 0.06557377, (float) 0.10421546, (float) 0.12997659, (float) 0.15573770,
                (float) 0.16510539, (float) 0.20023419, (float) 0.24355972, (float) 0.28805622,
                (float) 0.32903980, (float) 0.32903980, (float) 0.12412178};
        this.size = size;
        // With size 1000, baseY is 470, and the first-row particle at offsets[0] starts at y = 470
        // - 100 - 0 = 370 (size / 10 is integer division).
        this.baseY = this.size * 4.7f / 10;
        // posX and posY start equal and getBitmap lowers both by 5 each frame, so they stay equal;
        // with size 1000 and an arrow 200 high both start at 1200.
        posX = ar_img.getHeight() + size;
        posY = ar_img.getHeight() + size;
        // Built once here from sourceImage and heart; later changes to those fields do not reach
        // this bitmap.
        final_masked_image = maskpip();

        // Two mirrored particles per point of the heart outline
        for (int i = 0; i < offsets.length; i++) {

            // The first 11 points take their y straight from the offset formula, the rest go
            // through ColorMatrixHelper.interpolate; each point adds a pair whose x uses angles[i]
            // and -angles[i], giving 118 particles from 59 points.
            if (i < 11) {
                // Example with size 1000 and i = 1: y = 470 - 100 - 1000 * 6.5 * 0.02224824 / 5,
                // about 341.1.
                explosionParticles.add(new LoveParticles2(size, ColorMatrixHelper.interpolate(size * 7, angles[i], 10, baseY), baseY - size / 10 - size * 6.5f * offsets[i] / 5, small_heart));
                explosionParticles.add(new LoveParticles2(size, ColorMatrixHelper.interpolate(size * 7, -angles[i], 10, baseY), baseY - size / 10 - size * 6.5f * offsets[i] / 5, small_heart));
            } else {
                explosionParticles.add(new LoveParticles2(size, ColorMatrixHelper.interpolate(size * 7, angles[i], 10, baseY), ColorMatrixHelper.interpolate(size * 6.5f, offsets[i], 5, baseY - size / 10), small_heart));
                explosionParticles.add(new LoveParticles2(size, ColorMatrixHelper.interpolate(size * 7, -angles[i], 10, baseY), ColorMatrixHelper.interpolate(size * 6.5f, offsets[i], 5, baseY - size / 10), small_heart));
            }
        }
    }

    /**
     * Returns sourceImage cut to the heart's shape: the source is drawn first, then heart with
     * DST_IN keeps destination pixels only where heart is opaque, scaled by its alpha. The result
     * has dip_mask2's dimensions and both images sit at the origin, so anything outside that size
     * is cropped.
     */
    private Bitmap maskpip() {
        Bitmap ret_bit = Bitmap.createBitmap(dip_mask2.getWidth(), dip_mask2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cacheCanvas = new Canvas(ret_bit);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setDither(true);

        cacheCanvas.drawBitmap(sourceImage, 0, 0, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        cacheCanvas.drawBitmap(heart, 0, 0, p);
        p.setXfermode(null);
        return ret_bit;
    }


    /**
     * Draws one particle layer into a new size-by-size bitmap, also kept in particleBitmap.
     * change_list true advances and draws first-phase particles and hands off those at locationY 0
     * or less; false advances and draws only second-phase particles. Nothing is drawn when animate
     * is false, but the cleanup below still runs.
     */
    public Bitmap renderParticles(boolean animate, boolean change_list) {
        particleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas renderParticlesCanvas = new Canvas(particleBitmap);

        if (animate) {

            if (change_list) {
                for (int i = 0; i < explosionParticles.size(); i++) {
                    explosionParticles.get(i).update(false);
                    if (explosionParticles.get(i).locationY > 0) {
                        Paint p;
                        if (i < 59)
                            p = new Paint();
                        else
                            p = new Paint();
                        explosionParticles.get(i).draw(renderParticlesCanvas, p, small_heart);
                    } else {
                        // Within getBitmap the second-phase pass has already run this frame, so a
                        // particle handed off here is first drawn from explosionParticles1 on the
                        // next frame.
                        explosionParticles1.add(explosionParticles.get(i));
                    }
                }
            } else {
                for (int i = 0; i < explosionParticles1.size(); i++) {
                    explosionParticles1.get(i).update(true);
                    // Second-phase particles at locationY 0 or less stay in the list but are no
                    // longer drawn.
                    if (explosionParticles1.get(i).locationY > 0) {
                        Paint p;
                        if (i < 59)
                            p = new Paint();
                        else
                            p = new Paint();
                        explosionParticles1.get(i).draw(renderParticlesCanvas, p, small_heart);
                    }
                }
            }

        }
        // Removes handed-off particles; h-- makes the loop revisit the index the next element
        // shifted into, so consecutive removals are not skipped.
        if (explosionParticles.size() > 0) {
            for (int h = 0; h < explosionParticles.size(); h++) {
                if (explosionParticles.get(h).locationY <= 0) {
                    explosionParticles.remove(h--);
                }
            }
        }
        return particleBitmap;

    }

    /**
     * Composites one frame and advances the animation, so every call moves the arrow and changes
     * alphas even if the bitmap is discarded. Layers go bottom to top: blur_img, second-phase
     * particles, masked photo, first-phase particles, heart, rotated arrow, dip_mask2, frameImage,
     * then overlayBitmap.
     */
    public Bitmap getBitmap() {
        Bitmap finale = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas inner_canvas = new Canvas(finale);

        Paint mainPaint = new Paint();
        mainPaint.setAntiAlias(true);

        Paint sparkPaint = new Paint();
        sparkPaint.setAntiAlias(true);
        inner_canvas.drawBitmap(blur_img, 0, 0, null);

        mainPaint.setAlpha(mainAlpha);
        sparkPaint.setAlpha(sparkAlpha);

        Matrix m = new Matrix();

        // Particles appear only once the arrow passes this point; with size 1000 the threshold is
        // 625, so an arrow starting at 1200 triggers them on the 117th call, when posY is 620.
        if (posY < inner_canvas.getWidth() / 1.6f) {
            m.reset();
            // The second-phase pass comes before the masked photo so these particles are drawn
            // behind it.
            Bitmap bit = renderParticles(true, false);
            // Each layer is scaled by 1.2 around the heart's centre, then shifted; dividing the
            // vertical gap by 1.3 places it below centre, e.g. a 500-high heart on a 1000 canvas
            // moves down about 384.6.
            m.postScale(1.2f, 1.2f, heart.getWidth() / 2, heart.getHeight() / 2);
            m.postTranslate(ColorMatrixHelper.centerOffset(bit, inner_canvas.getWidth(), 2), (inner_canvas.getHeight() - bit.getHeight()) / 1.3f);
            inner_canvas.drawBitmap(bit, m, null);
        }
        m.reset();
        m.postScale(1.2f, 1.2f, heart.getWidth() / 2, heart.getHeight() / 2);
        m.postTranslate(ColorMatrixHelper.centerOffset(heart, inner_canvas.getWidth(), 2), (inner_canvas.getHeight() - heart.getHeight()) / 1.3f);
        // The masked photo uses heart's offsets, not its own, so it lines up with the heart layer
        // drawn later.
        inner_canvas.drawBitmap(final_masked_image, m, null);
        if (posY < inner_canvas.getWidth() / 1.6f) {
            m.reset();
            // This pass runs after the second-phase pass, so particles it hands off this frame are
            // not drawn until the next one.
            Bitmap bit = renderParticles(true, true);
            m.postScale(1.2f, 1.2f, heart.getWidth() / 2, heart.getHeight() / 2);
            m.postTranslate(ColorMatrixHelper.centerOffset(bit, inner_canvas.getWidth(), 2), (inner_canvas.getHeight() - bit.getHeight()) / 1.3f);
            inner_canvas.drawBitmap(bit, m, null);
        }
        m.reset();
        m.postScale(1.2f, 1.2f, heart.getWidth() / 2, heart.getHeight() / 2);
        m.postTranslate(ColorMatrixHelper.centerOffset(heart, inner_canvas.getWidth(), 2), (inner_canvas.getHeight() - heart.getHeight()) / 1.3f);
        inner_canvas.drawBitmap(heart, m, mainPaint);
        m.reset();
        // The arrow is rotated 131.6 degrees about its own origin before being moved to (posX,
        // posY).
        m.postRotate(131.6f);
        m.postTranslate(posX, posY);
        inner_canvas.drawBitmap(arrowImage, m, null);
        m.reset();
        m.postScale(1.2f, 1.2f, heart.getWidth() / 2, heart.getHeight() / 2);
        m.postTranslate(ColorMatrixHelper.centerOffset(heart, inner_canvas.getWidth(), 2), (inner_canvas.getHeight() - heart.getHeight()) / 1.3f);
        inner_canvas.drawBitmap(dip_mask2, m, mainPaint);
        inner_canvas.drawBitmap(frameImage, size / 2.2f, size / 1.93f, sparkPaint);

        // Since posX and posY are equal, the fade branch takes over once the arrow passes size /
        // 1.6; before that, from size / 1.9 plus the arrow height, sparkAlpha climbs. With size
        // 1000 and a 200-high arrow, sparkAlpha rises over 21 frames (posY 725 to 625) to 210,
        // then mainAlpha falls 30 per frame and reaches 0 after 9 frames.
        if (posX < size / 1.6f) {
            sparkAlpha = sparkAlpha - 30;
            if (sparkAlpha < 0)
                sparkAlpha = 0;
            mainAlpha = mainAlpha - 30;
            if (mainAlpha < 0)
                mainAlpha = 0;
        } else if (posY <= size / 1.9f + arrowImage.getHeight()) {
            sparkAlpha = sparkAlpha + 10;
            if (sparkAlpha > 255)
                sparkAlpha = 255;
        }
        // Moves the arrow after drawing, so the next call shows it 5 pixels further up and left.
        posX = posX - 5;
        posY = posY - 5;

        // Set by setsavetrue, the overlay goes above every other layer, recorded frames included.
        if (overlayBitmap != null) {
            inner_canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
        return finale;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!recording) {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
        } else {
            // With size 1000 and a 200-high arrow, recording covers posY from 1200 down to -195,
            // 280 frames.
            if (posY > -arrowImage.getHeight()) {
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);

                ((Interfaceclass) context).onframecapture((int) (((float) screenshots) / (5400 / 20f) * 100));
                // The bitmap shown on screen is the same one handed to the recorder.
                screen_recorder.recordBitmap(bitmap);
                screenshots++;
            } else {
                // One more frame is drawn but not recorded; the animation state still advances.
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                // On true the counter resets and the context receives the output file; either way
                // the return below skips invalidate, ending the redraw loop.
                if (screen_recorder.finishRecording()) {
                    screenshots = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
                return;
            }
        }

        invalidate();
    }

    /**
     * Restarts the animation from its first frame and prepares a new recorder; b sets whether
     * frames are captured, and loveOverlayBitmap is drawn over every later frame. The reset
     * mirrors the constructor, so changes to the start position or particle layout belong in both
     * places.
     */
    public void setsavetrue(Bitmap loveOverlayBitmap, boolean b) {
        this.recording = b;
        this.overlayBitmap = loveOverlayBitmap;

        mainAlpha = 255;
        sparkAlpha = 0;
        posX = arrowImage.getHeight() + size;
        posY = arrowImage.getHeight() + size;
        explosionParticles.clear();
        explosionParticles1.clear();
        // The lists are rebuilt because renderParticles empties explosionParticles and fills
        // explosionParticles1 as the animation runs.
        for (int i = 0; i < offsets.length; i++) {

            if (i < 11) {
                explosionParticles.add(new LoveParticles2(size, ColorMatrixHelper.interpolate(size * 7, angles[i], 10, baseY), baseY - size / 10 - size * 6.5f * offsets[i] / 5, small_heart));
                explosionParticles.add(new LoveParticles2(size, ColorMatrixHelper.interpolate(size * 7, -angles[i], 10, baseY), baseY - size / 10 - size * 6.5f * offsets[i] / 5, small_heart));
            } else {
                explosionParticles.add(new LoveParticles2(size, ColorMatrixHelper.interpolate(size * 7, angles[i], 10, baseY), ColorMatrixHelper.interpolate(size * 6.5f, offsets[i], 5, baseY - size / 10), small_heart));
                explosionParticles.add(new LoveParticles2(size, ColorMatrixHelper.interpolate(size * 7, -angles[i], 10, baseY), ColorMatrixHelper.interpolate(size * 6.5f, offsets[i], 5, baseY - size / 10), small_heart));
            }
        }
        // Without music data, music_path keeps its previous value, which is null on the first
        // call.
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        // A new recorder is created on each call whatever b is, with MyApplication's video size,
        // 15.0f and FIXED_VAL.
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        // Passes the music path, possibly null, and 18 to the recorder before the first frame is
        // drawn.
        screen_recorder.mixure(music_path, 18);
        // Starts the first onDraw of the restarted animation.
        invalidate();
    }
}
