// Stand-in for the ffmpeg wrapper library's exception (the library is served by no registry).
package libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
