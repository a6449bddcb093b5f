/*
 * Exercises ScreenRecorder2, which encodes bitmaps into an MP4 and mixes in music, and checks the
 * output with ffprobe and ffmpeg. Each test builds the recorder for a file, calls mixure with a
 * music path and duration, feeds frames with recordBitmap, and ends with finishRecording, whose
 * boolean reports success. probe reads stream fields as CSV. assertColour decodes one frame at a
 * given time and checks its centre pixel.
 */
package com.renvomex.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.renvomex.FlowTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecorder2Test {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void recordsFramesWithLoopedMusic() throws Exception {
        File music = new File(temp.getRoot(), "music.mp3");
        // ffmpeg's lavfi source generates a 3-second 440 Hz sine to serve as music.
        FlowTestSupport.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=3", music.getPath());
        File out = new File(temp.getRoot(), "videos/out.mp4");
        // A 65 by 49 size is asked for, and the probe below expects 64 by 48.
        ScreenRecorder2 recorder = new ScreenRecorder2(context, out, 65, 49, 15f, 2000);
        // The audio is asked to last 5 s, longer than the 3 s track, and the probe expects 5 s of
        // audio.
        recorder.mixure(music.getPath(), 5);
        // One bitmap reused for every frame, as the views draw: 15 red frames, then 15 blue.
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            frame.eraseColor(i < 15 ? Color.RED : Color.BLUE);
            recorder.recordBitmap(frame);
        }
        assertTrue(recorder.finishRecording());

        // 30 frames at 15 frames a second make 2 s. 0.5 s falls in the red first second and 1.5 s
        // in the blue second.
        assertEquals("h264,64,48,yuv420p,15/1,30", probe(out, "v", "codec_name,width,height,pix_fmt,r_frame_rate,nb_frames"));
        assertEquals(5.0, Double.parseDouble(probe(out, "a", "duration")), 0.1);
        assertColour(out, "0.5", 255, 0, 0);
        assertColour(out, "1.5", 0, 0, 255);
    }

    @Test
    public void recordsSilentVideoWithoutMusic() throws Exception {
        File out = new File(temp.getRoot(), "silent.mp4");
        ScreenRecorder2 recorder = new ScreenRecorder2(context, out, 32, 32, 15, 2000);
        // With null music, no audio stream is written.
        recorder.mixure(null, 12);
        Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GREEN);
        for (int i = 0; i < 15; i++) {
            recorder.recordBitmap(frame);
        }
        assertTrue(recorder.finishRecording());
        assertEquals("15", probe(out, "v", "nb_frames"));
        // ffprobe prints nothing when no audio stream matches.
        assertEquals("", probe(out, "a", "codec_type"));
    }

    @Test
    public void failsWhenEncodingFails() throws Exception {
        File out = new File(temp.getRoot(), "broken.mp4");
        ScreenRecorder2 recorder = new ScreenRecorder2(context, out, 32, 32, 15, 2000);
        // A music path with no file makes finishRecording return false and leaves no output file
        // behind.
        recorder.mixure(new File(temp.getRoot(), "missing.mp3").getPath(), 12);
        recorder.recordBitmap(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        assertFalse(recorder.finishRecording());
        assertFalse(out.exists());
    }

    private String probe(File video, String stream, String entries) throws Exception {
        return FlowTestSupport.run("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries", "stream=" + entries, "-of", "csv=p=0", video.getPath());
    }

    private void assertColour(File video, String time, int red, int green, int blue) throws Exception {
        byte[] rgb = FlowTestSupport.output("ffmpeg", "-v", "error", "-ss", time, "-i", video.getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // The centre of a 64 by 48 frame is row 24, column 32: (24 × 64 + 32) × 3 = 4704, the byte
        // of its red component.
        int centre = (24 * 64 + 32) * 3;
        // The tolerance of 40 allows for colour shifts from compression and YUV conversion.
        assertEquals(red, rgb[centre] & 0xff, 40);
        assertEquals(green, rgb[centre + 1] & 0xff, 40);
        assertEquals(blue, rgb[centre + 2] & 0xff, 40);
    }
}
