/*
 * Generates 10-second sine-tone files with the ffmpeg command-line tool in a temporary folder,
 * opens them with CheapSoundFile.create, turns seconds into frame indexes with
 * Utilities.secondsToFrames, and writes the cut with WriteFile. ffprobe then decodes the output
 * and counts its frames, which must equal the number asked for. The second test covers inputs that
 * cannot be cut. Both tests need ffmpeg and ffprobe on the path, run through FlowTestSupport.run.
 */
package audioTrimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.renvomex.FlowTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Cuts mp3 files that ffmpeg makes, the way the photo-to-video export trims its music, and
 * counts the frames of the result with ffprobe.
 */
public class CheapSoundFileTest {
    /**
     * Gives each test a new folder, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * ffmpeg picks the container from the file's extension: "song.wav" with no encoding arguments
     * gives a WAV file.
     */
    private File makeMp3(String name, String... encoding) throws Exception {
        File file = new File(folder.getRoot(), name);
        String[] command = {"ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=10"};
        // One extra slot holds the output path, which goes last because ffmpeg treats its final
        // argument as the output. For example, 7 base arguments plus 4 encoding ones plus 1 gives
        // 12.
        String[] all = new String[command.length + encoding.length + 1];
        System.arraycopy(command, 0, all, 0, command.length);
        System.arraycopy(encoding, 0, all, command.length, encoding.length);
        all[all.length - 1] = file.getPath();
        FlowTestSupport.run(all);
        return file;
    }

    /**
     * A constant bitrate MPEG-1 file with an Info frame and a variable bitrate MPEG-2 file with a
     * Xing frame: the first 5 s come out as exactly their audio frames.
     */
    @Test
    public void cutsTheFramesAsked() throws Exception {
        File cbr = makeMp3("cbr.mp3", "-c:a", "libmp3lame", "-b:a", "128k");
        // 22050 Hz is an MPEG-2 rate, so the encoder writes 576-sample frames; -q:a selects
        // variable bitrate.
        File vbr = makeMp3("vbr.mp3", "-ar", "22050", "-c:a", "libmp3lame", "-q:a", "4");
        for (File mp3 : new File[]{cbr, vbr}) {
            CheapSoundFile soundFile = CheapSoundFile.create(mp3.getPath(), new CheapSoundFile.ProgressListener() {
                @Override
                public boolean reportProgress(double fractionComplete) {
                    return true;
                }
            });
            int sampleRate = soundFile.getSampleRate();
            int samplesPerFrame = soundFile.getSamplesPerFrame();
            // MPEG-1 Layer III frames hold 1152 samples, and MPEG-2 frames hold 576.
            assertEquals(mp3 == cbr ? 1152 : 576, samplesPerFrame);
            int startFrame = Utilities.secondsToFrames(0, sampleRate, samplesPerFrame);
            // The sine source runs at 44100 Hz, so the CBR file gives 5 × 44100 / 1152 ≈ 191.4
            // frames. The VBR file gives 5 × 22050 / 576, the same amount, and secondsToFrames
            // rounds it to a whole frame.
            int endFrame = Utilities.secondsToFrames(5, sampleRate, samplesPerFrame);
            File out = new File(folder.getRoot(), "cut_" + mp3.getName());
            // WriteFile must hand back the very File it was given.
            assertSame(out, soundFile.WriteFile(out, startFrame, endFrame - startFrame));
            // -count_frames makes ffprobe decode the stream, nb_read_frames is the number it
            // decoded, and csv=p=0 prints only that number.
            assertEquals(endFrame - startFrame, Integer.parseInt(FlowTestSupport.run("ffprobe", "-v", "error", "-count_frames",
                    "-show_entries", "stream=nb_read_frames", "-of", "csv=p=0", out.getPath())));
        }
    }

    /**
     * What fnCropAudio meets when the music can't be cut: another format gives no sound file, a
     * file without frames throws IOException, and the frame count of an unread file is 0.
     */
    @Test
    public void unreadableMusic() throws Exception {
        // A file in a format create does not handle gives null; the progress listener may be null.
        assertNull(CheapSoundFile.create(makeMp3("song.wav").getPath(), null));
        File noise = folder.newFile("noise.mp3");
        FileOutputStream out = new FileOutputStream(noise);
        // 4096 zero bytes contain no frame sync, so the file has no audio frame.
        out.write(new byte[4096]);
        out.close();
        assertThrows(IOException.class, () -> CheapSoundFile.create(noise.getPath(), null));
        // All-zero arguments, as an unread file's rate and frame size would give, yield 0 instead
        // of dividing by zero.
        assertEquals(0, Utilities.secondsToFrames(0, 0, 0));
    }
}
