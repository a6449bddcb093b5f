/*
 * Renders a staged four-piece reveal animation into a new square bitmap on each draw, and either
 * only shows it or also sends each frame to a video recorder. The constructor prepares masked
 * copies of the background and a shader paint built from a lettered title bitmap. getBitmap then
 * moves the shared per-piece arrays (progressY, alphas, fillHeights) and the particle lists one
 * step per call, so the animation speed follows how often onDraw runs. Each piece starts moving
 * only after the one before it has gone far enough, and the frame overlay fades in once the last
 * piece passes the bottom. setsavetrue rewinds this state, creates the recorder and starts the
 * redraw loop.
 */
package com.renvomex.love.love_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.birthday.falling_classes.ExplosionParticle;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Love_Text extends View {
    public Bitmap particleSprite;
    public Context context;
    public Bitmap backgroundBitmap;
    public Bitmap photo;
    public Bitmap pieceBitmap;
    /**
     * Side length in pixels of the square output; every position and threshold below is a fraction
     * of it.
     */
    public float size;
    public ArrayList<Paint> alphaPaints;
    public ArrayList<Bitmap> frameBitmaps;
    /**
     * Pixels each moving piece advances per getBitmap call.
     */
    public int fillStep;
    public ArrayList<ExplosionParticle> explosionParticles;
    public ArrayList<ExplosionParticle> explosionParticles1;
    public ArrayList<ExplosionParticle> explosionParticles2;
    public ArrayList<ExplosionParticle> explosionParticles3;
    public Paint fillPaint;
    public Bitmap outputBitmap;
    /**
     * Per-piece moving vertical edge of the fill rectangle; it drops by size/120 per call while it
     * is above size/1.3.
     */
    public float[] fillHeights;
    /**
     * Opacity of the frame overlay; onDraw also treats it as the end signal, and at 255 getBitmap
     * stops drawing the plain photo.
     */
    public int frameAlpha;
    public Bitmap frame;
    public int[] alphas;
    public Bitmap backdrop;
    public int alphaStep;
    public Bitmap maskedPhoto;
    public Bitmap maskedLayer2;
    public Bitmap maskedLayer1;
    public Bitmap maskedLayer0;
    public Bitmap overlayBitmap;
    public float[] offsetsX;
    /**
     * Current top of each piece; every chained trigger in getBitmap compares against these values.
     */
    public float[] progressY;
    public float initialFillHeight;
    public Paint framePaint;
    /**
     * Count of frames recorded so far, used for the progress percentage.
     */
    public int screenshots;
    public boolean saveEnabled;
    public String music_path;
    public ScreenRecorder2 screen_recorder;
    public int FIXED_VAL = 2000;
    public File file;

    public Love_Text(Context context, Bitmap photo, Bitmap pieceBitmap, Bitmap backgroundBitmap,
                     int size, ArrayList<Bitmap> frameBitmaps, Bitmap particleSprite, Bitmap frame, Bitmap backdrop) {
        super(context);
        this.explosionParticles = new ArrayList<>();
        this.explosionParticles1 = new ArrayList<>();
        this.explosionParticles2 = new ArrayList<>();
        this.explosionParticles3 = new ArrayList<>();
        this.frameBitmaps = new ArrayList<>();
        this.alphaPaints = new ArrayList<>();
        this.alphaStep = 3;
        this.framePaint = new Paint();
        this.frameAlpha = 0;
        this.context = context;
        this.photo = photo;
        this.pieceBitmap = pieceBitmap;
        this.size = size;
        this.backgroundBitmap = backgroundBitmap;
        this.frameBitmaps = frameBitmaps;
        this.particleSprite = particleSprite;
        this.frame = frame;
        this.backdrop = backdrop;
        // Integer division: size 1000 gives 10 px per call, and any size below 100 gives 0, so no
        // piece moves.
        this.fillStep = size / 100;
        this.file=new File(Constants.birthday_creation, Constants.getVideoName());
        // size / 4 is integer division; for size 1000 this is 1250, so the fill edge starts below
        // the bitmap's bottom and rises into view.
        this.initialFillHeight = (float) size + size / 4;
        this.fillHeights = new float[]{this.initialFillHeight, this.initialFillHeight, this.initialFillHeight, this.initialFillHeight};
        this.offsetsX = new float[]{size / 9.5f, size / 3.5f, size / 1.8f, size / 1.35f};
        this.progressY = new float[]{size / 4.25625f, size / 2.5f, size / 2.5f, size / 4.25625f};
        this.alphas = new int[]{0, 0, 0, 0};
        for (int i = 0; i < 4; i++) {
            Paint paint = new Paint();
            paint.setAlpha(this.alphas[i]);
            this.alphaPaints.add(paint);
        }
        for (int i = 0; i < 15; i++) {
            this.explosionParticles.add(new ExplosionParticle(size, size / 10, size / 1.2f, particleSprite));
            this.explosionParticles1.add(new ExplosionParticle(size, size / 4f, size / 1.2f, particleSprite));
            this.explosionParticles2.add(new ExplosionParticle(size, size / 1.9f, size / 1.2f, particleSprite));
            this.explosionParticles3.add(new ExplosionParticle(size, size / 1.45f, size / 1.2f, particleSprite));
        }
        // This must come after photo and backgroundBitmap are assigned, because maskpip reads
        // both; frameBitmaps needs at least three entries. For a 400 px wide photo the masks are
        // 400, 300, 200 and 100 px wide.
        this.maskedPhoto = maskpip(photo, 1.0f);
        this.maskedLayer2 = maskpip(this.frameBitmaps.get(2), 0.75f);
        this.maskedLayer1 = maskpip(this.frameBitmaps.get(1), 0.5f);
        this.maskedLayer0 = maskpip(this.frameBitmaps.get(0), 0.25f);
        initPaint();

    }

    private void initPaint() {
        Bitmap titleBitmap = createTitleBitmap();
        // REPEAT tiling covers the parts of each fill rectangle that extend past the texture, such
        // as the band down to size + size/10.
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        BitmapShader bitmapShader = new BitmapShader(titleBitmap, tileMode, tileMode);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setDither(true);
        this.fillPaint.setColor(Color.GRAY);
        // FILL_AND_STROKE with a 50 px stroke centred on the outline widens each rectangle by 25
        // px on every side.
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.fillPaint.setStrokeJoin(Paint.Join.MITER);
        this.fillPaint.setStrokeCap(Paint.Cap.SQUARE);
        this.fillPaint.setStrokeWidth(50.0f);
        // Replaces the grey above. The shader supplies the colours while the paint's alpha still
        // applies, and white keeps it fully opaque.
        this.fillPaint.setColor(Color.WHITE);
        this.fillPaint.setShader(bitmapShader);
    }

    // Keeps the background only where the given bitmap is opaque
    private Bitmap maskpip(Bitmap overlayBitmap, float scale) {
        // Width scales with the photo but height does not, so a scale below 1 crops both the
        // background and the mask to their left part.
        Bitmap outputBitmap = Bitmap.createBitmap((int) (photo.getWidth() * scale), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(backgroundBitmap, 0.0f, 0.0f, paint);
        // DST_IN keeps the background drawn so far only where the overlay has alpha, scaled by
        // that alpha; the overlay's own colours are dropped.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        return outputBitmap;
    }

    /**
     * Builds the texture that fills the rectangles: the backdrop drawn unscaled at the origin,
     * with four letters in the text colour on a baseline at size/1.1. The font is loaded from
     * assets on every call.
     */
    public Bitmap createTitleBitmap() {
        Bitmap titleBitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "f1.ttf");
        Canvas canvas = new Canvas(titleBitmap);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(size / 4.5f);
        textPaint.setStrokeWidth(size / 25);
        textPaint.setColor(Color.parseColor("#FFF20B1A"));
        textPaint.setTypeface(font);
        canvas.drawBitmap(backdrop, 0, 0, textPaint);
        canvas.drawText("L", size / 6.5f, size / 1.1f, textPaint);
        canvas.drawText("O", size / 3.05f, size / 1.1f, textPaint);
        canvas.drawText("V", size / 2.01f, size / 1.1f, textPaint);
        canvas.drawText("E", size / 1.5f, size / 1.1f, textPaint);
        return titleBitmap;
    }

    /**
     * Advances the animation one step and returns a newly allocated size × size frame. Every call
     * changes progressY, alphas, fillHeights, frameAlpha and the particle lists, so two calls per
     * displayed frame run the animation twice as fast.
     */
    public Bitmap getBitmap() {
        this.outputBitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.outputBitmap);

        // Draw backdrop
        canvas.drawBitmap(backdrop, 0, 0, null);

        // Draw the photo
        if (frameAlpha < 255)
            canvas.drawBitmap(photo, (size - photo.getWidth()) / 2, 0, null);

        // Draw masked layers
        canvas.drawBitmap(maskedPhoto, (size - photo.getWidth()) / 2, 0, alphaPaints.get(3));
        // Layers go from widest to narrowest so each narrower one lies on top, all sharing one
        // left edge. Each layer's opacity is the alpha of the piece with the same index, so piece
        // 0 fades in the leftmost quarter.
        canvas.drawBitmap(maskedLayer2, (size - photo.getWidth()) / 2, 0, alphaPaints.get(2));
        canvas.drawBitmap(maskedLayer1, (size - photo.getWidth()) / 2, 0, alphaPaints.get(1));
        canvas.drawBitmap(maskedLayer0, (size - photo.getWidth()) / 2, 0, alphaPaints.get(0));

        // Animation for the first piece
        progressY[0] += fillStep;
        // Piece 0 moves on every call with no condition; at alphaStep 3 its alpha reaches the 255
        // cap after 85 calls.
        alphas[0] += alphaStep;
        if (alphas[0] > 255) alphas[0] = 255;
        alphaPaints.get(0).setAlpha(alphas[0]);
        float y = progressY[0];

        // If the first piece is positioned correctly, start animating the second piece
        if (y > size / 1.5f) {
            // For size 1000: piece 0 starts near 234.95 and passes 666.7 after 44 steps of 10. The
            // edge then falls from 1250 by about 8.33 per call and stops once it is no longer
            // above 769.2, after 58 calls, at about 766.7.
            if (fillHeights[0] > size / 1.3f) {
                fillHeights[0] -= size / 120f;
            }

            // The first column spans x 0 to width/3.6. Later columns write the far edge as size/10
            // + canvas.getHeight(), which is the same value because the canvas is size tall.
            canvas.drawRect(0, size + size / 10, canvas.getWidth() / 3.6f, fillHeights[0], fillPaint);
            if (progressY[0] > size / 1.2f) {
                for (int i = 0; i < explosionParticles.size(); i++) {
                    explosionParticles.get(i).draw(canvas, new Paint());
                    explosionParticles.get(i).update();
                    // remove(i--) steps the index back so the element that shifts into slot i is
                    // not skipped; once every particle has faded, the list stays empty until
                    // setsavetrue refills it.
                    if (explosionParticles.get(i).alpha <= 0) {
                        explosionParticles.remove(i--);
                    }
                }
            }

            // The next piece starts only when this piece's top passes size minus the piece height,
            // meaning its bottom reaches the lower edge. The check sits inside the size/1.5
            // branch, so both thresholds must hold.
            if (progressY[0] > size - pieceBitmap.getHeight()) {
                progressY[1] += fillStep;
                alphas[1] += alphaStep;
                if (alphas[1] > 255) alphas[1] = 255;
                alphaPaints.get(1).setAlpha(alphas[1]);
            }
        }

        // If the second piece is positioned correctly, start animating the third piece
        if (progressY[1] > size / 1.5f) {
            if (fillHeights[1] > size / 1.3) {
                fillHeights[1] -= size / 120f;
            }

            canvas.drawRect(canvas.getWidth() / 3.6f, size / 10 + canvas.getHeight(), canvas.getWidth() / 2.2f, fillHeights[1], fillPaint);
            if (progressY[1] > size / 1.2f) {
                for (int i = 0; i < explosionParticles1.size(); i++) {
                    explosionParticles1.get(i).draw(canvas, new Paint());
                    explosionParticles1.get(i).update();
                    if (explosionParticles1.get(i).alpha <= 0) {
                        explosionParticles1.remove(i--);
                    }
                }
            }

            if (progressY[1] > size - pieceBitmap.getHeight()) {
                progressY[2] += fillStep;
                alphas[2] += alphaStep;
                if (alphas[2] > 255) alphas[2] = 255;
                alphaPaints.get(2).setAlpha(alphas[2]);
            }
        }

        // If the third piece is positioned correctly, start animating the fourth piece
        if (progressY[2] > size / 1.5f) {
            if (fillHeights[2] > size / 1.3) {
                fillHeights[2] -= size / 120f;
            }

            // The third column starts at width/1.85, which leaves a gap after the second column's
            // right edge at width/2.2.
            canvas.drawRect(canvas.getWidth() / 1.85f, size / 10 + canvas.getHeight(), canvas.getWidth() / 1.63f, fillHeights[2], fillPaint);
            // This piece's particles wait for size/1.17 instead of size/1.2, so they appear a
            // little later: about 854.7 against 833.3 for size 1000.
            if (progressY[2] > size / 1.17f) {
                for (int i = 0; i < explosionParticles2.size(); i++) {
                    explosionParticles2.get(i).draw(canvas, new Paint());
                    explosionParticles2.get(i).update();
                    if (explosionParticles2.get(i).alpha <= 0) {
                        explosionParticles2.remove(i--);
                    }
                }
            }

            if (progressY[2] > size - pieceBitmap.getHeight()) {
                progressY[3] += fillStep;
                alphas[3] += alphaStep;
                if (alphas[3] > 255) alphas[3] = 255;
                alphaPaints.get(3).setAlpha(alphas[3]);
            }
        }

        // Once the fourth piece has moved far enough, draw its fill and particles
        if (progressY[3] > size / 1.5f) {
            // The last piece has no successor, so this branch only draws its fill and particles.
            if (fillHeights[3] > size / 1.3) {
                fillHeights[3] -= size / 120f;
            }

            canvas.drawRect(canvas.getWidth() / 1.63f, size / 10 + canvas.getHeight(), canvas.getWidth(), fillHeights[3], fillPaint);
            if (progressY[3] > size / 1.2f) {
                for (int i = 0; i < explosionParticles3.size(); i++) {
                    explosionParticles3.get(i).draw(canvas, new Paint());
                    explosionParticles3.get(i).update();
                    if (explosionParticles3.get(i).alpha <= 0) {
                        explosionParticles3.remove(i--);
                    }
                }
            }
        }

        // Draw the pieces with their new positions
        for (int i = 0; i < offsetsX.length; i++) {
            // Pieces are drawn after the fills and particles so they sit above them.
            canvas.drawBitmap(pieceBitmap, offsetsX[i], progressY[i], null);
        }

        // Draw frame if necessary
        if (progressY[3] > size) {
            // The fade starts once the last piece's top is below the bitmap and takes 85 calls to
            // reach 255.
            frameAlpha += 3;
            if (frameAlpha > 255) frameAlpha = 255;
            framePaint.setAlpha(frameAlpha);
            canvas.drawBitmap(frame, (size - frame.getWidth()) / 2, 0, framePaint);
        }

        // Draw overlay bitmap
        if (overlayBitmap != null) {
            // The overlay is drawn last, at the origin, above everything else.
            canvas.drawBitmap(overlayBitmap, 0f, 0f, null);
        }
        return this.outputBitmap;
    }

    /**
     * Each call renders one new frame. Without saving, it redraws endlessly through invalidate;
     * with saving, each frame is also recorded until the frame overlay is opaque.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!saveEnabled) {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
        } else {
            // frameAlpha moves in steps of 3 up to its 255 cap and never equals 254, so this holds
            // only at 255.
            if (frameAlpha >= 254) {
                // This closing frame is shown but not passed to recordBitmap.
                canvas.drawBitmap(getBitmap(), 0f, 0, null);
                // Both exits return before invalidate, so no further draw is requested here. On
                // success the counter is cleared and the file is passed to the context, which must
                // implement Interfaceclass.
                if (!screen_recorder.finishRecording())
                    return;
                screenshots= 0;
                ((Interfaceclass)context).onframecapture(file);
                return;
            }
            Bitmap screenshot = getBitmap();
            canvas.drawBitmap(screenshot, 0, 0, null);

            ((Interfaceclass)context).onframecapture((int) (((float) screenshots / 270f) * 100));
            screen_recorder.recordBitmap(screenshot);
            screenshots++;
        }
        invalidate();
    }

    /**
     * Rewinds the animation to its start, creates a new recorder writing to file and restarts the
     * draw loop. It must run before onDraw takes the saving branch, because screen_recorder is
     * created only here.
     */
    public void setsavetrue(Bitmap overlayBitmap, boolean isSaveEnabled) {

        this.saveEnabled = isSaveEnabled;
        this.overlayBitmap = overlayBitmap;
        // Reset positions and alphas for animation
        this.offsetsX = new float[]{size / 9.5f, size / 3.5f, size / 1.8f, size / 1.35f};
        this.progressY = new float[]{size / 4.25625f, size / 2.5f, size / 2.5f, size / 4.25625f};
        this.alphas = new int[]{0, 0, 0, 0};
        this.frameAlpha = 0;
        this.framePaint.setAlpha(frameAlpha);
        this.fillHeights = new float[]{this.initialFillHeight, this.initialFillHeight, this.initialFillHeight, this.initialFillHeight};
        for (int i = 0; i < 4; i++) {
            alphaPaints.get(i).setAlpha(alphas[i]);
        }
        // Reset particles
        explosionParticles.clear();
        explosionParticles1.clear();
        explosionParticles2.clear();
        explosionParticles3.clear();

        for (int i = 0; i < 15; i++) {
            explosionParticles.add(new ExplosionParticle(size, size / 10, size / 1.2f, particleSprite));
            explosionParticles1.add(new ExplosionParticle(size, size / 4f, size / 1.2f, particleSprite));
            explosionParticles2.add(new ExplosionParticle(size, size / 1.9f, size / 1.2f, particleSprite));
            explosionParticles3.add(new ExplosionParticle(size, size / 1.45f, size / 1.2f, particleSprite));
        }

        // Without music data, music_path keeps its earlier value, which is null if it was never
        // set.
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH,
                MyApplication.VIDEO_HEIGHT, 15.0F, FIXED_VAL);
        screen_recorder.mixure(music_path, 14);

        // Starts the onDraw loop that plays and, when enabled, records the animation from the
        // beginning.
        invalidate();
    }
}
