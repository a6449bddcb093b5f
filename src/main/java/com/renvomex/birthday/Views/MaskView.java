/*
 * Builds each frame of an animated birthday scene and either shows it on screen or records it.
 * Each `onDraw` pass calls `getBitmap`, which stacks the background, the optional front image, the
 * particle layer from `renderParticles`, the mask, a heart moving diagonally, the outer frame, a
 * glow, fading text and an optional overlay into one square bitmap. The shared fields `transX`,
 * `transY`, `mainAlpha`, `overlayAlpha` and `alpha` change on every call and decide which phase of
 * the animation is drawn. `resetParticles` puts these fields and the particle lists back to their
 * starting values. When recording is on, frames go to a `ScreenRecorder2` and progress is reported
 * to the context, which must implement `Interfaceclass`.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.common.util.graphics.helper.ColorMatrixHelper;
import com.renvomex.birthday.DriftingSprite;
import com.renvomex.birthday.falling_classes.FallingParticle;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class MaskView extends View {

    /**
     * Sprite lists start empty and grow by one entry per `onDraw` call until each holds 51
     * sprites.
     */
    public ArrayList<DriftingSprite> love1Particles = new ArrayList<>();
    public ArrayList<DriftingSprite> love1Sparkles = new ArrayList<>();

    public ArrayList<DriftingSprite> love2Particles = new ArrayList<>();
    public ArrayList<DriftingSprite> love2Sparkles = new ArrayList<>();
    public Bitmap overlayBitmap;
    public Bitmap love1Bitmap, love2Bitmap;

    public Bitmap backgroundBitmap, frontbitmap;
    public Bitmap maskBitmap, outerBitmap, heartBitmap, maskSource, glowBitmap;

    /**
     * Paint alpha for the mask and outer frame; `getBitmap` lowers it by 30 per frame once the
     * heart passes its threshold.
     */
    public int mainAlpha = 255;
    /**
     * Paint alpha for the glow; it rises by 10 per frame while the heart nears the threshold, then
     * falls by 30 per frame.
     */
    public int overlayAlpha = 0;

    /**
     * Heart position, starting at heart height plus `frameSize` on both axes. Both drop by 5 each
     * frame and stay equal, so each phase check can test either one.
     */
    public float transX, transY;
    /**
     * Paired index by index with `amplitudes`: entry i of each array places the two mirrored
     * particles built for point i.
     */
    public float[] offsets;
    public float[] amplitudes;

    public int frameSize;

    /**
     * Particles still falling live in `activeParticles`. Once `posY` reaches 0 or below they are
     * copied to `finishedParticles` and removed from the active list.
     */
    public ArrayList<FallingParticle> activeParticles;
    public ArrayList<FallingParticle> finishedParticles;
    public Bitmap maskedBitmap;

    /**
     * Chosen in the constructor; selects recording mode in `onDraw` and creates the recorder.
     */
    public boolean takebitmaps;
    public File file;
    public ScreenRecorder2 screen_recorder;
    public int frameCount;
    public String music_path;
    public Bitmap bday_tex;
    public float baseY;
    public Bitmap particleBitmap, frameBitmap;
    public int FIXED_VAL = 2000;
    /**
     * Side of the square canvas that each `DriftingSprite` is told to use.
     */
    public final int canvasSize;
    public Context context;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (love1Particles.size() < 51) {
            love1Particles.add(new DriftingSprite(love1Bitmap, canvasSize, canvasSize));
        }
        if (love1Sparkles.size() < 51) {
            love1Sparkles.add(new DriftingSprite(love1Bitmap, canvasSize, canvasSize));
        }

        if (love2Particles.size() < 51) {
            love2Particles.add(new DriftingSprite(love2Bitmap, canvasSize, canvasSize));
        }
        if (love2Sparkles.size() < 51) {
            love2Sparkles.add(new DriftingSprite(love2Bitmap, canvasSize, canvasSize));
        }

        // In preview mode every frame redraws and invalidates, so the animation loops with no
        // limit; recording mode stops after a fixed count.
        if (takebitmaps) {
            // record 270 frames, then finish the video and report the file
            if (frameCount < 270) {
                Bitmap f = getBitmap();
                canvas.drawBitmap(f, 0, 0, null);

                ((Interfaceclass) context).onframecapture((int) (frameCount / 270.0F * 100.0F));
                screen_recorder.recordBitmap(f);
                // `invalidate` schedules the next `onDraw`, which drives the capture loop one
                // frame at a time.
                invalidate();
                frameCount++;
            } else {
                // At exactly 270 no further `invalidate` is requested here. If `finishRecording`
                // returns false, `frameCount` stays at 270, so the next redraw tries to finish
                // again.
                if (frameCount == 270) {
                    Bitmap b = getBitmap();
                    canvas.drawBitmap(b, 0, 0, null);
                    if (screen_recorder.finishRecording()) {
                        frameCount = 0;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            }
        } else {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            invalidate();
        }

    }

    public MaskView(Context context, Bitmap heart_bitmap, Bitmap maskSource, int size,
                    Bitmap outerdrawable, Bitmap mask, Bitmap particle,
                    Bitmap glow, Bitmap backgroundBitmap, boolean takeBitmaps, Bitmap frontbitmap) {
        super(context);
        {
            glowBitmap = glow;
            this.maskSource = maskSource;
            this.context = context;
            this.heartBitmap = heart_bitmap;
            this.outerBitmap = outerdrawable;
            this.maskBitmap = mask;
            this.backgroundBitmap = backgroundBitmap;
            this.frontbitmap = frontbitmap;
            this.takebitmaps = takeBitmaps;
            // The recorder and output file exist only in recording mode. `music_path` stays null
            // when the application has no music data.
            if (takebitmaps) {
                file = new File(Constants.birthday_creation, Constants.getVideoName());
                pause = false;
                if (MyApplication.getInstance().getMusicData() != null) {
                    music_path = MyApplication.getInstance().getMusicData().track_data;
                }
                screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0F, FIXED_VAL);
                screen_recorder.mixure(music_path, 18);
                invalidate();
            }
            this.particleBitmap = particle;
            activeParticles = new ArrayList<>();
            finishedParticles = new ArrayList<>();
            // `canvasSize` is final and is assigned once, here.
            canvasSize = size;
            // The text image is scaled to half the frame on each side; `getBitmap` draws it
            // starting halfway down.
            bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_birtrhday_texty);
            bday_tex = Bitmap.createScaledBitmap(bday_tex, size / 2, size / 2, true);

            love1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_love1);
            love2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_love2);

            // `init` needs `outerBitmap`, `maskSource` and `maskBitmap` for `createMaskedBitmap`,
            // so they must be assigned before this call.
            init(size, heartBitmap, particle);
        }
    }

    private void init(int size, Bitmap heart_bitmap, Bitmap particle) {
        {

            offsets = new float[]
                    {
                            0.0F, 0.05208333F, 0.10416667F, 0.16666667F, 0.23333333F, 0.2875F, 0.3375F, 0.375F, // points 1-8
                            0.10416667F, 0.16666667F, 0.22916667F, 0.2875F, 0.4F, 0.40625F, 0.40208334F, 0.38958332F, // 9-16
                            0.37083334F, 0.33333334F, 0.3125F, 0.275F, 0.23333333F, 0.1875F, 0.13541667F, 0.08125F, // 17-24
                            0.0F, 0.05208333F, 0.31666666F, 0.32291666F, 0.3125F, 0.29583332F, 0.26041666F, 0.225F, // 25-32
                            0.17916667F, 0.12916666F, 0.075F, 0.0F, 0.05208333F, 0.10416667F, 0.16666667F, 0.22916667F, // 33-40
                            0.24583334F, 0.23958333F, 0.20833333F, 0.16666667F, 0.11875F, 0.07083333F, 0.05208333F, // 41-47
                            0.10416667F, 0.16666667F, 0.15208334F, 0.10416667F, 0.06666667F, 0.01041667F, // 48-53
                            0.01458333F, 0.02083333F, 0.02083333F, 0.02083333F, 0.02083333F, 0.004166667F // 54-59
                    };


            amplitudes = new float[]
                    {
                            0.0F, 0.02224824F, 0.04683841F, 0.05971897F, 0.05854801F, 0.04566745F, 0.02459016F, 0.00117096F, // points 1-8
                            0.004683841F, 0.01990632F, 0.01990632F, 0.003512881F, 0.02459016F, 0.05386417F, 0.08313817F, // 9-15
                            0.11592506F, 0.1440281F, 0.17213115F, 0.20023419F, 0.22599532F, 0.24941452F, 0.2704918F, // 16-22
                            0.29156908F, 0.3114754F, 0.04215457F, 0.01990632F, 0.02459016F, 0.05971897F, 0.0971897F, // 23-29
                            0.1323185F, 0.15925059F, 0.18852459F, 0.21428572F, 0.2412178F, 0.26229507F, 0.08313817F, // 30-36
                            0.05737705F, 0.03629977F, 0.02107728F, 0.02459016F, 0.05971897F, 0.0971897F, 0.1323185F, // 37-43
                            0.16510539F, 0.18852459F, 0.21428572F, 0.10070258F, 0.07962529F, 0.06557377F, 0.10421546F, // 44-50
                            0.12997659F, 0.1557377F, 0.16510539F, 0.20023419F, 0.24355972F, 0.28805622F, 0.3290398F, // 51-57
                            0.3290398F, 0.12412178F // 58-59
                    };


            frameSize = size;
            // Baseline for the particle layout. With `frameSize` 1000 it is 470.
            baseY = frameSize * 4.7f / 10.0f;
            // The heart starts below and to the right of the frame. For example, with heart height
            // 200 and frame 1000 both coordinates start at 1200.
            transX = heart_bitmap.getHeight() + frameSize;
            transY = heart_bitmap.getHeight() + frameSize;
            maskedBitmap = createMaskedBitmap();


            // each point is mirrored horizontally, so two particles are added per point
            for (int i = 0; i < amplitudes.length; i++) {
                // The first 11 points compute y inline, and the rest go through
                // `ColorMatrixHelper.scaledOffset`. In the inline form, `frameSize / 10` is
                // integer division. With frame 1000 and amplitude 0.02224824, y = 470 − 100 − 1000
                // × 6.5 × 0.02224824 / 5 ≈ 341.08.
                if (i < 11) {
                    activeParticles.add(
                            new FallingParticle(frameSize, ColorMatrixHelper.scaledOffset(7 * frameSize, offsets[i], 10.0F, baseY),
                                    baseY - frameSize / 10 - frameSize * 6.5F * amplitudes[i] / 5.0F, particle));


                    // Same point as the previous line, with the horizontal offset negated for the
                    // mirrored twin.
                    activeParticles.add(
                            new FallingParticle(frameSize, ColorMatrixHelper.scaledOffset(7 * frameSize, -offsets[i], 10.0F, baseY),
                                    baseY - frameSize / 10 - frameSize * 6.5F * amplitudes[i] / 5.0F, particle));
                } else {
                    activeParticles.add(
                            new FallingParticle(frameSize, ColorMatrixHelper.scaledOffset(7 * frameSize, offsets[i], 10.0F, baseY),
                                    ColorMatrixHelper.scaledOffset(frameSize * 6.5F, amplitudes[i], 5.0F, baseY - frameSize / 10), particle));


                    activeParticles.add(
                            new FallingParticle(frameSize, ColorMatrixHelper.scaledOffset(7 * frameSize, -offsets[i], 10.0F, baseY),
                                    ColorMatrixHelper.scaledOffset(frameSize * 6.5F, amplitudes[i], 5.0F, baseY - frameSize / 10), particle));

                }
            }

        }
    }

    /**
     * Draws `maskSource`, then `maskBitmap` with `DST_IN`, so only the parts of `maskSource`
     * covered by the mask's alpha remain. The result takes the size of `outerBitmap`, and both
     * inputs are drawn at the origin.
     */
    private Bitmap createMaskedBitmap() {
        Bitmap overlay = Bitmap.createBitmap(outerBitmap.getWidth(), outerBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(maskSource, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        return overlay;

    }


    /**
     * Allocates a fresh frame-sized bitmap on every call. With both flags true, it advances active
     * particles and draws those still above 0. With `isUpdating` true and `isFalling` false, it
     * advances and draws finished particles instead. With `isUpdating` false, nothing is drawn.
     */
    public Bitmap renderParticles(boolean isUpdating, boolean isFalling) {
        frameBitmap = Bitmap.createBitmap(frameSize, frameSize, Bitmap.Config.ARGB_8888);
        Canvas frameCanvas = new Canvas(frameBitmap);
        if (isUpdating) {
            if (isFalling) {
                for (int i = 0; i < activeParticles.size(); i++) {
                    activeParticles.get(i).update(false);
                    if (activeParticles.get(i).posY <= 0) {
                        // A particle that lands is drawn no more this frame. It is only queued
                        // here, and removal happens in the cleanup loop below.
                        finishedParticles.add(activeParticles.get(i));
                    } else {
                        activeParticles.get(i).draw(frameCanvas, new Paint(), particleBitmap);
                    }
                }
            } else {
                for (int i = 0; i < finishedParticles.size(); i++) {
                    finishedParticles.get(i).update(true);
                    if (finishedParticles.get(i).posY > 0) {
                        finishedParticles.get(i).draw(frameCanvas, new Paint(), particleBitmap);
                    }
                }
            }
        }
        // Removing at i and then decrementing i makes the loop recheck the same index, so the
        // element that shifted into it is not skipped.
        if (activeParticles.size() > 0) {
            for (int i = 0; i < activeParticles.size(); i++) {
                if (activeParticles.get(i).posY <= 0) {
                    activeParticles.remove(i--);
                }
            }
        }
        return frameBitmap;
    }

    public int alpha;

    /**
     * Returns a new frame-sized bitmap each call and advances the animation state as a side
     * effect, so every call moves the heart and changes the alphas.
     */
    public Bitmap getBitmap() {
        Bitmap result = Bitmap.createBitmap(frameSize, frameSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);

        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }
        paint.setAlpha(mainAlpha);
        paint2.setAlpha(overlayAlpha);
        Bitmap image = null;
        Matrix matrix = new Matrix();
        // The particle and text phase starts only once the heart has moved far enough. With a
        // frame of 1000 the limit is 625, so from a start of 1200 it first runs after 116 steps of
        // 5.
        if (transY < canvas.getWidth() / 1.6f) {
            matrix.reset();
            System.out.println("ppppppppppppppp");

            image = renderParticles(true, true);
            // The same scale about the mask centre and the same offset are used for the particle
            // layer, mask and outer frame, so the three line up.
            matrix.postScale(1.2f, 1.2f, maskBitmap.getWidth() / 2, maskBitmap.getHeight() / 2);
            // The vertical offset puts the layer low in the frame. For example, with canvas 1000
            // and image 1000 it is 0, and with an image of 600 it is 307.7.
            matrix.postTranslate(ColorMatrixHelper.centerOffset(image, canvas.getWidth(), 2), (canvas.getHeight() - image.getHeight()) / 1.3F);

            canvas.drawBitmap(image, matrix, null);

            int loveP2Size = Math.min(20, love2Particles.size());
            for (int i = 0; i < love2Sparkles.size(); i++) {
                DriftingSprite sparkle = love2Sparkles.get(i);
                sparkle.update("1");
                sparkle.draw(canvas, false);
            }

            int love1P2Size = Math.min(20, love1Particles.size());
            for (int i = 0; i < love1Particles.size(); i++) {
                DriftingSprite love1P2 = love1Particles.get(i);
                love1P2.draw(canvas, true);
            }

            int love1S2Size = Math.min(20, love1Sparkles.size());
            for (int i = 0; i < love1S2Size; i++) {
                DriftingSprite love1S2 = love1Sparkles.get(i);
                love1S2.update("1");
                love1S2.draw(canvas, false);
            }

            // The text fades in by 4 per frame and is clamped at 255, so it reaches full opacity
            // after 64 frames of this phase.
            Paint paint1 = new Paint();
            paint1.setAlpha(alpha);
            canvas.drawBitmap(bday_tex, 0, frameSize / 2, paint1);
            alpha = alpha + 4;
            if (alpha > 255) {
                alpha = 255;
            }


        }
        {
            matrix.reset();
            matrix.postScale(1.2f, 1.2f, maskBitmap.getWidth() / 2, maskBitmap.getHeight() / 2);
            matrix.postTranslate(ColorMatrixHelper.centerOffset(maskBitmap, canvas.getWidth(), 2), (canvas.getHeight() - maskBitmap.getHeight()) / 1.3F);
            canvas.drawBitmap(maskBitmap, matrix, paint);


            matrix.reset();
            // The heart is rotated about its own origin first, and then moved to the current
            // (`transX`, `transY`).
            matrix.postRotate(131.12f);
            matrix.postTranslate(transX, transY);
            canvas.drawBitmap(heartBitmap, matrix, null);


            matrix.reset();
            matrix.postScale(1.2f, 1.2f, maskBitmap.getWidth() / 2, maskBitmap.getHeight() / 2);
            matrix.postTranslate(ColorMatrixHelper.centerOffset(maskBitmap, canvas.getWidth(), 2), (canvas.getHeight() - maskBitmap.getHeight()) / 1.3F);
            canvas.drawBitmap(outerBitmap, matrix, paint);

            canvas.drawBitmap(glowBitmap, frameSize / 2.2f, frameSize / 1.93f, paint2);


            // Past the same limit as the particle phase, the mask, outer frame and glow fade by 30
            // per frame, so 255 reaches 0 in 9 frames.
            if (transX < frameSize / 1.6f) {
                overlayAlpha -= 30;
                if (overlayAlpha < 0) {
                    overlayAlpha = 0;
                }
                mainAlpha -= 30;
                if (mainAlpha < 0) {
                    mainAlpha = 0;
                }
            } else {
                // Before that limit, the glow brightens once `transY` falls below `frameSize /
                // 1.9` plus the heart height. With frame 1000 and heart 200 that is 726.3, giving
                // 20 steps of 10 before the fade begins.
                if (transY <= frameSize / 1.9f + heartBitmap.getHeight()) {
                    overlayAlpha += 10;
                    if (overlayAlpha > 255) {
                        overlayAlpha = 255;
                    }
                }
            }

            // Movement happens after all the drawing, so the position drawn in this frame is the
            // one from before the step.
            transX = transX - 5;
            transY = transY - 5;

        }

        // The optional overlay is drawn last, above every other layer.
        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
        return result;
    }

    public boolean pause = false;

    /**
     * Restores every animated value to the state that the constructor and `init` create, rebuilds
     * the mirrored particle pairs, and sets the overlay drawn on top of later frames.
     */
    public void resetParticles(Bitmap overlay, boolean can) {
        overlayBitmap = overlay;
        mainAlpha = 255;
        overlayAlpha = 0;
        alpha = 0;
        transX = heartBitmap.getHeight() + frameSize;
        transY = heartBitmap.getHeight() + frameSize;

        // Both lists are cleared before rebuilding, so a reset in mid-animation leaves no landed
        // or duplicate particles behind.
        activeParticles.clear();
        finishedParticles.clear();

        for (int i = 0; i < amplitudes.length; i++) {
            if (i < 11) {
                activeParticles.add(
                        new FallingParticle(frameSize, ColorMatrixHelper.scaledOffset(7 * frameSize, offsets[i], 10.0F, baseY),
                                baseY - frameSize / 10 - frameSize * 6.5F * amplitudes[i] / 5.0F, particleBitmap));


                activeParticles.add(
                        new FallingParticle(frameSize, ColorMatrixHelper.scaledOffset(7 * frameSize, -offsets[i], 10.0F, baseY),
                                baseY - frameSize / 10 - frameSize * 6.5F * amplitudes[i] / 5.0F, particleBitmap));
            } else {
                activeParticles.add(
                        new FallingParticle(frameSize, ColorMatrixHelper.scaledOffset(7 * frameSize, offsets[i], 10.0F, baseY),
                                ColorMatrixHelper.scaledOffset(frameSize * 6.5F, amplitudes[i], 5.0F, baseY - frameSize / 10), particleBitmap));


                activeParticles.add(
                        new FallingParticle(frameSize, ColorMatrixHelper.scaledOffset(7 * frameSize, -offsets[i], 10.0F, baseY),
                                ColorMatrixHelper.scaledOffset(frameSize * 6.5F, amplitudes[i], 5.0F, baseY - frameSize / 10), particleBitmap));

            }
        }
    }


}
