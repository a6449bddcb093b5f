/*
 * Maps a file on external storage to its MediaStore Files row, looking the row up by absolute path
 * first and inserting one only when none matches.
 */
package Video_related;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MyUtils {

    /**
     * Returns the MediaStore content Uri of a file, adding the file to MediaStore when it exists
     * and is not there yet; null when the file is missing or MediaStore takes no row.
     */
    public static Uri getImageContentUri(Context context, File file) {
        Uri filesUri = MediaStore.Files.getContentUri("external");
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(filesUri, new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // The first matching row's id is appended to the Files Uri; the finally block
                // closes the cursor on this return as well.
                return ContentUris.withAppendedId(filesUri, cursor.getLong(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A file that does not exist gets no new row, so a path that points nowhere returns null.
        if (!file.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, path);
        return context.getContentResolver().insert(filesUri, values);
    }
}
