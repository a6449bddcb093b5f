/*
 * Holds the process-wide state the slideshow screens share, partly in static fields and partly on
 * the single instance that onCreate publishes through getInstance. The selected images, the music
 * and the seconds a photo set here are what DummyView and DummyView2 read to play and to save.
 */
package com.renvomex;

import android.app.Application;
import android.graphics.Bitmap;

import com.renvomex.slideshow.activity.SlideShowVideoPreView;
import com.renvomex.slideshow.video_maker.data.ImageData;
import com.renvomex.slideshow.video_maker.data.MusicData;

import java.io.File;
import java.util.ArrayList;

/**
 * The application: state shared by the screens of every flow. Videos are square, as wide as the
 * screen, because the views hand the recorder frames of that size.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static int VIDEO_WIDTH;
    public static int VIDEO_HEIGHT;
    public static int progress;
    public static boolean isBreak;
    public static Bitmap Background;
    public static THEME_EFFECTS selectedTheme;
    public static boolean video_created;
    public static Bitmap frame_sticker_pic;

    public boolean isEditModeEnable;
    public boolean isFromSdCardAudio;
    public ArrayList<String> videoImages = new ArrayList<>();

    private MusicData musicData;
    /**
     * Seconds each photo lasts; DummyView truncates it to a whole number.
     */
    private float second;
    private int frame;
    /**
     * The one list every screen edits; DummyView takes its size as the photo count.
     */
    private final ArrayList<ImageData> selectedImages = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs.
        instance = this;
        // Taken once at start, from the screen width in the orientation at that moment.
        VIDEO_WIDTH = getResources().getDisplayMetrics().widthPixels;
        VIDEO_HEIGHT = VIDEO_WIDTH;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public MusicData getMusicData() {
        return musicData;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    /**
     * Makes the file at path the current music, with its length in milliseconds.
     */
    public void createMusicData(String path) {
        MusicData data = new MusicData();
        data.track_data = path;
        // Replaces the application's current music, whatever chose it before.
        data.track_duration = SlideShowVideoPreView.getDurationOfSound(this, new File(path));
        data.track_Title = "temp";
        setMusicData(data);
    }

    public float getSecond() {
        return second;
    }

    public void setSecond(float second) {
        this.second = second;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    public int getFrame() {
        return frame;
    }
}
