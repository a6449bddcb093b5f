/*
 * Builds the list of bundled sample tracks from the asset folder's contents.
 */
package com.renvomex;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RingtoneHelper {

    /**
     * The bundled samples in assets/ringtones/, sorted by file name.
     */
    public static List<Ringtone> getAllRingtones(Context context) {
        List<Ringtone> ringtones = new ArrayList<>();
        try {
            // Lists names only; an IOException here leaves the result empty.
            String[] names = context.getAssets().list("ringtones");
            // String order is case-sensitive, so upper-case names come first.
            Arrays.sort(names);
            for (String name : names) {
                ringtones.add(new Ringtone(name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ringtones;
    }
}
