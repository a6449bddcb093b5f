/*
 * Renders square animation frames of 13 vertical columns over a background and optional overlay,
 * for on-screen preview or a 270-frame ScreenRecorder2 recording. Each getimg call builds a new
 * bitmap in which every column draws a rect filled by a shared tiled shader plus a hue-tinted
 * bitmap, then lowers that column's alpha and raises its bitmap by 5. setsavetrue8 arms a
 * recording; onDraw then resets the state through initial and reports progress and the finished
 * file to the hosting context.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.util.image.color.matrix.ColorMatrixHelper;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Candles_Theme extends View
{
    public boolean recording;
    /**
     * One bitmap per column; the columns read indices 0 to 12, so the list needs at least 13
     * entries.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public ArrayList<Paint> filterPaints = new ArrayList<>();
    public ArrayList<Paint> shaderPaints = new ArrayList<>();  // FOR BMP SHADER
    public boolean[] flags;
    public int[] hues;
    public int[] alphas;
    public boolean initialized = false;
    public Context context;
    public boolean pause = false;
    public BitmapShader fillBMPshader;
    public Paint textPaint;
    /**
     * Top edge of each column's bitmap; it starts at size, just below the visible frame.
     */
    public float[] yPositions;
    public Bitmap background;
    public Bitmap overlayBitmap;
    public ScreenRecorder2 screen_recorder;
    public int frameCount = 0;
    public String music_path;
    public int FIXED_VAL = 2000;
    public int size;
    public Bitmap tileBitmap;
    public final File file;


    public Candles_Theme(Context context, ArrayList<Bitmap> bitmaps, Bitmap background, int size, Bitmap tileBitmap)
    {
        super(context);
        this.context = context;
        this.size = size;
        this.bitmaps = bitmaps;
        this.background = background;
        flags = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false};
        hues = new int[]{12, 35, 67, 900, 453, 221, 150, 125, 333, 876, 98, 32, 675};
        alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255};
        yPositions = new float[]{size, size, size, size, size, size, size, size, size, size, size, size, size};
        // Must be set before initial(), which wraps it in the BitmapShader.
        this.tileBitmap = tileBitmap;
        file = new File(Constants.birthday_creation, Constants.getVideoName());

        initial();
    }


    /**
     * Draws column 1 to 12, then steps its fade; it reads alphas[column - 1], so column 0 is
     * handled in getimg instead. Width is size / 13 in whole pixels: size 1080 gives 83, so column
     * 3 spans x 249 to 342, overlapping its right neighbour by 10.
     */
    public void drawColumn(int column, Canvas canvas)
        {
            int columnWidth = size / 13;
            canvas.drawRect(columnWidth * column, size, columnWidth * (column + 1) + 10, 0, shaderPaints.get(column));

            canvas.drawBitmap(bitmaps.get(column), columnWidth * column, yPositions[column], filterPaints.get(column));

            // a column only starts fading once the previous one has mostly faded
            if (alphas[column] > 0 && alphas[column-1] < 100) {
                // Column 0 falls below 100 on frame 32, where column 1 starts; each column starts
                // 31 frames after its left one, so column 9 would start on frame 280, after a
                // recording ends.
                alphas[column] -= 5;
                shaderPaints.get(column).setAlpha(alphas[column]);
                // Every column stops by the height of bitmaps.get(0); size 1080 with height 200
                // stops at y 880, the bitmap's bottom then on the frame's bottom edge.
                if (yPositions[column] > size - bitmaps.get(0).getHeight()) {
                    yPositions[column] = yPositions[column] - 5;
                }
            }
        }


       /**
        * Each call allocates a new bitmap and advances the animation one step; column 0 has no
        * neighbour to wait for and updates before it draws.
        */
       public Bitmap getimg()
        {

            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);



            canvas.drawBitmap(background, 0, 0, null);
            if (overlayBitmap!=null)
            canvas.drawBitmap(overlayBitmap, 0,0,null);

            if (alphas[0] > 0) {
                alphas[0] -= 5;
                shaderPaints.get(0).setAlpha(alphas[0]);
                if (yPositions[0] > size - bitmaps.get(0).getHeight()) {
                    yPositions[0] = yPositions[0] - 5;
                }
            }
            canvas.drawRect(0, size, size / 13, 0, shaderPaints.get(0));
            canvas.drawBitmap(bitmaps.get(0), 0, yPositions[0], filterPaints.get(0));

            for (int i = 1; i < 13; i++) {
                drawColumn(i, canvas);
            }

            return bitmap;
        }

    /**
     * Returns every column to its start and rebuilds the paints; clearing the lists first keeps
     * exactly 13 of each on repeated calls.
     */
    public void initial()
    {
        filterPaints.clear();
        shaderPaints.clear();
        hues = null;
        alphas = null;
        flags = null;
        int size = (this.size);
        yPositions = new float[]{size, size, size, size, size, size, size, size, size, size, size, size, size};
        flags = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false};
        hues = new int[]{12, 35, 67, 900, 453, 221, 150, 125, 333, 876, 98, 32, 675};
        alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255};

        for (int i = 0; i < this.flags.length; i++) {
            ColorMatrix hueMatrix = new ColorMatrix();
            this.filterPaints.add(ColorMatrixHelper.createPaint(ColorMatrixHelper.adjustHue(hueMatrix, this.hues[i], hueMatrix)));
        }
        this.fillBMPshader = new BitmapShader(this.tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        for (int i2 = 0; i2 < this.flags.length; i2++) {
            Paint paint = new Paint();
            paint.setAlpha(255);
            paint.setShader(this.fillBMPshader);
            this.shaderPaints.add(paint);
        }
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.RED);
        this.textPaint.setTextSize((float) (this.size / 15));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.recording) {
            if (this.frameCount < 270) {
                if (!this.initialized) {
                    // Reset on the first recorded frame so the video starts from the initial state
                    // rather than where the preview had reached.
                    initial();
                    this.initialized = true;
                }
                Bitmap frame = getimg();
                // Progress sent to the host is the percentage of frames done, e.g. frame 135
                // reports 50; the cast needs the context to implement Interfaceclass.
                canvas.drawBitmap(frame, 0.0f, 0.0f, null);
                ((Interfaceclass) this.context).onframecapture((int) (this.frameCount / 270.0f * 100));
                this.screen_recorder.recordBitmap(frame);
                invalidate();
                this.frameCount++;
            } else if (this.frameCount == 270) {
                canvas.drawBitmap(getimg(), 0.0f, 0.0f, null);
                if (this.screen_recorder.finishRecording()) {
                    this.frameCount = 0;
                    ((Interfaceclass) this.context).onframecapture(this.file);
                }
            }
        } else {
            System.out.println("vvvvvvvv");
            canvas.drawBitmap(getimg(), 0.0f, 0.0f, null);
            invalidate();
        }
    }


    /**
     * Clears initialized so onDraw restarts the animation; music_path changes only when music data
     * exists, otherwise it keeps its earlier value.
     */
    public void setsavetrue8(Bitmap overlaybitmap, boolean recording) {
        this.overlayBitmap = overlaybitmap;
        this.recording = recording;
        pause = false;
        // Each recording starts again from the first frame of the animation.
        initialized = false;

        if (MyApplication.getInstance().getMusicData() != null)
            music_path = MyApplication.getInstance().getMusicData().track_data;

        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH,MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
        screen_recorder.mixure(music_path,18);

        invalidate();
    }
}
