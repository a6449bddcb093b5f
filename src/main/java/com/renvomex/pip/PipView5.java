/*
 * Animates a square scene in two phases: a balloon rises from below the bottom edge until it rests
 * at the bottom, and after that petal sprites are moved and drawn over the blurred background,
 * with an optional front overlay on top. onDraw adds one petal with a random image per draw until
 * 101 exist, even while the balloon is still rising. In preview the view redraws continuously.
 * After setsavetrue the balloon restarts, 300 frames go to the ScreenRecorder2 with percent
 * progress sent to the context, which must implement Interfaceclass, and the file is handed over
 * once finishRecording returns true.
 */
package com.renvomex.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.view.View;

import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.birthday.Butterfly.ButterFlyDrawable;
import com.renvomex.birthday.Views.Snow_Falling;
import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class PipView5 extends View {
    private int height, width;
    private int lastimage;
    private boolean videosave;
    private final Context context;
    private Bitmap finalbitmap, blurbitmap, result, frontbitmap;
    private ErrorInViewPip errorInView;
    private File file;
    private int FIXED_VAL = 2000;
    private ArrayList<Snow_Falling> flowerList = new ArrayList<Snow_Falling>();
    int fallStep = 2;
    private String music_path;
    private ScreenRecorder2 screen_recorder;
    private ButterFlyDrawable flyDrawable;
    private Bitmap pip5_lovefall, petal2, petal3, baloon_image;
    private int breakpont;
    private float x, y;
    private boolean pause;

    public PipView5(Context context, Bitmap finalbitmap, Bitmap blurbitmap, Bitmap baloon_image,
            int deviceWidth, Bitmap love_fall_bubble, Bitmap love_fall_petal2,
            Bitmap love_fall_petal3) {

        super(context);
        this.context = context;
        this.finalbitmap = finalbitmap;
        this.blurbitmap = blurbitmap;
        this.width = deviceWidth;
        this.height = deviceWidth;
        this.petal2 = love_fall_petal2;

        this.petal3 = love_fall_petal3;

        this.baloon_image = baloon_image;
        result = Bitmap.createBitmap(deviceWidth, deviceWidth, Config.ARGB_8888);

        file = new File(Constants.birthday_creation, Constants.getVideoName());
        this.pip5_lovefall = love_fall_bubble;
        // breakpont is where the balloon's top rests when its bottom touches the square's bottom
        // edge: width 1080 and a 300-high balloon give 780.
        breakpont = deviceWidth - baloon_image.getHeight();
        // x centers the balloon: width 1080 and a 300-wide image give 540 - 150 = 390.
        x = deviceWidth / 2.0f - baloon_image.getWidth() / 2.0f;
        // The start lies below the visible square: 1080 * 7 = 7560, and 7560 / 6 = 1260.
        y = deviceWidth * 7 / 6.0f;
        // The step is 3 pixels at width 480, scaled with the width: 1080 gives 6.75, cut to 6, so
        // rising from 1260 to 780 takes 80 frames. Widths under 160 give 0.
        fallStep = (int) (((float) deviceWidth / 480f) * 3);
        System.out.println("bcdsb    " + fallStep);
        invalidate();
    }

    private Bitmap getFinalBitmap() {

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(blurbitmap, 0, 0, null);

        // The balloon is drawn before y changes, so each frame shows the position from the
        // previous step.
        canvas.drawBitmap(baloon_image, x, y, null);
        // the balloon rises from below the view until it reaches breakpont, then the petals fall
        if (y > breakpont) {
            y -= fallStep;
        } else {

            // handleFalling and drawLeaf run only once the rise has ended, so petals added during
            // the rise are neither updated nor drawn until then.
            for (int i = 0; i < flowerList.size(); i++) {
                Snow_Falling leaf = flowerList.get(i);
                leaf.handleFalling("0");
                leaf.drawLeaf(canvas);
            }
        }
        if (frontbitmap != null) {
            canvas.drawBitmap(frontbitmap, 0, 0, null);
        }
        return result;
    }

    private void go() {
        if (errorInView != null) {
            errorInView.onError();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flowerList.size() < 101

        ) {
            Bitmap petalBitmap = pip5_lovefall;
            Random rand = new Random();
            int no = rand.nextInt(3);

            switch (no) {
                case 0:
                    petalBitmap = petal2;
                    break;
                case 1:
                    petalBitmap = petal3;
                    break;
                default:
                    petalBitmap = pip5_lovefall;
            }
            // A null petal image skips the add, so that draw creates no sprite.
            if (petalBitmap != null) {
                Snow_Falling newLeaf = new Snow_Falling(petalBitmap,
                        canvas.getHeight(), canvas.getWidth(), "0");
                flowerList.add(newLeaf);
            }

        }

        if (!videosave) {
            Bitmap mBitmap = getFinalBitmap();
            canvas.drawBitmap(mBitmap, 0, 0, null);
            // Preview invalidates after every draw, so a new frame is built on each pass.
            invalidate();
            return;
        }
        if (lastimage < 300) {
            Bitmap mBitmap = getFinalBitmap();
            canvas.drawBitmap(mBitmap, 0, 0, null);

            // Progress is the share of 300 frames: at lastimage 75 the context receives 25.
            screen_recorder.recordBitmap(mBitmap);

            ((Interfaceclass) context).onframecapture((int) ((lastimage / 300f) * 100));
            invalidate();
            lastimage = lastimage + 1;

        } else {
            // Past 300 frames the view only draws. Once finishRecording returns true, the counter resets
            // and the file is handed to the context.
            canvas.drawBitmap(getFinalBitmap(), 0, 0, null);
            if (screen_recorder.finishRecording()) {
                lastimage = 0;

                ((Interfaceclass) context).onframecapture(file);
            }
        }
    }

    public void pauseVideo(boolean pause) {
        this.pause = pause;
        invalidate();
    }

    public void setblurbitmap(final Bitmap blurbitmap) {

        this.blurbitmap = blurbitmap;

        invalidate();

    }

    public void setsavetrue(Bitmap frontbitmap, boolean save) {

        this.frontbitmap = frontbitmap;

        this.videosave = save;
        // Putting the balloon back at its start makes the recording begin with the full rise.
        x = width / 2.0f - baloon_image.getWidth() / 2.0f;
        y = width * 7 / 6.0f;
        // Without music data music_path keeps its earlier value, null on first use, and mixure
        // receives that.
        if (MyApplication.getInstance().getMusicData() != null) {
            music_path = MyApplication.getInstance().getMusicData().track_data;
        }

        screen_recorder = new ScreenRecorder2(context, file,
                MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, 15, FIXED_VAL);
        screen_recorder.mixure(music_path, 18);

    }
}
