/*
 * Renders a balloon-burst greeting as square frames, either as a live preview or recorded into a
 * video file. get_bitmap composes each frame: the background and optional overlay, then the
 * remaining grid of hue-tinted balloons, which loses its last two balloons every fourth frame,
 * and, once none remain, 50 moving bubbles and the greeting text. onDraw calls get_bitmap on each
 * frame. After setsavetrue2 turns recording on, onDraw restarts the layout, sends 270 frames to
 * ScreenRecorder2, and reports progress and then the file through the context, which is cast to
 * Interfaceclass. The grid lists and frameCount are state that changes on every call.
 */
package com.renvomex.birthday.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.view.View;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.effects.color.matrix.util.ColorMatrixHelper;
import com.renvomex.birthday.falling_classes.Allphotoframes_BottomBubble;
import com.renvomex.pip.Interfaceclass;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;

public class Balloons_Blast extends View {
    public Context context;
    public File file;
    public ScreenRecorder2 screen_recorder;
    public Bitmap background, front;
    public Bitmap balloonBitmap;
    public Bitmap textBitmap1, textBitmap2;
    public int textFrame;
    public boolean first;

    /**
     * These are the 50 bubbles shown after every balloon is gone, each with its own hue-shifted
     * paint.
     */
    public ArrayList<Allphotoframes_BottomBubble> bottomtleafList = new ArrayList<Allphotoframes_BottomBubble>();

    /**
     * These hold the column and row of each balloon still on screen; both lists shrink together
     * from the end.
     */
    public ArrayList<Integer> xarrlist;
    public ArrayList<Integer> yarrlist;
    /**
     * Holds one flag per original balloon, set for the last two before they are removed.
     */
    public ArrayList<Boolean> blast;

    public int frameCount = 0;
    public Paint paint;
    public int alpha = 255;
    public int size;
    public ArrayList<Paint> paints = new ArrayList<>();
    // grid cells (column, row) of the balloons
    public int[] xPositions = new int[]{1, 4, 6, 0, 3, 5, 3, 1, 4, 5, 2, 6, 0, 2, 5, 1, 6, 4, 3, 0,0,1,2,3,4,5,6,4,3,2,5,3,1,6,0,2,0,5,4,2,1,6,6};
    /**
     * Both arrays hold 43 entries, one balloon per index pair, with columns 0 to 6 and rows 0 to
     * 5.
     */
    public int[] yPositions = new int[]{0, 2, 1, 4, 0, 3, 2, 2, 3, 1, 5, 4, 1, 2, 5, 1, 2, 1, 4, 2,5,4,3,1,5,2,5,4,3,4,0,5,5,3,3,0,0,4,0,1,3,0,0};

    public int blastIndex;
    public boolean save;
    public int startHue = 0;
    public int FIXED_VAL = 2000;
    public String music_path;
    public boolean pause = false;
    public boolean takebitmaps = false;
    /**
     * Counts the frames already sent to the recorder, running from 0 to 270.
     */
    public int recordedFrames;

