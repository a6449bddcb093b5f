/*
 * Reuses DummyView's drawing to render the whole slideshow off screen into the host activity's
 * recorder, while its overrides send the playback callbacks to the host's TIME methods with the 2
 * suffix. save needs a host that is a SlideShowVideoPreView whose recorder is already configured.
 * The music length is set before any frame is recorded, and the progress and the finished file go
 * back to the UI thread.
 */
package com.renvomex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renvomex.slideshow.activity.SlideShowVideoPreView;
import com.renvomex.slideshow.video_maker.data.MusicData;

import java.io.File;
import java.util.ArrayList;

/**
 * The slideshow view that also saves the video. Its host implements TIME and Interfaceclass.
 */
public class DummyView2 extends DummyView {

    public DummyView2(Context context, ArrayList<Bitmap> frameBitmaps, int width, int height) {
        super(context, frameBitmaps, width, height);
    }

    /**
     * Renders the (photos - 1) x seconds x 30 frames of the video, each under the overlay
     * MyApplication.frame_sticker_pic, into the host's recorder with the music, on a thread of
     * its own, since the view may not be on screen. Reports each frame's percent, then the file.
     */
    public void save() {
        final SlideShowVideoPreView activity = (SlideShowVideoPreView) getContext();
        // Five photos at 3 seconds give 4 x 3 x 30 = 360 frames, and the music is cut to 360 / 30
        // = 12 seconds.
        final int frames = (frameBitmaps.size() - 1) * seconds * TICKS;
        MusicData music = MyApplication.getInstance().getMusicData();
        // A null path is handed over when no music is set.
        activity.recorder.mixure(music == null ? null : music.track_data, frames / TICKS);
        new Thread() {
            @Override
            public void run() {
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(frame);
                for (int i = 0; i < frames; i++) {
                    // Frame 135 at 3 seconds is position 135 / 90 = 1.5, the first frame of the
                    // second photo's transition; the same bitmap and canvas are drawn over for
                    // every frame.
                    drawFrame(canvas, (float) i / (seconds * TICKS));
                    if (MyApplication.frame_sticker_pic != null) {
                        canvas.drawBitmap(MyApplication.frame_sticker_pic, 0, 0, null);
                    }
                    activity.recorder.recordBitmap(frame);
                    // Frame 179 of 360 reports 50 percent.
                    final int percent = (i + 1) * 100 / frames;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.onframecapture(percent);
                        }
                    });
                }
                // When finishing fails, no file is reported.
                if (activity.recorder.finishRecording()) {
                    final File video = activity.recorder.getOutputFile();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.onframecapture(video);
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    void time(int count) {
        ((TIME) getContext()).time2(count);
    }

    @Override
    void stop() {
        ((TIME) getContext()).stop2();
    }

    @Override
    void loadingScreen(boolean loading) {
        ((TIME) getContext()).loadingScreen2(loading);
    }

    /**
     * Hides DummyView.TIME inside this class, so the overrides cast to this interface and one host
     * can implement both.
     */
    public interface TIME {
        void time2(int count);

        void stop2();

        void loadingScreen2(boolean loading);
    }
}
