/*
 * Collects photo Uris from the system picker, turns each one into a readable file path and stores
 * the results in the application's shared list of selected images before opening the preview.
 * onCreate launches the picker only on a fresh start, so a recreated activity waits for the result
 * that is still pending. onActivityResult then finishes, asks again when fewer than four photos
 * came back, or fills the list. getPath copies any photo it cannot read in place into the cache.
 */
package com.renvomex.slideshow.multi_imagepicker;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renvomex.MyApplication;
import com.renvomex.slideshow.activity.SlideShowVideoPreView;
import com.renvomex.slideshow.video_maker.data.ImageData;

import org.apache.commons.io.FileUtils;

import Video_related.RealPath;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The slideshow's start: takes several photos from the system picker, makes them the selected
 * images and opens the slideshow preview. A cancelled pick finishes.
 */
public class PhotoPickerActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity and holds the last height that was set.
     */
    public static int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        height = getResources().getDisplayMetrics().heightPixels;
        if (savedInstanceState == null) {
            pickPhotos();
        }
    }

    public void pickPhotos() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // With multiple selection allowed, several items arrive in ClipData rather than in
        // getData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // The loop condition also covers a null ClipData, in which case nothing is added here.
        for (int i = 0; clipData != null && i < clipData.getItemCount(); i++) {
            uris.add(clipData.getItemAt(i).getUri());
        }
        // A single pick can arrive only through getData; it is used only when there is no
        // ClipData.
        if (clipData == null && data.getData() != null) {
            uris.add(data.getData());
        }
        // The preview starts once a fourth photo is loaded.
        if (uris.size() < 4) {
            // The picker reopens at once, and the photos from this pick are dropped rather than
            // kept.
            Toast.makeText(this, "Please select at least 4 photos", Toast.LENGTH_SHORT).show();
            pickPhotos();
            return;
        }
        ArrayList<ImageData> images = MyApplication.getInstance().getSelectedImages();
        // Clearing first means each accepted pick replaces any earlier selection in the shared
        // list.
        images.clear();
        for (int i = 0; i < uris.size(); i++) {
            ImageData image = new ImageData();
            image.imagePath = getPath(uris.get(i), i);
            // A photo with no path is skipped, so the list can hold fewer items than were picked.
            if (image.imagePath != null) {
                images.add(image);
            }
        }
        startActivity(new Intent(this, SlideShowVideoPreView.class));
        finish();
    }

    /**
     * The photo's file path; a photo with no readable path is copied into the cache first.
     */
    public String getPath(Uri uri, int index) {
        String path = null;
        try {
            path = RealPath.getPath(this, uri);
        } catch (Exception ignored) {
        }
        // A file-scheme path is used as it is; any other path is used only if the file can be
        // read, otherwise the photo is copied.
        if (path != null && ("file".equals(uri.getScheme()) || new File(path).canRead())) {
            return path;
        }
        // The index keeps the copies from one pick apart; a later pick reuses the same names and
        // overwrites them.
        File copy = new File(getCacheDir(), "photo_" + index + ".jpg");
        try {
            // openInputStream can throw FileNotFoundException, an IOException, which ends in the
            // null return below.
            FileUtils.copyInputStreamToFile(getContentResolver().openInputStream(uri), copy);
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
