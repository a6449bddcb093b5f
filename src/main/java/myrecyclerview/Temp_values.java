/*
 * Holds FrameType, the enum that tells a tool list what it shows.
 */
package myrecyclerview;

public class Temp_values {

    /**
     * What a horizontal tool list shows.
     */
    public enum FrameType {
        STICKERS, TEXTS
    }
}
