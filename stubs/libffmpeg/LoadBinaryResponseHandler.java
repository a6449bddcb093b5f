// Stand-in for the ffmpeg wrapper library's handler (the library is served by no registry).
package libffmpeg;

/**
 * Has only onFailure; the library's handler also has onStart, onSuccess and onFinish.
 */
public class LoadBinaryResponseHandler {

    /**
     * Called on the main thread when no ffmpeg program can be run.
     */
    public void onFailure() {
    }
}
