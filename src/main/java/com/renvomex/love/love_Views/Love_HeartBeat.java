/*
 * Draws the heart_beat bitmap over a blurred background, pulses its scale, shrinks it and then
 * switches to particles and falling sprites, and can record the sequence as a 250-frame video.
 * onDraw asks getfinalimage for each frame, and getfinalimage both draws and advances the state
 * kept in heartScale, heartScaleStep, pulseCount, exploding and the particle and petal lists. When
 * no mask image is given, maskpip builds one once, at construction. setsavetrue must be called
 * before recording, because it rebuilds all animation state and creates the recorder.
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
import com.renvomex.birthday.falling_classes.ExplosionParticle;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Love_HeartBeat extends View {
    public ScreenRecorder2 screen_recorder;
    public Bitmap maskfinalbitmap, heart, petal, heart_beat, finalimage,  result, blurbitmap,frontbitmap;
    public final Bitmap maskimage;
    public Context context;
    public int canvasSize;
    public int frameCount = 0;
    public int FIXED_VAL = 2000;
    public boolean videosave;
    public Paint explosionPaint = new Paint();
    public File file;
    public String music_path;

    public float heartScale = 1f; // Initial scale
    public float heartScaleStep = 0.02f; // Scale step
    // ArrayList to store explosion particles
    public ArrayList<ExplosionParticle> explosionParticles = new ArrayList<>();

    // Falling petals
    public ArrayList<Love_Hear_Beat_BokeshFalling2> heartfall = new ArrayList<>();

    public int pulseCount = 0; // Pulse counter
    public boolean exploding = false; // Explosion flag
    public int alpha = 255;
    public Paint heartPaint = new Paint();

    // Constructor for the Love_HeartBeat class
    public Love_HeartBeat(Context context, int canvasSize, Bitmap maskfinalbitmap,
                          Bitmap frontblurbitmap, Bitmap heart_beat,  Bitmap heart,
                          Bitmap maskimage, Bitmap petal) {
        super(context);
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        this.context = context;
        this.blurbitmap = frontblurbitmap;
        this.canvasSize = canvasSize;
        this.maskfinalbitmap = maskfinalbitmap;
        this.petal = petal;
        this.heart_beat = heart_beat;
        this.heart = heart;
        this.result = Bitmap.createBitmap(heart_beat.getWidth(), heart_beat.getHeight(), Bitmap.Config.ARGB_8888);
        // finalimage is reused for every frame and never cleared, so anything blurbitmap does not
        // cover stays from earlier frames.
        finalimage = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);

        for (int i = 0; i < 30; i++) {
            // Thirty particles, each given canvasSize, a position derived from the heart_beat
            // width (for width 400: 200 and canvasSize minus about 235.3), and the heart bitmap.
            explosionParticles.add(new ExplosionParticle(canvasSize, heart_beat.getWidth()/2f, canvasSize - heart_beat.getWidth()/1.7f, heart));
        }

        for(int i = 0; i < 30; i++){
            heartfall.add(new Love_Hear_Beat_BokeshFalling2(petal,canvasSize));
        }

        // A supplied maskimage is used as is. Otherwise maskpip builds one, which needs
        // heart_beat, maskfinalbitmap and result to be set beforehand, as they are above.
        if (maskimage != null) {
            this.maskimage = maskimage;
        } else {
            this.maskimage = maskpip();
        }
    }

    // Method to create the final image
    private Bitmap getfinalimage() {
        Canvas canvas = new Canvas(finalimage);
        canvas.drawBitmap(blurbitmap, 0, 0, null); // Draw the background blur image

        // Draw and handle falling petals
        if(exploding) {
            for (int i = 0; i < heartfall.size(); i++) {
                heartfall.get(i).drawLeaf(canvas);
                heartfall.get(i).handleFalling();
            }
        }

        Matrix matrix = new Matrix();
        // A static copy of heart_beat, enlarged by 3.2% about its center and moved down by a third
        // of the canvas, sits under the pulsing one; maskimage goes at the same offset.
        matrix.postScale(1.032f, 1.032f, heart_beat.getWidth() / 2, heart_beat.getHeight() / 2);
        matrix.postTranslate(0, canvas.getHeight() / 3f);
        canvas.drawBitmap(heart_beat, matrix, null); // Draw the initial heart
        canvas.drawBitmap(maskimage, 0, canvas.getHeight() / 3f, null);

        if (!exploding) {
            heartPaint.setAlpha(alpha);
            matrix.reset();
            matrix.postScale(heartScale, heartScale, heart_beat.getWidth() / 2, heart_beat.getHeight() / 2);
            matrix.postTranslate(0, canvas.getHeight() / 3f);
            canvas.drawBitmap(heart_beat, matrix, heartPaint);

            // The scale moves by 0.02 per frame, and each time it leaves the range 1 to 1.1 the
            // step flips sign and pulseCount grows. After the seventh flip it shrinks by 0.05 per
            // frame until it is 0.1 or less, and the next frame sets exploding.
            if(pulseCount>6){
                if (heartScale > 0.1) {
                    heartScale = heartScale - 0.05f;
                }else{
                    exploding = true;
                }
            } else {
                heartScale += heartScaleStep;

                if (heartScale > 1.1 || heartScale < 1) {
                    heartScaleStep *= -1;
                    pulseCount++;
                }
            }
        }


        // If the heart is exploding, draw the explosion particles
        if (exploding) {
            alpha = alpha - 5;
            for (int i = 0; i < explosionParticles.size(); i++) {
                explosionParticles.get(i).draw(canvas, explosionPaint);
                explosionParticles.get(i).update();
            }
        }

        // Particles whose alpha has reached 0 are dropped; remove(i--) steps back so the element
        // shifted into slot i is also checked.
        if (explosionParticles.size() > 0) {
            for (int i = 0; i < explosionParticles.size(); i++) {
                if (explosionParticles.get(i).alpha <= 0) {
                    explosionParticles.remove(i--);
                }
            }
        }
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }

        return finalimage; // Return the final image
    }

    // Method to create a masked PIP (picture in picture) image
    private Bitmap maskpip() {
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        Matrix matrix = new Matrix();

        matrix.postScale(0.7f, 0.7f);

        canvas.drawBitmap(maskfinalbitmap, matrix, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(heart_beat, 0, 0, paint);
        paint.setXfermode(null);
        return result;
    }

    // Overridden onDraw method to draw the view
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!videosave) {
            canvas.drawBitmap(getfinalimage(), 0, 0, null); // Draw the final image directly
        } else {
            if (frameCount < 250) {
                Bitmap frame = getfinalimage();
                canvas.drawBitmap(frame, 0, 0, null); // Draw the final image if frameCount is less than 250
                ((Interfaceclass) context).onframecapture((int) ((frameCount / 270f) * 100));
                screen_recorder.recordBitmap(frame); // Record the bitmap frame
                frameCount++;
            } else {
                canvas.drawBitmap(getfinalimage(), 0, 0, null); // Draw the final image
                if(screen_recorder.finishRecording()) {
                    frameCount = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
                return;
            }
        }
        invalidate(); // Invalidate the view to trigger a redraw
    }

    public void setblurbitmap(Bitmap blurbitmap) {
        this.blurbitmap = blurbitmap; // Set the blur bitmap for the background
        invalidate(); // Invalidate the view to trigger a redraw
    }

    /**
     * frontbitmap is drawn last on every frame. Particles and petals are rebuilt because removal
     * and movement during preview change them, and the counters are reset so recording starts from
     * the first pulse. If no music data is present, music_path keeps its previous value.
     */
    public void setsavetrue(Bitmap BlurBitmap, boolean savevideo) {
        this.frontbitmap = BlurBitmap;
        this.videosave = savevideo;
        this.frameCount = 0;
        heartScale = 1f; // Initial scale
        heartScaleStep = 0.02f; // Scale step
        pulseCount = 0;
        exploding = false;
        alpha = 255;
        explosionParticles.clear();
        for (int i = 0; i < 30; i++) {
            explosionParticles.add(new ExplosionParticle(canvasSize, heart_beat.getWidth()/2f, canvasSize - heart_beat.getWidth()/1.7f, heart));
        }

        heartfall.clear();
        for(int i = 0; i < 30; i++){
            heartfall.add(new Love_Hear_Beat_BokeshFalling2(petal,canvasSize));
        }

        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        this.screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        screen_recorder.mixure(music_path, 14);
        invalidate();
    }

}
