package Video_related;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.renvomex.RingtoneHelper;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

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
                return ContentUris.withAppendedId(filesUri, cursor.getLong(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!file.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, path);
        return context.getContentResolver().insert(filesUri, values);
    }

    /**
     * Copies the bundled music sample at position to DJVideos/audios, as the preview's sample
     * list does, and returns the copy's path: the "audio_sample" that PreviewActivity starts
     * with.
     */
    public static String copySample(Context context, int position) throws IOException {
        String name = "myaudio_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".mp3";
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "audios", name);
        FileUtils.copyInputStreamToFile(context.getAssets().open("ringtones/"
                + RingtoneHelper.getAllRingtones(context).get(position).getAudioFilename()), file);
        return file.getAbsolutePath();
    }
}