    public Balloons_Blast(Context context, Bitmap bit, Bitmap balloonBitmap, int size, Bitmap lookup) {
        super(context);
        this.context = context;
        this.background = bit;
        this.balloonBitmap = balloonBitmap;
        this.size = size;

        paint = new Paint();
        paint.setAlpha(alpha);


        xarrlist = new ArrayList<Integer>();
        yarrlist = new ArrayList<Integer>();
        blast = new ArrayList<Boolean>();
        textBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_baloonblast_text1);
        // Both text images are scaled to the full frame width and half its height.
        textBitmap1 = Bitmap.createScaledBitmap(textBitmap1, size, size / 2, true);
        textBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.bd_baloonblast_text2);
        textBitmap2 = Bitmap.createScaledBitmap(textBitmap2, size, size / 2, true);
        // This is the output video path: setsavetrue2 passes it to the recorder, and onDraw
        // reports it when recording finishes.
        file = new File(Constants.birthday_creation, Constants.getVideoName());

        initial(startHue);
    }

    private void initial(int startHue) {
        // Emptying the lists first lets this method run again to restart. paints is not cleared,
        // so a second call appends 50 more paints after the first 50, and get_bitmap reads paints
        // only by balloon index.
        bottomtleafList.clear();
        blast.clear();
        xarrlist.clear();
        yarrlist.clear();

        for(int i=0; i<50; i++){

            ColorMatrix colorMatrix = new ColorMatrix();
            ColorMatrix sourceMatrix = ColorMatrixHelper.applyHue(colorMatrix, startHue, colorMatrix);
            Paint paint = ColorMatrixHelper.createPaint(sourceMatrix);
            bottomtleafList.add(new Allphotoframes_BottomBubble(balloonBitmap, size, size,paint));
            paints.add(paint);
            // Each bubble's hue is 100 more than the one before: 0, 100, 200 and so on.
            startHue += 100;
        }
        // Restores the full 43-balloon grid from the two position arrays.
        for (int i = 0; i < xPositions.length; i++) {
            yarrlist.add(yPositions[i]);
            xarrlist.add(xPositions[i]);
            blast.add(false);

        }
    }

    public Bitmap get_bitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, 0, 0, null);
        if (front != null) {
            canvas.drawBitmap(front, 0, 0, null);
        }

        for (int i =0; i< xarrlist.size();i++) {
            boolean blasted = blast.get(i);
            // Converts a grid cell to pixels: a 100px-tall balloon in row 3 lands at y = 300 /
            // 1.55 ≈ 193.5, so the rows overlap vertically.
            canvas.drawBitmap(balloonBitmap, xarrlist.get(i) * balloonBitmap.getWidth(), (yarrlist.get(i) * balloonBitmap.getHeight()) / 1.55f, paints.get(i));
        }

        // Uses the current last index; with one balloon left, setting index -1 throws and the
        // exception is ignored.
        if(frameCount%2 == 0){
        try {
                blastIndex = xarrlist.size() - 1;
                blast.set(blastIndex, true);
                blast.set(blastIndex - 1, true);
            } catch (Exception e) {

            }
        }

        // every fourth frame the last two balloons disappear
        if(frameCount%4 == 0){
             // The higher index is removed first so that blastIndex - 1 still points at the right
             // entry. Starting from 43 balloons, frame 0 drops indexes 42 and 41, and the grid is
             // empty after the 22nd removal, which removes only one balloon.
             try {
                yarrlist.remove(blastIndex);
                xarrlist.remove(blastIndex);
                yarrlist.remove(blastIndex - 1);
                xarrlist.remove(blastIndex - 1);
            } catch (Exception e) {

            }
        }


        // The bubble phase runs only after every balloon has been removed.
        if (xarrlist.size() == 0) {

            for (int i = 0; i < bottomtleafList.size(); i++) {
                Allphotoframes_BottomBubble swf = bottomtleafList.get(i);
                swf.handleFalling();
                swf.drawLeaf(canvas);

                if (takebitmaps) {
                    // While recording, save becomes true once the first bubble's y passes the
                    // frame size.
                    if (bottomtleafList.get(0).getY() > size) {
                        save = true;
                    }
                }
            }
            // textFrame cycles: textBitmap1 is drawn alone up to 20; from 21 to 40 textBitmap2 is
            // drawn too and textFrame climbs by two per frame; past 40 it resets to 0.
            if (textFrame > 20) {
                if (textFrame <= 40 && textFrame > 20) {
                    // Because the text is scaled to width size, x is 0 and the image fills the
                    // lower half of the frame.
                    canvas.drawBitmap(textBitmap2, size / 2 - textBitmap1.getWidth() / 2, size / 2, null);
                    textFrame += 1;
                    alpha -= 2;
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    paint.setAlpha(alpha);
                }
                else {
                    textFrame = 0;
                }
            }
            canvas.drawBitmap(textBitmap1, size / 2 - textBitmap1.getWidth() / 2, size / 2, null);
            textFrame += 1;
            alpha -= 2;
            paint.setAlpha(alpha);

        }
        frameCount += 1;
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (takebitmaps) {

            // Progress is sent as a percentage: frame 135 reports 50.
            if (recordedFrames < 270) {

                // The first recorded frame rebuilds the balloon grid, so the recording starts with
                // all 43 balloons even if the preview had already burst them.
                if (!first) {
                    initial(0);
                    first = true;
                }
                Bitmap bit = get_bitmap();
                canvas.drawBitmap(bit, 0, 0, null);
                ((Interfaceclass) context).onframecapture((int) (((float) recordedFrames / 270f) * 100));

                screen_recorder.recordBitmap(bit);
                invalidate();
                recordedFrames++;
            } else if (recordedFrames == 270) {
                Bitmap bit = get_bitmap();
                canvas.drawBitmap(bit, 0, 0, null);
                // Frame 270 is drawn but not recorded, and this branch issues no invalidate. When
                // finishRecording returns true, the counter resets and the file is passed to the
                // context.
                if (screen_recorder.finishRecording()) {

                    recordedFrames = 0;
                    ((Interfaceclass) context).onframecapture(file);
                }
            }
        } else {
            // Preview mode redraws continuously.
            Bitmap bit = get_bitmap();
            canvas.drawBitmap(bit, 0, 0, null);
            invalidate();
        }
    }

    /**
     * This must run before recording starts, because onDraw uses screen_recorder once takebitmaps
     * is true. music_path is left as it was (null at first) when the application holds no music
     * data.
     */
    public void setsavetrue2(Bitmap front, boolean trr_bmp) {
        this.front = front;
        this.takebitmaps = trr_bmp;
        pause = false;

        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }
        // The recorder is sized to the application's video width and height, not to size.
        screen_recorder = new ScreenRecorder2(context, file, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15f, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);
        invalidate();
    }

}
