/*
 * Renders an animated square frame and can record a fixed run of those frames to a video. The
 * frame holds a background, an optional overlay, a bobbing logo, one image spinning under another
 * that alternates, four pulsing copies of one image, two drifting animated sprites and ten
 * swinging letters. getBitmap composes one frame and advances every animation's state, so each
 * call is one tick; drawFrames and drawLetter are its helpers. onDraw loops through invalidate. In
 * preview it only shows frames. After setsavetrue6 creates the recorder, onDraw resets the
 * animation with initPaint, feeds 270 frames to ScreenRecorder2, and reports progress and the
 * output file to the context, which must implement Interfaceclass.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.FontCache;
import com.renvomex.MyApplication;
import com.renvomex.lib.image.filter.helper.ColorMatrixHelper;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Text_Swing extends View {

    /**
     * Which of images 0 or 1 is drawn over the spinning image; getBitmap toggles it every 10
     * rotation steps.
     */
    public int logoIndex;

    /**
     * Output video path, fixed at construction and sent to the context once recording finishes.
     */
    public final File file;
    /**
     * save switches onDraw from preview to recording; first makes onDraw call initPaint only
     * before the first recorded frame.
     */
    public boolean save = false, first = false;


    public ScreenRecorder2 screen_recorder;
    public String music_path;
    public boolean pause;
    /**
     * Side length in pixels of the square frame; nearly every position and text size is a fraction
     * of it.
     */
    public int canvasSize;

    public Bitmap logo;
    public Bitmap background;
    public int rotation;
    public Context context;
    /**
     * Top edge of the logo; logoStep is added each frame, and getBitmap flips its sign once logoY
     * leaves the band between canvasSize/1.6 and canvasSize/1.55.
     */
    public int logoY;
    public int logoStep = +1;
    /**
     * Optional overlay drawn over the background, set by setsavetrue6; when it is null, getBitmap
     * skips it.
     */
    public Bitmap front;
    public ArrayList<Bitmap> letterBitmaps = null;
    public ArrayList<Bitmap> images = null;


    public ArrayList<Bitmap> frames;
    public TextPaint textpaint, textpaint2;
    public Matrix mMatrix;
    public ArrayList<BitmapShader> bitmapShader;
    public float textSize;
    public Rect bounds;

    /**
     * Number of frames already handed to the recorder; onDraw stops recording at 270.
     */
    public int frameCount = 0;

    public float mTranslate;
    public float translateStep = 3;



    /**
     * Stores the bitmaps and sets up animation state. initPaint runs last and rebuilds the same
     * arrays along with the paints, so context, canvasSize and letterBitmaps must be assigned
     * first. letterBitmaps needs at least four bitmaps, images at least five and frames at least
     * one.
     */
    public Text_Swing(Context context, Bitmap background, ArrayList< Bitmap > letterBitmap, int size, Bitmap logo, ArrayList<Bitmap> images, ArrayList<Bitmap> frames) {
        super(context);
        this.images = images;
        xDivisors = new float[]{ 5, 3, 2.2f, 1.74f, 1.43f, 2.5f, 2, 1.6f, 1.35f, 1.19f };
        yDivisors = new float[]{ 1.3f, 1.3f, 1.3f, 1.3f, 1.3f, 1.03f, 1.03f, 1.03f, 1.03f, 1.03f };
        speed = new float[]{ 1, 1.5f, 1.3f, (float) .9, 1.7f, (float) .8, 1.23f, 1.51f, 1.15f, (float) .85 };
        this.logo = logo;
        this.frames = frames;
        this.context = context;
        this.background = background;
        letterBitmaps = letterBitmap;
        canvasSize = size;
        bounds = new Rect();
        mMatrix = new Matrix();
        xPositions = new float[]{ -size / 6, size + size / 10 };
        yPositions = new float[]{ (float) size / (float) 1.5, (float) size / (float) 1.72 };
        logoY = (int) (size / 1.55f);
        file = new File(Constants.birthday_creation, Constants.getVideoName());
        initPaint();
    }

    public int frameIndex = 0;
    /**
     * Positions of the two sprites drawn by drawFrames; index 0 starts off the left edge and index
     * 1 off the right.
     */
    public float[] xPositions = null;
    public float[] yPositions = null;
    /**
     * Current scales of the four pulsing copies, staggered so that they grow out of step.
     */
    public float[] scaleFactors = new float[]{ 0.5f, 0.65f, 0.8f, 0.95f };

    /**
     * Per-letter tables indexed 0 to 9: the text, current angle in degrees, current angle step,
     * and the divisors that place each letter at canvasSize/xDivisors by canvasSize/yDivisors,
     * with the first five on a higher line than the last five.
     */
    public String[] letters = new String[]{ "M", "U", "S", "I", "C", "N", " I", "G", "H", "T" };
    public float[] mangle = new float[]{ 10, 20, 15, 30, 12, 5, 4, 6, 7, 12 };
    public float[] direction = new float[]{ 1, .5f, .7f, .9f, .5f, 1, 1, 1, 1, 1 };
    public float[] xDivisors = null;
    public float[] yDivisors = null;
    /**
     * Swing speed per letter; drawLetter copies it into direction, with a sign, whenever the angle
     * reaches a limit.
     */
    public float[] speed = null;

    /**
     * Draws the current image of frames twice, tilted 30 degrees one way and then the other. It
     * then moves sprite 0 one pixel right and up and sprite 1 one pixel left and up, and sends
     * each back to its start once it leaves the screen.
     */
    public void drawFrames(Canvas canvas) {

        drawMatrix.reset();
        drawMatrix.postTranslate(frames.get(0).getWidth() / 2, frames.get(0).getHeight() / 2);
        drawMatrix.postRotate(30);
        drawMatrix.postTranslate(xPositions[0], yPositions[0]);
        canvas.drawBitmap(frames.get(frameIndex), drawMatrix, null);

        drawMatrix.reset();
        drawMatrix.postRotate(-30);
        drawMatrix.postTranslate(xPositions[1], yPositions[1]);
        canvas.drawBitmap(frames.get(frameIndex), drawMatrix, null);

        xPositions[0] += 1;
        yPositions[0] -= 1;
        xPositions[1] -= 1;
        yPositions[1] -= 1;

        if (yPositions[0] < -100 || xPositions[0] > canvasSize + 20) {
            xPositions[0] = -canvasSize / 6;
            yPositions[0] = (float) canvasSize / (float) 1.5;
        }

        if (yPositions[1] < -20 || xPositions[1] < -20) {
            xPositions[1] = canvasSize + canvasSize / 10;
            yPositions[1] = (float) canvasSize / (float) 1.72;
        }
        // xPositions[0] starts at a whole number and moves by 1, so this advances the sprite image
        // every sixth call and wraps to 0 after the last one.
        if (xPositions[0] % 6 == 0) {
            frameIndex++;
            if (frameIndex > frames.size() - 1) {
                frameIndex = 0;
            }

        }


    }




    /**
     * Draws letter K rotated about a point half a text height above its baseline. The angle
     * bounces: at 16 or more the step becomes -speed[K], and at -10 or less it becomes +speed[K].
     * For example, letter 3 starts at 30, so its first step is -0.9.
     */
    public void drawLetter(Canvas canvas , Paint paint, int K) {


        // Only the fill's call swings the letter, so the outline drawn next keeps its angle.
        if (paint == textpaint) {
            if (mangle[K] >= 16) {
                direction[K] = -speed[K];
            } else if (mangle[K] <= -10) {
                direction[K] = speed[K];
            }
            mangle[K] += direction[K];
        }
        canvas.save();
        // With canvasSize 720 and textSize 160, letter 0 sits at x 144 with its baseline near
        // 553.8, and pivots at y near 473.8.
        canvas.rotate(mangle[K], canvasSize / xDivisors[K], (canvasSize / yDivisors[K]) - (textSize / 2));
        canvas.drawText(letters[K], (canvasSize / xDivisors[K]), canvasSize / yDivisors[K], paint);
        canvas.restore();

    }



    public Matrix drawMatrix = new Matrix();

    /**
     * Resets every animation value to its starting state, so calling it again restarts the
     * animation. It then builds two paints in the same font and size: textpaint fills letters
     * through a bitmap shader, and textpaint2 draws a blue outline 3 pixels wide.
     */
    private void initPaint() {

        bounds = new Rect();
        mMatrix = new Matrix();
        xPositions = new float[]{ -canvasSize / 6, canvasSize + canvasSize / 10 };
        yPositions = new float[]{ (float) canvasSize / (float) 1.5, (float) canvasSize / (float) 1.72 };
        logoY = (int) (canvasSize / 1.55f);
        letters = new String[]{ "M", "U", "S", "I", "C", "N", " I", "G", "H", "T" };
        mangle = new float[]{ 10, 20, 15, 30, 12, 5, 4, 6, 7, 12 };
        direction = new float[]{ 1, .5f, .7f, .9f, .5f, 1, 1, 1, 1, 1 };
        xDivisors = new float[]{ 5, 3, 2.2f, 1.74f, 1.43f, 2.5f, 2, 1.6f, 1.35f, 1.19f };
        yDivisors = new float[]{ 1.3f, 1.3f, 1.3f, 1.3f, 1.3f, 1.03f, 1.03f, 1.03f, 1.03f, 1.03f };
        speed = new float[]{ 1, 1.5f, 1.3f, (float) .9, 1.7f, (float) .8, 1.23f, 1.51f, 1.15f, (float) .85 };

        Typeface mTypeface = FontCache.getTypeface("f11.ttf", context);

        textpaint = new TextPaint();
        textSize = canvasSize / 4.5f;
        textpaint.setTextSize(textSize);
        textpaint.setTypeface (mTypeface );


        textpaint2 = new TextPaint();
        textpaint2.setTextSize(canvasSize / 4.5f);
        textpaint2.setTypeface(mTypeface);
        textpaint2.setColor(Color.parseColor("#5EBBFF"));
        textpaint2.setStyle(Paint.Style.STROKE);
        textpaint2.setStrokeWidth(3);


        bitmapShader = new ArrayList<>();
        bitmapShader.clear();
        // Adds one shader per letter, choosing the bitmap by i % 4: remainders 0, 1, 2 and 3 take
        // letterBitmaps 0, 1, 3 and 2, so letter 6 uses bitmap 3. The list ends with ten entries,
        // matching the indexes used in getBitmap.
        for (int i = 0; i < xDivisors.length; i++) {
            if (i == 0 || i == 4 || i == 8 || i == 12) {
                bitmapShader.add(new BitmapShader(letterBitmaps.get(0), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
            }
            if (i == 1 || i == 5 || i == 9) {
                bitmapShader.add(new BitmapShader(letterBitmaps.get(1), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));

            }

            if (i == 2 || i == 6 || i == 10) {
                bitmapShader.add(new BitmapShader(letterBitmaps.get(3), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));

            }

            if (i == 3 || i == 7 || i == 11) {
                bitmapShader.add(new BitmapShader(letterBitmaps.get(2), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));

            }


        }

    }


    /**
     * Composes one frame on a new canvasSize square bitmap and advances all animation state by one
     * tick, so every call also moves the animation. The order of drawing sets the layering, with
     * the letters on top.
     */
    public Bitmap getBitmap() {
        Matrix m = new Matrix();
        Bitmap one = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(one);
        canvas.drawBitmap(background, 0, 0, null);
        if (front != null) {
            canvas.drawBitmap(front, 0, 0, null);
        }
        canvas.drawBitmap(logo, canvasSize / (float) 1.25, logoY, null);
        logoY += logoStep;
        // With canvasSize 720, logoY starts at 464 and turns back at 465 and at 449, bobbing by
        // about 16 pixels.
        if (logoY > canvasSize / (float) 1.55 || logoY < canvasSize / (float) 1.6) {
            logoStep = logoStep * -1;
        }

        m.reset();

        // images.get(2) turns one degree per frame about its own centre, and then image 0 or 1 is
        // drawn unrotated at the same spot over it.
        m.setRotate(rotation, images.get(2).getWidth() / 2, images.get(2).getHeight() / 2);
        m.postTranslate((float) canvasSize / (float) 1.62,
                (float) canvasSize / (float) 2.3);
        canvas.drawBitmap(images.get(2), m, null);
        canvas.drawBitmap(images.get(logoIndex), (float) canvasSize / (float) 1.62,
                (float) canvasSize / (float) 2.3, null);

        rotation++;
        if (rotation % 10 == 0) {
            if (logoIndex == 0) {
                logoIndex = 1;
            } else {
                logoIndex = 0;
            }
        }

        canvas.drawBitmap(images.get(3), canvasSize / 25, canvasSize / 1.7f, null);

        // four copies of images.get(4), each growing a little per frame and restarting small once full size
        for (int i = 0; i < 4; i++) {
            m.reset();
            m.postScale(scaleFactors[i], scaleFactors[i], images.get(4).getWidth() / 2, images.get(4).getHeight() / 2);
            int xCord = ColorMatrixHelper.getCenterOffset(images.get(4), images.get(3).getWidth(), 2);
            m.postTranslate(canvasSize / 25 + xCord, canvasSize / 1.6f);
            canvas.drawBitmap(images.get(4), m, null);
            // Each copy grows by 0.05 per frame and restarts at 0.1 on reaching 1; copy 0 goes
            // from 0.5 to about 1 in about ten frames.
            scaleFactors[i] += 0.05f;
            if (scaleFactors[i] >= 1) {
                scaleFactors[i] = 0.1f;
            }
        }

        mTranslate -= translateStep;
        mMatrix.setTranslate(0.0f, mTranslate);


        drawFrames(canvas);


        // Each letter gets its own shader on textpaint before the fill pass; the outline pass uses
        // textpaint2, which leaves the angle unchanged.
        for (int K = 0; K < xDivisors.length; K++) {
            textpaint.setShader(bitmapShader.get(K));
            drawLetter(canvas , textpaint, K);
            drawLetter(canvas , textpaint2, K);
        }


        return one;
    }

    /**
     * In preview, each draw renders a frame and invalidates, so it redraws continuously. When save
     * is set, frames 0 to 269 are shown, recorded and reported as a percentage, so frame 135 gives
     * 50. At 270 a last frame is shown but not recorded. Only if finishRecording returns true does
     * the view leave recording mode, reset the count and send the file to the context.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (save) {


            if (frameCount < 270) {


                if (!first) {
                    first = true;
                    // Restarts the animation so that the recording begins from the initial state.
                    initPaint();
                }
                Bitmap bmp = getBitmap();
                canvas.drawBitmap(bmp, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) (((frameCount / 270.0f) * 100)));
                screen_recorder.recordBitmap(bmp);
                invalidate();
                frameCount++;

            } else {
                if (frameCount == 270) {
                    Bitmap bmp = getBitmap();
                    canvas.drawBitmap(bmp, 0, 0, null);

                    if (screen_recorder.finishRecording()) {
                        save = false;
                        frameCount = 0;
                        ((Interfaceclass) context).onframecapture(file);
                    }
                }
            }


        } else {
            Bitmap bmp = getBitmap();
            canvas.drawBitmap(bmp, 0, 0, null);
            invalidate();
        }

    }

    /**
     * Starts a recording. It sets the overlay and the save flag, takes the music track from the
     * app's music data when present, and creates a new recorder at the configured video size that
     * mixes in that music. invalidate then starts onDraw's recording loop; this must run before
     * onDraw sees save set to true, since onDraw uses screen_recorder.
     */
    public void setsavetrue6(Bitmap back, boolean isSave) {
        front = back;
        save = isSave;
        pause = false;
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, 2000);
        screen_recorder.mixure(music_path, 18);
        invalidate();


    }


}
