/*
 * Makes the folders that birthday videos need: the creation folder held in Constants, and an
 * image_input folder under the temp directory, whose path getImageInput builds.
 */
package com.renvomex.birthday.Util;

import android.content.Context;

import com.renvomex.Constants;

import java.io.File;

public class FileUtil {

    /**
     * Creates the folder the videos are saved in and the one frames are written to.
     */
    public static void createVideoFolders(Context context) {
        Constants.birthday_creation.mkdirs();
        // mkdirs also creates any missing parent folders and leaves an existing folder as it is.
        new File(getImageInput()).mkdirs();
    }

    /**
     * The folder for numbered frame pictures.
     */
    public static String getImageInput() {
        return new File(Constants.TEMP_DIRECTORY, "image_input").getAbsolutePath();
    }
}
