/*
 * Holds the path of one selected photo, readable directly or through the getter.
 */
package com.renvomex.slideshow.video_maker.data;

/**
 * A picture chosen for the slideshow.
 */
public class ImageData {
    public String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
