/*
 * One conversion from a time to a frame count: 10 s at 44100 Hz with 1152 samples per frame is
 * 382.8, rounded to 383.
 */
package audioTrimmer;

public class Utilities {

    /**
     * Number of audio frames, rounded, that the given seconds take. A rate or frame size of 0,
     * as for a file that could not be read, gives 0.
     */
    public static int secondsToFrames(double seconds, int sampleRate, int samplesPerFrame) {
        if (samplesPerFrame == 0) {
            return 0;
        }
        return (int) Math.round(seconds * sampleRate / samplesPerFrame);
    }
}
