/*
 * Animates a letter whose flap rotates open about the X axis, after which particles appear over
 * the scene, and can record the frames to a video file. The constructor builds a masked photo tile
 * and two particle lists. onDraw calls getBitmap for a freshly built frame, which layers
 * background, overlay, flap, particles and foreground and advances the flap through drawFlip. In
 * recording mode onDraw also records each frame and reports progress through the context, which
 * must implement Interfaceclass. setsavetrue first resets the flap, particles and frame counter,
 * so recording starts from the beginning of the animation.
 */
package com.renvomex.love.love_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Love_Letter extends View {


    public int frameCount;
    public int size;
    public String music_path;
    public Bitmap frontBitmap;
    public Bitmap frameBitmap;
    public Bitmap particleBitmap, scaledBitmap, overlayBitmap, foregroundBitmap, flipBitmap, backgroundBitmap, maskBitmap;
    public Context context;
    public float centerX, centerY;
    public Matrix flipMatrix;
    public Camera camera;
    /**
     * Flap animation step, starting at 1; getBitmap's range checks on it decide whether the flap
     * is drawn in front of or behind the foreground.
     */
    public int flipStep;
    /**
     * Becomes true once the flap reaches step 45 and stays true until setsavetrue clears it.
     */
    public boolean particlesVisible;
    public boolean videoSave;
    public Bitmap maskShape;
    public ScreenRecorder2 screen_recorder;
    public int FIXED_VAL = 2000;
    public File file;
    public ArrayList<Letter_particle> maskParticles = new ArrayList<>();
    public ArrayList<Letter_particle> bubbleParticles = new ArrayList<>();

    public Love_Letter(Context context, Bitmap particleBitmap, Bitmap scaledBitmap, Bitmap overlayBitmap, Bitmap foregroundBitmap,
                       Bitmap flipBitmap, int size, Bitmap backgroundBitmap, Bitmap maskShape, Bitmap maskBitmap) {
        super(context);
        particlesVisible = false;
        flipStep = 1;
        this.context = context;
        this.particleBitmap = particleBitmap;
        this.scaledBitmap = scaledBitmap;
        this.overlayBitmap = overlayBitmap;
        this.foregroundBitmap = foregroundBitmap;
        this.flipBitmap = flipBitmap;
        this.backgroundBitmap = backgroundBitmap;
        this.size = size;
        this.maskShape = maskShape;
        // Integer division: a size of 501 gives a centre of 250.
        this.centerY = size / 2;
        this.centerX = size / 2;
        this.camera = new Camera();

        if (maskBitmap != null) {
            this.maskBitmap = maskBitmap;
        } else {
            // maskpip reads particleBitmap, scaledBitmap and maskShape, which are assigned above,
            // and maskBitmap must be set before the mask particles below are built from it.
            this.maskBitmap = maskpip();
        }

        for (int i = 0; i < 10; i++) {
            this.bubbleParticles.add(new Letter_particle(particleBitmap, size, size, true));
        }
        for (int i = 0; i < 4; i++) {
            this.maskParticles.add(new Letter_particle(this.maskBitmap, size, size, false));
        }
        file = new File(Constants.birthday_creation, Constants.getVideoName());
    }

    private Bitmap maskpip() {
        Bitmap bitmap_Letter = Bitmap.createBitmap(particleBitmap.getWidth(), particleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas pipcanvas_Letter = new Canvas(bitmap_Letter);
        Paint pipPaint_Letter = new Paint(Paint.ANTI_ALIAS_FLAG);
        pipPaint_Letter.setAntiAlias(true);
        pipPaint_Letter.setFilterBitmap(true);
        pipPaint_Letter.setDither(true);
        Matrix matrix = new Matrix();
        // The photo is drawn at a quarter of its size at the origin, so an 800x800 bitmap covers
        // the top-left 200x200 of the tile. DST_IN then keeps it only where particleBitmap has
        // alpha, and maskShape is drawn on top.
        matrix.setScale(0.25f, 0.25f);
        pipcanvas_Letter.drawBitmap(scaledBitmap, matrix, pipPaint_Letter);
        pipPaint_Letter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        pipcanvas_Letter.drawBitmap(particleBitmap, 0, 0, pipPaint_Letter);
        pipPaint_Letter.setXfermode(null);
        pipcanvas_Letter.drawBitmap(maskShape, 0, 0, pipPaint_Letter);
        return bitmap_Letter;
    }


    /**
     * Allocates a new frame on every call. Each call advances flipStep until it reaches 90.
     */
    public Bitmap getBitmap() {
        frameBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas_main_letter = new Canvas(frameBitmap);
        int i;
        canvas_main_letter.drawBitmap(backgroundBitmap, 0, 0, null);
        canvas_main_letter.drawBitmap(overlayBitmap, 0, 0, null);
        // Steps 45 to 89 draw the flap here, beneath the particles and foreground; once flipStep
        // reaches 90, drawFlip is no longer called.
        if (flipStep > 44 && flipStep < 90) {
            drawFlip(canvas_main_letter);
            particlesVisible = true;
        }
        if (particlesVisible) {
            // Redraws the flap with the last matrix drawFlip built, so after the flap stops it
            // stays visible in its final pose.
            canvas_main_letter.drawBitmap(flipBitmap, flipMatrix, null);
        }
        if (particlesVisible) {
            for (i = 0; i < this.maskParticles.size(); i++) {
                // Each particle is drawn before it is updated, so a frame shows the position from
                // the previous update.
                this.maskParticles.get(i).draw(canvas_main_letter);
                this.maskParticles.get(i).update();
            }
            for (i = 0; i < this.bubbleParticles.size(); i++) {
                this.bubbleParticles.get(i).draw(canvas_main_letter);
                this.bubbleParticles.get(i).update();
            }
        }
        canvas_main_letter.drawBitmap(foregroundBitmap, 0, 0, null);
        // Steps 1 to 44 draw the flap last, in front of the foreground. Since drawFlip increments
        // flipStep, this check and the one above never both draw in the same call.
        if (flipStep < 45) {
            drawFlip(canvas_main_letter);
        }
        if (this.frontBitmap != null) {
            canvas_main_letter.drawBitmap(frontBitmap, 0, 0, null);
        }

        return frameBitmap;
    }


    // rotates the flap around the X axis with the camera, one step per call
    public void drawFlip(Canvas canvas) {
        double d = flipStep;
        // This reduces to 2 × flipStep degrees, which is the unit Camera.rotateX takes. After
        // subtracting 1, step 1 gives 1°, step 45 gives 89° and step 46 gives 91°, so the flap
        // turns edge-on just as getBitmap moves it behind the foreground.
        float ang = (float) (d * Math.PI * 2.0 / Math.PI);
        flipMatrix = new Matrix();
        // save and restore keep rotations from accumulating in the shared Camera across calls.
        this.camera.save();
        this.camera.rotateX(ang - 1.0f);
        this.camera.getMatrix(flipMatrix);
        this.camera.restore();
        // The rotation pivots on the bitmap point (centerX, centerY). That point is then placed at
        // centerX and lowered by size/2 − size/2.9469767; for a size of 1080 that is 540 − 366.48,
        // about 173.5 pixels.
        flipMatrix.preTranslate(-this.centerX, -this.centerY);
        flipMatrix.postTranslate(this.centerX, centerY + ((size / 2) - (size / 2.9469767f)));
        canvas.drawBitmap(flipBitmap, flipMatrix, null);
        flipStep++;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!videoSave) {
            canvas.drawBitmap(getBitmap(), 0, 0, null);
        } else if (frameCount < 300) {
            Bitmap bitmap = getBitmap();
            canvas.drawBitmap(bitmap, 0, 0, null);
            ((Interfaceclass) context).onframecapture((int) (((float) (frameCount / 300.0f) * 100)));
            screen_recorder.recordBitmap(bitmap);
            frameCount++;
        } else {
            // all frames recorded: wait for the recorder to finish, then stop redrawing
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            if (screen_recorder.finishRecording()) {
                frameCount = 0;
                ((Interfaceclass) context).onframecapture(file);
            }
            return;
        }
        this.invalidate();
    }

    public void setblurbitmap(Bitmap bitmap) {
        // There is no invalidate here; the new background appears in the next frame getBitmap
        // builds.
        this.backgroundBitmap = bitmap;
    }

    public void setsavetrue(Bitmap bitmap, boolean b) {
        videoSave = b;
        frontBitmap = bitmap;
        frameCount = 0;
        // Resetting the flap and particle visibility makes the recorded video start from a closed
        // letter.
        flipStep = 1;
        this.particlesVisible = false;
        bubbleParticles.clear();
        maskParticles.clear();
        // Particles are rebuilt with the same counts and bitmaps as in the constructor so their
        // motion restarts.
        for (int i = 0; i < 10; i++) {
            this.bubbleParticles.add(new Letter_particle(this.particleBitmap, size, size, true));
        }
        for (int i = 0; i < 4; i++) {
            this.maskParticles.add(new Letter_particle(this.maskBitmap, size, size, false));
        }

        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        // A new recorder is created on every call, whatever b is, always for the file fixed in the
        // constructor.
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, FIXED_VAL);
        screen_recorder.mixure(music_path, 14);
        invalidate();
    }
}
