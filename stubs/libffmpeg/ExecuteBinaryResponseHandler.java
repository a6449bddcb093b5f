// Stand-in for the ffmpeg wrapper library's handler (the library is served by no registry).
package libffmpeg;

/**
 * Every callback runs on the main thread: onStart, onProgress for each output line, onSuccess or
 * onFailure with the whole output, then onFinish.
 */
public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
