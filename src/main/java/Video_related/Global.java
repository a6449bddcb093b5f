/*
 * Static fields keep these values for as long as the process lives, so one screen can set them and
 * a later screen can read them without passing anything between them.
 */
package Video_related;

/**
 * Music and playback state shared by the photo-to-video screens.
 */
public class Global {
    public static boolean isAddAudio;
    /**
     * Path of the music that plays and goes into the video.
     */
    public static String musicPath;
    /**
     * Whole length of the music, in seconds.
     */
    public static long mainDuration;
    /**
     * The window of the music that is used, in seconds.
     */
    public static int minLength;
    public static int maxLength;
    public static boolean isRepeatVideo;
    public static boolean isFromRearrange;
}
