/*
 * A plain holder for one track's data in public fields, with no behaviour of its own.
 */
package com.renvomex.slideshow.video_maker.data;

/**
 * A music track: the file's path, its length in milliseconds and its title.
 */
public class MusicData {
    public String track_data;
    public long track_duration;
    public String track_Title;
}
