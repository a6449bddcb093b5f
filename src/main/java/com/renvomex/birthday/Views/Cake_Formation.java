/*
 * Animates a birthday cake building itself on a square canvas of size pixels, and can record the
 * frames as a video. Each frame is a fresh bitmap. getBitmap slides the base down and wobbles it
 * until the swing dies out, then slides five candle tiers in one after another, then raises the
 * top and draws it over them. Sixteen frames later getCakeBitmap snapshots the cake and finalPhase
 * hands drawing to getBitmap2, which shrinks that snapshot, then updates the bubbles in
 * bottomtleafList and fades in bday_tex. Every draw method advances the shared public counters, so
 * each call is one animation frame; onDraw drives the loop and initial rewinds it.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.util.graphics.common.helpers.ColorMatrixHelper;
import com.renvomex.birthday.falling_classes.Allphotoframes_BottomBubble;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;

public class Cake_Formation extends View {
    /**
     * Keeps the candle bitmap given to the constructor; initial() takes the candles' off-screen
     * start positions from its width even if candleBitmap is later replaced.
     */
    public Bitmap candleSource;
    public int alpha;
    public ArrayList<Allphotoframes_BottomBubble> bottomtleafList;
    public Context context;
    /**
     * Passed unchanged to every ScreenRecorder2 created here, along with 15f.
     */
    public int FIXED_VAL;
    /**
     * Positions in canvas pixels: topY starts below the canvas, baseY at 0, the candle x values
     * just off either edge, and step is the distance a candle moves per frame (size/30).
     */
    public int topY, candleX1, candleX2, candleX3, candleX4, candleX5, baseY, step;
    public Matrix matrix;
    public float mangle;
    /**
     * bitmap_view holds the transparent cake snapshot from getCakeBitmap that getBitmap2 scales in
     * the final phase.
     */
    public Bitmap candleBitmap, topBitmap, baseBitmap, front, overlayBitmap, bday_tex, backgroundBitmap, bitmap_view;
    /**
     * finalPhase switches onDraw from getBitmap to getBitmap2; takebitmaps selects recording mode,
     * in which frames also go to screen_recorder.
     */
    public boolean save, pause, takebitmaps, finalPhase;
    /**
     * Counts frames passed to the recorder, from 0 up to 300.
     */
    public int recordedFrames;
    public int size;
    public Paint paint;
    public float direction;
    PrintStream printStream;
    StringBuilder logBuilder;
    public ScreenRecorder2 screen_recorder;
    public File file;
    public String music_path;
    /**
     * The base wobble turns back once mangle reaches plus or minus this many degrees.
     */
    public int maxAngle;
    public boolean topVisible, candlesVisible;

    public Cake_Formation(Context context, int size, Bitmap baseBitmap, Bitmap candleBitmap, Bitmap topBitmap, Bitmap backgroundBitmap, Bitmap overlayBitmap, boolean takebitmaps, Bitmap front) {
        super(context);

        alpha = 255;
        bottomtleafList = new ArrayList<>();

        direction = 0.4f;
        mangle = 0;

        paintList = new ArrayList<>();
        maxAngle = 2;
        angleStep = 0.5f;
        topVisible = true;
        viewScale = 1;
        captureCount = 0;
        pause = false;
        FIXED_VAL = 2000;

        this.context = context;
        this.candleBitmap = candleBitmap;
        candleSource = candleBitmap;
        this.size = size;
        this.baseBitmap = baseBitmap;
        this.topBitmap = topBitmap;
        this.overlayBitmap = overlayBitmap;
        this.backgroundBitmap = backgroundBitmap;
        this.takebitmaps = takebitmaps;


        if (this.takebitmaps) {
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            pause = false;
            if (MyApplication.getInstance().getMusicData() != null) {
                music_path = MyApplication.getInstance().getMusicData().track_data;
            }
            // The recorder writes to file at VIDEO_WIDTH by VIDEO_HEIGHT; music_path stays null
            // when no music data is set.
            screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
            screen_recorder.mixure(music_path, 20);
            invalidate();
        }

        // With size 900, step is 30 and every candle target is size/6 = 150; integer division
        // makes step 0 for a size below 30, and then no candle moves.
        step = size / 30;
        // Starting at size plus the top's height puts the whole top below the canvas, so it rises
        // into view from the bottom.
        topY = this.size + topBitmap.getHeight();
        // Tiers 1, 3 and 5 start just off the left edge and move right; tiers 2 and 4 start at the
        // right edge and move left; all stop at size/6.
        candleX1 = -candleBitmap.getWidth();
        candleX2 = this.size;
        candleX3 = -candleBitmap.getWidth();
        candleX4 = this.size;
        candleX5 = -candleBitmap.getWidth();
        paint = new Paint();


        this.front = front;


        paint.setAlpha(alpha);
        baseY = 0;
        // Left offset of the snapshot in getBitmap2; viewY starts at the default 0.
        viewX = this.size / 9;


        bday_tex = BitmapFactory.decodeResource(getResources(), R.drawable.bd_cake_bday_text);
        // Scaled to half the canvas width while keeping its decoded height.
        bday_tex = Bitmap.createScaledBitmap(bday_tex, size / 2, bday_tex.getHeight(), true);

        // Color parameter for the 25 bubble paints: 50, 150, ... 2450, each passed to
        // ColorMatrixHelper.adjustMatrix; paintList holds the same Paint objects the bubbles use.
        int i = 50;
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.bd_ballon1);

        for (int i2 = 0; i2 < 25; i2++) {

            ColorMatrix cm = new ColorMatrix();
            Paint mPaint = ColorMatrixHelper.createPaint(ColorMatrixHelper.adjustMatrix(cm, i, cm));
            bottomtleafList.add(new Allphotoframes_BottomBubble(bitmap, size, size - (size / 2), mPaint));
            paintList.add(mPaint);
            i += 100;
        }


    }


    public Bitmap getBitmap() {

        // Allocates a new size-by-size frame on every call; layers are painted bottom-up, so later
        // drawBitmap calls cover earlier ones.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix1 = new Matrix();
        // Background, optional front and overlay are drawn unscaled at the origin; anything beyond
        // size pixels is clipped.
        canvas.drawBitmap(this.backgroundBitmap, 0.0f, 0.0f, null);
        if (this.front != null) {
            canvas.drawBitmap(this.front, 0.0f, 0.0f, null);
        }

        canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, null);

        if (topVisible) {


            // While topVisible, the top is drawn before the base and candles, so they cover it as
            // it rises.
            canvas.drawBitmap(topBitmap, ColorMatrixHelper.centerX(topBitmap, size, 2), topY, null);
            // The top starts rising only once the fifth candle reaches size/6, and that tier
            // itself waits for the four before it.
            if (candleX5 >= size / 6) {
                // the height the cake top stops at depends on the API level
                if (Build.VERSION.SDK_INT < 23) {
                    if (topY > size / 6.5f) {
                        topY -= size / 15;
                        printStream = System.out;
                        logBuilder = new StringBuilder();
                    } else {
                        // The top rises size/15 per frame until it reaches this height; only then
                        // is topVisible cleared, and from then on the top is drawn after the
                        // candles instead of behind them.
                        topVisible = false;
                    }
                } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 27) {
                    if (topY > size / 4) {
                        topY -= size / 15;
                        printStream = System.out;
                        logBuilder = new StringBuilder();
                    } else {
                        topVisible = false;
                    }
                } else if (Build.VERSION.SDK_INT >= 27) {
                    if (topY > size / 5) {
                        topY -= size / 15;
                        printStream = System.out;
                        logBuilder = new StringBuilder();
                    } else {
                        topVisible = false;
                    }
                }
                // Writes a marker and the current topY to System.out through
                // ColorMatrixHelper.logValue.
                logBuilder.append("jjjjjj");
                ColorMatrixHelper.logValue(logBuilder, topY, printStream);
            }
        }

        // The base drops size/20 per frame until it passes its landing row; with size 900 and a
        // 300-pixel base it is drawn at 0, 45, ... 585, then baseY becomes 630 and the else branch
        // takes over.
        if (baseY < size - baseBitmap.getHeight()) {
            canvas.drawBitmap(baseBitmap, 0.0f, (float) baseY, null);
            baseY += (size / 20);
        }

        else {
            // mangle moves by direction each frame and turns at plus or minus maxAngle; only the
            // turn at the positive limit lowers angleStep by 0.2 (0.5, 0.3, about 0.1), so the
            // swing narrows, and once angleStep is below 0.1 the angle is pinned at 0 and the
            // candles switch on.
            if (angleStep >= 0.1) {

                if (mangle >= maxAngle) {
                    direction = -angleStep;
                    if (angleStep > 0) {
                        angleStep = angleStep - 0.2f;
                    }
                } else if (mangle <= -maxAngle) {
                    direction = angleStep;
                }
                mangle += direction;
            } else {
                mangle = 0;
                candlesVisible = true;
            }
            // Rotates about the base bitmap's own center, then moves it to its landing row, so the
            // wobble pivots on the middle of the base.
            matrix1.reset();
            float f = (float) (size - baseBitmap.getHeight());
            matrix1.postRotate(mangle, (float) (baseBitmap.getWidth() / 2), (float) (baseBitmap.getHeight() / 2));
            matrix1.postTranslate(0.0f, f);
            canvas.drawBitmap(baseBitmap, matrix1, null);
        }

        // Each tier is drawn at its current x before that x advances, so a move shows on the next
        // frame.
        if (candlesVisible) {
            //1
            canvas.drawBitmap(candleBitmap, (float) candleX1, (float) (size - baseBitmap.getHeight() / 4 - candleBitmap.getHeight()), null);
            if (baseY >= size - baseBitmap.getHeight()) {
                if (candleX1 < size / 6) {
                    candleX1 += step;
                }
            }


            matrix1.reset();
            // Higher tiers are squeezed horizontally about the candle's center (0.8, 0.6, 0.5,
            // 0.4), with top edges 1.815, 2.5, 3.15 and 3.7 candle heights above the canvas
            // bottom.
            matrix1.postScale(0.8f, 1.0f, (float) (candleBitmap.getWidth() / 2), (float) (candleBitmap.getHeight() / 2));
            matrix1.postTranslate(candleX2, size - candleBitmap.getHeight() * 1.815f);
            canvas.drawBitmap(candleBitmap, matrix1, null);
            //2
            if (candleX1 >= size / 6) {

                if (candleX2 > size / 6) {
                    candleX2 -= step;
                }
            }


            matrix1.reset();
            matrix1.postScale(0.6f, 1.0f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix1.postTranslate(candleX3, size - candleBitmap.getHeight() * 2.5f);
            canvas.drawBitmap(candleBitmap, matrix1, null);
            //3
            if (candleX2 <= size / 6) {

                if (candleX3 < size / 6) {
                    candleX3 += step;
                }
            }


            matrix1.reset();
            matrix1.postScale(0.5f, 1.0f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix1.postTranslate(candleX4, size - candleBitmap.getHeight() * 3.15f);
            canvas.drawBitmap(candleBitmap, matrix1, null);
            //4
            if (candleX3 >= size / 6) {

                if (candleX4 > size / 6) {
                    candleX4 -= step;
                }
            }


            matrix1.reset();
            matrix1.postScale(0.4f, 1.0f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix1.postTranslate(candleX5, size - candleBitmap.getHeight() * 3.7f);
            canvas.drawBitmap(candleBitmap, matrix1, null);
            //5

            if (candleX4 <= size / 6) {

                if (candleX5 < size / 6) {
                    candleX5 += step;
                }
            }


            // Once the top has stopped it is drawn last, over the candles, and captureCount counts
            // these frames.
            if (!topVisible) {


                canvas.drawBitmap(topBitmap, ColorMatrixHelper.centerX(topBitmap, size, 2), topY, null);
                captureCount++;
                System.out.println("uuvvvvvv");
                // On the 16th such frame the cake is snapshotted and finalPhase makes the next
                // onDraw use getBitmap2.
                if (captureCount > 15) {
                    finalPhase = true;
                    bitmap_view = getCakeBitmap();
                }

            }
        }
        return bitmap;
    }

    /**
     * viewScale, viewX and viewY place the snapshot in getBitmap2; angleStep is the wobble's
     * per-frame swing.
     */
    public float viewScale, viewX, viewY, angleStep;
    public int captureCount;

    /**
     * Final-phase frame: background and front without the overlay, then the shrinking snapshot,
     * then bubbles and text; bitmap_view must be set before finalPhase is true.
     */
    public Bitmap getBitmap2() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix1 = new Matrix();
        canvas.drawBitmap(this.backgroundBitmap, 0.0f, 0.0f, null);
        if (this.front != null) {
            canvas.drawBitmap(this.front, 0.0f, 0.0f, null);
        }
        if (finalPhase) {

            System.out.println("haiiiiii");

            System.out.println(ColorMatrixHelper.startLog("pppppppppp.......").append(bitmap_view.getHeight()).append("          ").append(bitmap_view.getWidth()).toString());

            // Scales about the snapshot's center, then shifts it by viewX and viewY, so it moves
            // right and down as it shrinks.
            matrix1.postScale(viewScale, viewScale, bitmap_view.getWidth() / 2, bitmap_view.getHeight() / 2);
            matrix1.postTranslate(viewX, viewY);
            canvas.drawBitmap(bitmap_view, matrix1, null);
            // viewScale drops 0.012 per frame from 1, so it takes about 25 frames to pass 0.7;
            // with size 900 the snapshot drifts 5 pixels right and down per frame.
            if (viewScale > 0.7f) {
                viewScale -= 0.012f;
                viewX += (size / 180);
                viewY += (size / 180);
            }
            // alpha falls 3 per frame and is clamped, reaching 0 after 85 frames (255/3).
            alpha = alpha - 3;
            if (alpha < 0) {
                alpha = 0;
            }

            paint.setAlpha(alpha);

        }

        // Bubbles and text start only after the shrink ends; every frame each bubble runs
        // handleFalling before drawLeaf.
        if (viewScale < 0.7f) {


            for (int i = 0; i < this.bottomtleafList.size(); i++) {
                Allphotoframes_BottomBubble leaf = this.bottomtleafList.get(i);
                leaf.handleFalling();
                leaf.drawLeaf(canvas);

            }

            Paint p = new Paint();
            // frameAlpha rises 4 per frame from 0 and is clamped at 255, so the text fades in over
            // 64 frames, drawn at the left edge halfway down.
            p.setAlpha(frameAlpha);
            canvas.drawBitmap(this.bday_tex, 0.0f, this.size / 2, p);
            frameAlpha = frameAlpha + 4;
            if (frameAlpha > 255) {
                frameAlpha = 255;
            }
        }

        return bitmap;
    }

    public ArrayList<Paint> paintList;
    public int frameAlpha;

    /**
     * Repeats getBitmap's cake drawing on a transparent bitmap without background, front or
     * overlay, for the final-phase snapshot; it reads and advances the same state, so captureCount
     * goes up again.
     */
    public Bitmap getCakeBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix1 = new Matrix();

        if (topVisible) {


            canvas.drawBitmap(topBitmap, ColorMatrixHelper.centerX(topBitmap, size, 2), topY, null);
            // Here topVisible is cleared on the frame the fifth candle arrives, whether or not
            // topY has reached its stopping height.
            if (candleX5 >= size / 6) {
                if (Build.VERSION.SDK_INT < 23) {
                    if (topY > size / 6.5f) {
                        topY -= size / 15;
                        printStream = System.out;
                        logBuilder = new StringBuilder();
                    }
                    topVisible = false;
                } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 27) {
                    if (topY > size / 4) {
                        topY -= size / 15;
                        printStream = System.out;
                        logBuilder = new StringBuilder();
                    }
                    topVisible = false;
                } else if (Build.VERSION.SDK_INT >= 27) {
                    if (topY > size / 5) {
                        topY -= size / 15;
                        printStream = System.out;
                        logBuilder = new StringBuilder();
                    }
                    topVisible = false;
                }
                logBuilder.append("jjjjjj");
                ColorMatrixHelper.logValue(logBuilder, topY, printStream);
            }
        }

        if (baseY < size - baseBitmap.getHeight()) {
            canvas.drawBitmap(baseBitmap, 0.0f, (float) baseY, null);
            baseY += (size / 20);
        }

        else {
            if (angleStep >= 0.1) {
                if (mangle >= maxAngle) {
                    direction = -angleStep;
                    if (angleStep > 0) {
                        angleStep = angleStep - 0.2f;
                    }
                } else if (mangle <= -maxAngle) {
                    direction = angleStep;
                }
                mangle += direction;
            } else {

                mangle = 0;
                candlesVisible = true;
            }
            matrix1.reset();
            float f = (float) (size - baseBitmap.getHeight());
            matrix1.postRotate(mangle, (float) (baseBitmap.getWidth() / 2), (float) (baseBitmap.getHeight() / 2));
            matrix1.postTranslate(0.0f, f);
            canvas.drawBitmap(baseBitmap, matrix1, null);
        }

        if (candlesVisible) {
            //1
            canvas.drawBitmap(candleBitmap, (float) candleX1, (float) (size - baseBitmap.getHeight() / 4 - candleBitmap.getHeight()), null);
            if (baseY >= size - baseBitmap.getHeight()) {
                if (candleX1 < size / 6) {

                    candleX1 += step;
                }
            }


            matrix1.reset();
            matrix1.postScale(0.8f, 1.0f, (float) (candleBitmap.getWidth() / 2), (float) (candleBitmap.getHeight() / 2));
            matrix1.postTranslate(candleX2, size - candleBitmap.getHeight() * 1.815f);
            canvas.drawBitmap(candleBitmap, matrix1, null);
            //2
            if (candleX1 >= size / 6) {

                if (candleX2 > size / 6) {
                    candleX2 -= step;
                }
            }


            matrix1.reset();
            matrix1.postScale(0.6f, 1.0f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix1.postTranslate(candleX3, size - candleBitmap.getHeight() * 2.5f);
            canvas.drawBitmap(candleBitmap, matrix1, null);
            //3
            if (candleX2 <= size / 6) {

                if (candleX3 < size / 6) {
                    candleX3 += step;
                }
            }


            matrix1.reset();
            matrix1.postScale(0.5f, 1.0f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix1.postTranslate(candleX4, size - candleBitmap.getHeight() * 3.15f);
            canvas.drawBitmap(candleBitmap, matrix1, null);
            //4
            if (candleX3 >= size / 6) {

                if (candleX4 > size / 6) {
                    candleX4 -= step;
                }
            }


            matrix1.reset();
            matrix1.postScale(0.4f, 1.0f, candleBitmap.getWidth() / 2, candleBitmap.getHeight() / 2);
            matrix1.postTranslate(candleX5, size - candleBitmap.getHeight() * 3.7f);
            canvas.drawBitmap(candleBitmap, matrix1, null);
            //5

            if (candleX4 <= size / 6) {

                if (candleX5 < size / 6) {
                    candleX5 += step;
                }
            }


            if (!topVisible) {

                canvas.drawBitmap(topBitmap, ColorMatrixHelper.centerX(topBitmap, size, 2), topY, null);
                captureCount++;
                System.out.println("uuvvvvvv");

            }
        }
        return bitmap;
    }

    /**
     * Resets every animation field to its start value and rebuilds the 25 bubbles with color
     * parameters colorTime, colorTime+100, and so on; recordedFrames, front and the recorder keep
     * their values.
     */
    public void initial(int colorTime) {

        topVisible = true;
        candlesVisible = false;
        finalPhase = false;
        viewScale = 1;
        mangle = 0;
        direction = 0.4f;
        alpha = 255;
        captureCount = 0;
        maxAngle = 2;
        angleStep = 0.5f;
        // frameAlpha and viewY are reset here; the constructor relies on their default of 0.
        frameAlpha = 0;
        viewY = 0;
        step = size / 30;
        topY = this.size + topBitmap.getHeight();
        candleX1 = -candleSource.getWidth();
        candleX2 = this.size;
        candleX3 = -candleSource.getWidth();
        candleX4 = this.size;
        candleX5 = -candleSource.getWidth();
        paint = new Paint();

        paint.setAlpha(alpha);
        baseY = 0;
        viewX = this.size / 9;


        // Both lists are cleared before refilling, so repeated calls keep 25 bubbles and 25
        // paints.
        bottomtleafList.clear();
        paintList.clear();
        int i = colorTime;
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.bd_ballon1);
        for (int i2 = 0; i2 < 25; i2++) {
            ColorMatrix cm = new ColorMatrix();
            Paint mPaint = ColorMatrixHelper.createPaint(ColorMatrixHelper.adjustMatrix(cm, i, cm));
            bottomtleafList.add(new Allphotoframes_BottomBubble(bitmap, size, size - (size / 2), mPaint));
            paintList.add(mPaint);
            i += 100;
        }


    }

    /**
     * Only the front layer and the mode change; animation state and recordedFrames keep their
     * values, and initial() is what rewinds the animation.
     */
    public void setsavetrue7(Bitmap front, boolean takeframes) {
        this.front = front;
        takebitmaps = takeframes;
        // A view built for the preview has no recorder yet; it gets one as the constructor makes it.
        if (takebitmaps) {
            file = new File(Constants.birthday_creation, Constants.getVideoName());
            if (MyApplication.getInstance().getMusicData() != null) {
                music_path = MyApplication.getInstance().getMusicData().track_data;
            }
            screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
            screen_recorder.mixure(music_path, 20);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap frame = null;
        // In recording mode exactly 300 frames are rendered, drawn and passed to the recorder, and
        // each invalidate asks for the next. Progress is recordedFrames/300 as a percentage, e.g.
        // frame 150 reports 50. The context must implement Interfaceclass or the casts fail.
        if (takebitmaps) {
            if (recordedFrames < 300) {

                // The same rendered frame is shown on screen and passed to the recorder.
                if (!finalPhase) {
                     frame = getBitmap();
                } else {
                    frame = getBitmap2();


                }
                canvas.drawBitmap(frame, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) (((recordedFrames / 300f) * 100f)));

                screen_recorder.recordBitmap(frame);
                invalidate();
                recordedFrames++;
                ColorMatrixHelper.logValue(ColorMatrixHelper.startLog(":hhhhhhhhhhhhh            "), recordedFrames, System.out);
            } else if (recordedFrames == 300) {
                canvas.drawBitmap(getBitmap2(), 0, 0, null);
                if (screen_recorder.finishRecording()) {
                    recordedFrames = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }
        } else {
            // Preview mode renders without end; after the cake phase it keeps calling getBitmap2,
            // so the bubbles keep updating.
            if (!finalPhase) {
                frame = getBitmap();
            } else {
                frame = getBitmap2();

            }
            canvas.drawBitmap(frame, 0, 0, null);
            invalidate();
        }


    }

}
