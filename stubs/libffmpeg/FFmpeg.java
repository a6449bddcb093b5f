// Stand-in for the ffmpeg wrapper library (served by no registry): instead of unpacking a bundled
// binary, it hands each command on to the ffmpeg program installed on the system (found on PATH).
package libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import libffmpeg.exceptions.FFmpegNotSupportedException;

public class FFmpeg {

    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Checks off the main thread that ffmpeg runs; calls onFailure on the main thread when it
     * doesn't.
     */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // Never throws FFmpegNotSupportedException, unlike the library, which throws it on an
        // unsupported CPU; a successful check calls nothing here, where the library calls
        // onSuccess.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (runProgram(Arrays.asList("ffmpeg", "-version"), null, new StringBuilder()) != 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs ffmpeg with these arguments on a worker thread; one command at a time.
     */
    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
            }
            running = true;
        }
        // An empty cmd still runs plain ffmpeg here, whereas the library throws
        // IllegalArgumentException for an empty command.
        final List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                final boolean success = runProgram(command, handler, output) == 0;
                running = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    /**
     * True from execute until the program has exited; it turns false on the worker, before the
     * closing callbacks reach the main thread.
     */
    public boolean isFFmpegCommandRunning() {
        return running;
    }

    private int runProgram(List<String> command, final ExecuteBinaryResponseHandler handler, StringBuilder output) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                if (handler != null) {
                    final String message = line;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onProgress(message);
                        }
                    });
                }
            }
            return process.waitFor();
        } catch (Exception e) {
            output.append(e).append('\n');
            return -1;
        }
    }
}
