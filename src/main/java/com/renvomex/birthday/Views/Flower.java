/*
 * Renders an animated birthday frame offscreen from a background, an optional overlay, 150
 * colour-shifted falling images, two rows of five tiles and a fading-in title image, then either
 * loops it as a preview or records it to a video. The constructor builds the falling images and
 * the title through initBoquefall. Each get_bitmap call advances the falling images, the tile step
 * counter and the title alpha together. A 60-step counter switches the tiles slot by slot, left to
 * right, from frames 1 and 3 to frames 0 and 2. setsavetrue13 creates the recorder; onDraw then
 * captures 270 frames, reports progress to the hosting context and delivers the file.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.view.View;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.FontCache;
import com.renvomex.MyApplication;
import com.renvomex.graphics.color.filter.util.ColorMatrixHelper;
import com.renvomex.birthday.falling_classes.BokeshFalling2;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Flower extends View {
    /**
     * Title alpha, from 0 to 255; it only grows, so the title fades in once and stays opaque even
     * after animStep wraps.
     */
    public int alpha2;
    /**
     * Tile step counter; each get_bitmap call advances it, and any value of 60 or more wraps it to
     * 1.
     */
    public int animStep = 0;
    public Bitmap background;
    /**
     * Source images for the falling flowers; initBoquefall reads indices 3 to 6, so at least seven
     * entries are needed.
     */
    public ArrayList<Bitmap> bubbleBitmaps;

    public boolean saving = false;
    public Bitmap overlay;
    public Context context;
    /**
     * Tile images: 1 and 0 fill the upper row at half height, 3 and 2 the lower row; indices 0 to
     * 3 must exist.
     */
    public ArrayList<Bitmap> frames = new ArrayList();
    public ArrayList<BokeshFalling2> flowers = new ArrayList();
    /**
     * Set once the first recorded frame has rebuilt the falling images.
     */
    public boolean initialized;
    /**
     * get_bitmap draws the title bitmap with this paint, so its alpha sets the title's fade.
     */
    public Paint paint;
    public boolean pause = false;
    public Bitmap titleBitmap;
    public int FIXED_VAL = 2000;
    /**
     * Frames captured in the current recording, from 0 up to 270.
     */
    public int recordedFrames;
    public Random random = new Random();
    public ScreenRecorder2 screen_recorder;
    public int size;
    /**
     * Horizontal spacing of the tiles, equal to the width of frames[1]; the five slots sit at 0 to
     * 4 times this value.
     */
    public int stepWidth;
    public String music_path;
    public final File file;

    /**
     * The title and the falling images are built here at once, so the preview shows falling images
     * from its first frame.
     */
    public Flower(Context context, int size, Bitmap background, ArrayList<Bitmap> frames, ArrayList<Bitmap> bitmaps) {
        super(context);
        this.flowers = new ArrayList();
        this.random = new Random();
        this.pause = false;
        this.FIXED_VAL = 2000;
        this.context = context;
        this.size = size;
        this.background = background;
        this.frames = frames;
        this.stepWidth = frames.get(1).getWidth();
        this.bubbleBitmaps = bitmaps;
        this.paint = new Paint();
        this.paint.setTypeface(FontCache.getTypeface("blkchcry.ttf", context));
        this.paint.setStyle(Paint.Style.FILL);
        // Text size is a tenth of the view size, e.g. 100 for a 1000-pixel view.
        this.paint.setTextSize((float) (this.size / 10));
        this.paint.setAntiAlias(true);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.file = new File(Constants.birthday_creation, Constants.getVideoName());
        initBoquefall(0, this.bubbleBitmaps);
    }

    /**
     * Builds one size-by-size ARGB frame and advances every piece of animation state by one step,
     * so calling it more than once per shown frame speeds everything up.
     */
    public Bitmap get_bitmap() {
        Bitmap bitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(this.background, 0.0f, 0.0f, null);

        if (overlay != null) {
            canvas.drawBitmap(overlay, 0f, 0f, null);
        }

        this.paint.setColor(Color.parseColor("#5E0F0F10"));
        int i = 0;
        // Each flower is drawn at its current position and then moved with handleFalling(0), so
        // the next frame shows it one step further on.
        while (i < this.flowers.size()) {
            this.flowers.get(i).drawLeaf(canvas);
            this.flowers.get(i).handleFalling(0);
            i++;
        }
        // Base upper row of five frames[1] tiles at y = size/2 and x = 0, w, 2w, 3w and 4w, where
        // w is stepWidth; it is drawn on every call, including the wrap frame.
        canvas.drawBitmap((Bitmap) this.frames.get(1), 0.0f, (float) (this.size / 2), null);
        Canvas frameCanvas = canvas;
        frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) this.stepWidth, (float) (this.size / 2), null);
        frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 2), (float) (this.size / 2), null);
        frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 3), (float) (this.size / 2), null);
        frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 4), (float) (this.size / 2), null);
        // For steps 0 to 9 this adds the default lower row of frames[3] tiles; the next block
        // still runs for these steps and paints its own rows over it in the same frame.
        if (this.animStep < 10) {
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), 0.0f, (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) this.stepWidth, (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 2), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 3), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 4), (float) (this.size / 2), null);
            // Every lower-row tile takes its y from the height of frames[1], e.g. size 1000 with a
            // 200-pixel-high tile gives y = 800.
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), 0.0f, (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) this.stepWidth, (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) (this.stepWidth * 2), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) (this.stepWidth * 3), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) (this.stepWidth * 4), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
        }
        // Steps 0 to 19 switch the leftmost slot to frames[0] above and frames[2] below. Each
        // following band of ten steps switches one more slot, so steps 50 to 59 show frames 0 and
        // 2 in all five slots.
        if (this.animStep < 20) {
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), 0.0f, (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) this.stepWidth, (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 2), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 3), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 4), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), 0.0f, (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) this.stepWidth, (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) (this.stepWidth * 2), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) (this.stepWidth * 3), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) (this.stepWidth * 4), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            this.animStep++;
            // setColor also replaces the paint's alpha with the colour's own alpha, so setAlpha
            // must come after it for the fade value to take effect.
            this.paint.setColor(getResources().getColor(R.color.chock));
            // Title alpha grows by 5 per frame starting from 0, giving 5 at step 0 and 100 at step
            // 19, and stays capped at 255 in later cycles.
            this.alpha2 = Math.min(255, 5 + this.alpha2);
            this.paint.setAlpha(this.alpha2);
            // The title is centred horizontally with its top at size/1.4, e.g. about 714 for size
            // 1000, where a 300-pixel-wide title starts at x = 350.
            frameCanvas.drawBitmap(this.titleBitmap, (float) ((this.size / 2) - (this.titleBitmap.getWidth() / 2)), ((float) this.size) / 1.4f, this.paint);
            return bitmap;
        } else if (this.animStep < 30) {
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), 0.0f, (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), (float) this.stepWidth, (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 2), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 3), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 4), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), 0.0f, (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), (float) this.stepWidth, (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) (this.stepWidth * 2), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) (this.stepWidth * 3), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) (this.stepWidth * 4), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            this.animStep++;
            this.paint.setColor(getResources().getColor(R.color.chock));
            this.alpha2 = Math.min(255, 5 + this.alpha2);
            this.paint.setAlpha(this.alpha2);
            frameCanvas.drawBitmap(this.titleBitmap, (float) ((this.size / 2) - (this.titleBitmap.getWidth() / 2)), ((float) this.size) / 1.4f, this.paint);
            return bitmap;
        } else if (this.animStep < 40) {
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), 0.0f, (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), (float) this.stepWidth, (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), (float) (this.stepWidth * 2), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 3), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 4), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), 0.0f, (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), (float) this.stepWidth, (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), (float) (this.stepWidth * 2), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) (this.stepWidth * 3), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) (this.stepWidth * 4), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            this.animStep++;
            this.paint.setColor(getResources().getColor(R.color.chock));
            // Same cap of 255 as the other branches, written as a comparison.
            this.alpha2 = 5 + this.alpha2;
            if (this.alpha2 > 255) {
                this.alpha2 = 255;
            }
            this.paint.setAlpha(this.alpha2);
            frameCanvas.drawBitmap(this.titleBitmap, (float) ((this.size / 2) - (this.titleBitmap.getWidth() / 2)), ((float) this.size) / 1.4f, this.paint);
            return bitmap;
        } else if (this.animStep < 50) {
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), 0.0f, (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), (float) this.stepWidth, (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), (float) (this.stepWidth * 2), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), (float) (this.stepWidth * 3), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(1), (float) (this.stepWidth * 4), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), 0.0f, (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), (float) this.stepWidth, (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), (float) (this.stepWidth * 2), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), (float) (this.stepWidth * 3), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(3), (float) (this.stepWidth * 4), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            this.animStep++;
            this.paint.setColor(getResources().getColor(R.color.chock));
            this.alpha2 = Math.min(255, 5 + this.alpha2);
            this.paint.setAlpha(this.alpha2);
            frameCanvas.drawBitmap(this.titleBitmap, (float) ((this.size / 2) - (this.titleBitmap.getWidth() / 2)), ((float) this.size) / 1.4f, this.paint);
            return bitmap;
        } else if (this.animStep < 60) {
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), 0.0f, (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), (float) this.stepWidth, (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), (float) (this.stepWidth * 2), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), (float) (this.stepWidth * 3), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(0), (float) (this.stepWidth * 4), (float) (this.size / 2), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), 0.0f, (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), (float) this.stepWidth, (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), (float) (this.stepWidth * 2), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), (float) (this.stepWidth * 3), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            frameCanvas.drawBitmap((Bitmap) this.frames.get(2), (float) (this.stepWidth * 4), (float) (this.size - ((Bitmap) this.frames.get(1)).getHeight()), null);
            this.animStep++;
            this.paint.setColor(getResources().getColor(R.color.chock));
            this.alpha2 = Math.min(255, 5 + this.alpha2);
            this.paint.setAlpha(this.alpha2);
            frameCanvas.drawBitmap(this.titleBitmap, (float) ((this.size / 2) - (this.titleBitmap.getWidth() / 2)), ((float) this.size) / 1.4f, this.paint);
            return bitmap;
        } else {
            // At animStep 60 or more the counter resets to 0 and steps to 1, so this frame shows
            // only the base upper row and the title, and the next call resumes at step 1. From
            // then on each cycle, wrap frame included, is 60 calls.
            this.animStep = 0;
            this.animStep++;
            this.paint.setColor(getResources().getColor(R.color.chock));
            this.alpha2 = Math.min(255, 5 + this.alpha2);
            this.paint.setAlpha(this.alpha2);
            frameCanvas.drawBitmap(this.titleBitmap, (float) ((this.size / 2) - (this.titleBitmap.getWidth() / 2)), ((float) this.size) / 1.4f, this.paint);
            return bitmap;
        }
    }

    /**
     * Rebuilds the 150 falling images and reloads the title at half its width and height, e.g. 600
     * by 200 becomes 300 by 100. i is the offset passed to ColorMatrixHelper.shiftColor for the
     * first flower, and each following flower gets 100 more, so starting from 0 the last one gets
     * 14900.
     */
    public void initBoquefall(int i, ArrayList<Bitmap> bitmaps) {
        this.flowers.clear();
        this.titleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bd_draw_bday_text);
        this.titleBitmap = Bitmap.createScaledBitmap(this.titleBitmap, this.titleBitmap.getWidth() / 2, this.titleBitmap.getHeight() / 2, true);
        for (int i2 = 0; i2 < 150; i2++) {
            ColorMatrix colorMatrix = new ColorMatrix();
            // nextInt(4) + 3 picks one of bitmaps 3 to 6 at random for each flower.
            this.flowers.add(new BokeshFalling2(bitmaps.get(this.random.nextInt(4) + 3), this.size, ColorMatrixHelper.createPaint(ColorMatrixHelper.shiftColor(colorMatrix, i, colorMatrix))));

            i += 100;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.saving) {
            // While saving, each frame is both shown and recorded, and the invalidate after it
            // keeps onDraw running until 270 frames have been captured.
            if (this.recordedFrames < 270) {

                // The first recorded frame rebuilds the falling images so the video starts with a
                // fresh fall; animStep and alpha2 are not reset, so the tiles and the title carry
                // on from the preview's state.
                if (!this.initialized) {
                    initBoquefall(0, this.bubbleBitmaps);
                    this.initialized = true;
                }
                Bitmap bitmap = get_bitmap();
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);

                ((Interfaceclass) this.context).onframecapture((int) ((((float) this.recordedFrames) / 270f) * 100.0f));

                // The progress just sent is recordedFrames out of 270 as a truncated percentage,
                // e.g. frame 54 gives 20; the context must implement Interfaceclass or the cast
                // throws.
                this.screen_recorder.recordBitmap(bitmap);
                invalidate();
                this.recordedFrames++;
            } else if (this.recordedFrames == 270) {
                // At 270, one last frame is shown but not recorded, and no invalidate follows; the
                // count resets and the file is delivered only if finishRecording returns true.
                canvas.drawBitmap(get_bitmap(), 0.0f, 0.0f, null);
                if (this.screen_recorder.finishRecording()) {
                    this.recordedFrames = 0;
                    ((Interfaceclass) this.context).onframecapture(this.file);
                }
            }
        } else {
            // Preview mode keeps redrawing by invalidating after every frame.
            canvas.drawBitmap(get_bitmap(), 0.0f, 0.0f, null);
            invalidate();
        }
    }

    /**
     * Creates a new recorder for the output file chosen in the constructor, at the application's
     * video size and 15 frames per second, and passes the track path with 18 to mixure. With no
     * music data, music_path keeps its earlier value, which is null at first. This must run before
     * saving frames reach onDraw, which uses the recorder.
     */
    public void setsavetrue13(Bitmap overlay, boolean saving) {
        this.overlay = overlay;
        this.saving = saving;
        this.pause = false;

        if (MyApplication.getInstance().getMusicData() != null) {
            this.music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        this.screen_recorder = new ScreenRecorder2(this.context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15.0f, this.FIXED_VAL);

        this.screen_recorder.mixure(this.music_path, 18);


        // Schedules the first onDraw, which starts capturing frames when saving is true.
        invalidate();
    }
}
