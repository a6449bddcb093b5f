/*
 * Turns a series of drawn frames into a video file. The calls come in this order: the constructor,
 * optionally mixure, recordBitmap once per frame, then finishRecording once. Each frame goes to a
 * numbered JPEG in its own folder. finishRecording builds an ffmpeg command from those files,
 * waits for it to finish, deletes the folder and reports whether out was written. frameCount is
 * the only link between the two steps, because it fixes the file names that the %05d pattern reads
 * back.
 */
package com.renvomex.videorecord;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import libffmpeg.ExecuteBinaryResponseHandler;
import libffmpeg.FFmpeg;

/**
 * Records the frames an animated view draws into an H.264 MP4 at out, at fps, with the music
 * chosen through mixure. Each frame is stored at once as a JPEG in a folder of the cache; the
 * video is encoded by ffmpeg when the recording is finished.
 */
public class ScreenRecorder2 {

    /**
     * Implemented by the slideshow screen.
     */
    public interface VideoPlay {
        void goToPlay();

        void destroy();
    }

    private final Context context;
    private final File out;
    private final File frameDir;
    private final int width;
    private final int height;
    private final float fps;
    /**
     * Null until mixure is called; while it is null, the command gets no audio input.
     */
    private String musicPath;
    private int seconds;
    /**
     * Next frame number and file name; frames start at 00000 and follow without gaps, which is how
     * the image pattern reads them.
     */
    private int frameCount;

    /**
     * fixedVal is the callers' FIXED_VAL; the recording does not use it.
     */
    public ScreenRecorder2(Context context, File out, int width, int height, float fps, int fixedVal) {
        this.context = context;
        this.out = out;
        // H.264 in yuv420p needs even dimensions.
        this.width = width & ~1;
        // Example: a height of 721 becomes 720, and even values stay as they are.
        this.height = height & ~1;
        this.fps = fps;
        // nanoTime gives each recorder its own folder, so two recordings never share frame files.
        frameDir = new File(context.getCacheDir(), "record_" + System.nanoTime());
        frameDir.mkdirs();
    }

    /**
     * The music at musicPath is cut or looped to seconds; null keeps the video silent.
     */
    public void mixure(String musicPath, int seconds) {
        this.musicPath = musicPath;
        this.seconds = seconds;
    }

    /**
     * Stores the frame at width x height before returning, since the caller draws the next one
     * into the same bitmap.
     */
    public void recordBitmap(Bitmap bitmap) {
        // createScaledBitmap can return the same bitmap when the size already matches, which is
        // why the recycle below checks for that.
        Bitmap frame = Bitmap.createScaledBitmap(bitmap, width, height, true);
        FileOutputStream stream = null;
        try {
            // Zero-padded five-digit names such as 00042.jpg match the %05d input pattern that
            // finishRecording passes to ffmpeg.
            stream = new FileOutputStream(new File(frameDir, String.format(Locale.US, "%05d.jpg", frameCount++)));
            frame.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Only the scaled copy is recycled; the caller's bitmap stays usable for its next frame.
        if (frame != bitmap) {
            frame.recycle();
        }
    }

    /**
     * Encodes the stored frames and blocks until the file is written; true when out exists and
     * is not empty.
     */
    public boolean finishRecording() {
        // -framerate comes before -i, so it applies to the image input and sets how many stored
        // JPEGs make one second.
        List<String> cmd = new ArrayList<>(Arrays.asList("-y", "-framerate", String.valueOf(fps), "-i", new File(frameDir, "%05d.jpg").getPath()));
        if (musicPath != null) {
            // Placed before the music's -i, -stream_loop -1 repeats the track and -t cuts it to
            // seconds, so a 30 s track with seconds 45 plays one and a half times.
            cmd.addAll(Arrays.asList("-stream_loop", "-1", "-t", String.valueOf(seconds), "-i", musicPath, "-c:a", "aac"));
        }
        // The video options come last so that they apply to out.
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", out.getPath()));
        out.getParentFile().mkdirs();
        // Deleting first means the length check at the end reflects only this run.
        out.delete();
        FFmpeg ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.execute(cmd.toArray(new String[0]), new ExecuteBinaryResponseHandler());
            // Callers finish on the main thread, where execute's callbacks would arrive only after
            // this returns; so wait for the running flag, which the worker clears when ffmpeg exits.
            while (ffmpeg.isFFmpegCommandRunning()) {
                // Polls every 20 ms with no time limit, so the wait lasts as long as the encoding.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The frames are removed whether or not encoding succeeded, so a failed run cannot be
        // retried from them.
        for (File frame : frameDir.listFiles()) {
            frame.delete();
        }
        frameDir.delete();
        // A missing file has length 0, so a failed run and an empty output both return false.
        return out.length() > 0;
    }
}
