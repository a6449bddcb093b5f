/*
 * Wraps a ScreenRecorder2 that configOutput creates for the given path and frame size. mixure,
 * recordBitmap and finishRecording all use that recorder, so configOutput must be called first.
 */
package com.renvomex;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvomex.videorecord.ScreenRecorder2;

import java.io.File;

/**
 * Records the slideshow's frames into the MP4 that configOutput names, through ScreenRecorder2.
 * The bit rate and key frame interval are left to the encoder.
 */
public class GLMovieRecorder {

    private static final int FIXED_VAL = 2000;
    private final Context context;
    private ScreenRecorder2 recorder;
    private File output;

    public GLMovieRecorder(Context context) {
        this.context = context;
    }

    public void configOutput(int width, int height, int bitRate, int frameRate, int iFrameInterval, String path) {
        output = new File(path);
        // bitRate and iFrameInterval are not passed on; FIXED_VAL fills the last argument.
        recorder = new ScreenRecorder2(context, output, width, height, frameRate, FIXED_VAL);
    }

    /**
     * Hands the music path and the video length in seconds to the recorder.
     */
    public void mixure(String musicPath, int seconds) {
        recorder.mixure(musicPath, seconds);
    }

    public void recordBitmap(Bitmap bitmap) {
        recorder.recordBitmap(bitmap);
    }

    /**
     * Blocks until the video is written; true when it is.
     */
    public boolean finishRecording() {
        return recorder.finishRecording();
    }

    public File getOutputFile() {
        return output;
    }
}
