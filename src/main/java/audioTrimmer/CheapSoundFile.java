/*
 * create checks the extension, and readFile loads the whole file into memory, skips an ID3v2 tag
 * and walks the bytes header by header, keeping each frame's offset and length in frames. The
 * first valid frame also fixes sampleRate and samplesPerFrame for the file. WriteFile later
 * reopens the same file and copies the recorded byte ranges, so the file must not change between
 * reading and writing.
 */
package audioTrimmer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * Reads an MP3 file as its MPEG audio Layer III frames, so that a run of whole frames can be cut
 * out and written to a new file without decoding. Tags and a leading Xing/Info frame are not
 * audio frames and are left out.
 */
public class CheapSoundFile {

    public interface ProgressListener {
        /**
         * Reports how much of the file has been read, 0 to 1. Returning false stops the reading.
         */
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Rows are picked by the header's two version bits and columns by its two rate bits; row 1 is
     * all zeros, and frameLength rejects version 1, so a zero divisor is never taken from it.
     */
    private static final int[][] SAMPLE_RATES = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};

    private File inputFile;
    /**
     * Each entry is {byte offset, byte length} of one audio frame, in file order, so a frame's
     * index is its position in time.
     */
    private ArrayList<long[]> frames = new ArrayList<>();
    private int sampleRate;
    private int samplesPerFrame;

    /**
     * Reads the file at path and returns it, or null when its extension is not one this class
     * reads. Throws IOException when the file can't be read or holds no audio frames.
     */
    public static CheapSoundFile create(String path, ProgressListener listener) throws IOException {
        if (!path.toLowerCase().endsWith(".mp3")) {
            return null;
        }
        CheapSoundFile soundFile = new CheapSoundFile();
        soundFile.readFile(new File(path), listener);
        return soundFile;
    }

    private void readFile(File file, ProgressListener listener) throws IOException {
        inputFile = file;
        // The whole file sits in one array, so its size must fit in an int; a read that ends early
        // leaves zeros at the end, in which the scan finds no header.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        int pos = 0;
        // An ID3v2 tag: "ID3", version, flags, then a size of 4 x 7 bits, plus a footer if flagged.
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // For size bytes 0, 0, 2, 1 the tag body is 2 * 128 + 1 = 257 bytes, so scanning
            // starts at 267, or at 277 when the footer flag is set.
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f))
                    + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        while (pos + 4 <= data.length) {
            int length = frameLength(data, pos);
            if (length <= 0 || pos + length > data.length) {
                // No header here, or a frame that would run past the end: step one byte and try
                // again, which also passes over junk between frames.
                pos++;
                continue;
            }
            // Only the first valid frame is checked for rate and an Info tag; once sampleRate is
            // set this test stays false.
            if (frames.isEmpty() && sampleRate == 0) {
                int version = (data[pos + 1] >> 3) & 3;
                sampleRate = SAMPLE_RATES[version][(data[pos + 2] >> 2) & 3];
                samplesPerFrame = version == 3 ? 1152 : 576;
                if (isInfoFrame(data, pos, version)) {
                    // An Xing or Info frame is skipped without being counted, so frame indexes
                    // start at the first real audio frame.
                    pos += length;
                    continue;
                }
            }
            frames.add(new long[]{pos, length});
            pos += length;
            if (listener != null && !listener.reportProgress((double) pos / data.length)) {
                break;
            }
        }
        if (frames.isEmpty()) {
            throw new IOException("No MPEG audio frames in " + file.getName());
        }
    }

    /**
     * Length in bytes of the Layer III frame whose header starts at pos, or 0 when no valid
     * header is there.
     */
    private static int frameLength(byte[] data, int pos) {
        if ((data[pos] & 0xff) != 0xff || (data[pos + 1] & 0xe0) != 0xe0) {
            return 0;
        }
        int version = (data[pos + 1] >> 3) & 3;
        int layer = (data[pos + 1] >> 1) & 3;
        int bitrateIndex = (data[pos + 2] >> 4) & 15;
        int rateIndex = (data[pos + 2] >> 2) & 3;
        // A version of 1 or a rate index of 3 would pick zero or missing entries of SAMPLE_RATES,
        // so they are rejected before the division below.
        if (version == 1 || layer != 1 || rateIndex == 3) {
            return 0;
        }
        int bitrate = (version == 3 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
        int padding = (data[pos + 2] >> 1) & 1;
        // For version 3, index 9 of BITRATES_V1 and rate index 0: 144 * 128000 / 44100 = 417 by
        // integer division, plus 1 when the padding bit is set.
        return (version == 3 ? 144 : 72) * bitrate / SAMPLE_RATES[version][rateIndex] + padding;
    }

    /**
     * True when the frame at pos carries a Xing or Info tag after its side information.
     */
    private static boolean isInfoFrame(byte[] data, int pos, int version) {
        boolean mono = ((data[pos + 3] >> 6) & 3) == 3;
        // Side information is 17 or 32 bytes for version 3 and 9 or 17 otherwise, the smaller size
        // for mono; a protection bit of 0 adds a 2-byte CRC. A stereo version-3 frame without CRC
        // puts the tag at pos + 36.
        int offset = pos + 4 + (version == 3 ? (mono ? 17 : 32) : (mono ? 9 : 17))
                + ((data[pos + 1] & 1) == 0 ? 2 : 0);
        if (offset + 4 > data.length) {
            return false;
        }
        String tag = new String(data, offset, 4);
        return tag.equals("Xing") || tag.equals("Info");
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /**
     * Writes numFrames audio frames from startFrame on to outputFile and returns it. Frames past
     * the end of the file are left out.
     */
    public File WriteFile(File outputFile, int startFrame, int numFrames) throws IOException {
        RandomAccessFile in = new RandomAccessFile(inputFile, "r");
        FileOutputStream out = new FileOutputStream(outputFile);
        try {
            int end = Math.min(frames.size(), startFrame + numFrames);
            // A startFrame below 0 starts at 0 and the end is capped at the frame count, so an
            // out-of-range request writes fewer frames or none.
            for (int i = Math.max(0, startFrame); i < end; i++) {
                byte[] buffer = new byte[(int) frames.get(i)[1]];
                in.seek(frames.get(i)[0]);
                in.readFully(buffer);
                out.write(buffer);
            }
        } finally {
            in.close();
            out.close();
        }
        return outputFile;
    }
}
