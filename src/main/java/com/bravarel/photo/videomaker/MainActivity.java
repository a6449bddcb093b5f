/*
 * onCreate records a panel height and wires six buttons to onClick, which starts the matching
 * screen. The photo-to-video button instead asks the system picker for images; onActivityResult
 * turns the picks into file paths, copies a bundled audio sample to a file and hands both to
 * PreviewActivity.
 */
package com.bravarel.photo.videomaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.esafirm.imagepicker.model.Image;
import com.renvomex.RingtoneHelper;
import com.renvomex.birthday.BirthdayAnims;
import com.renvomex.love.love_Activities.LoveAnims;
import com.renvomex.pip.PipAnims;
import com.renvomex.slideshow.multi_imagepicker.PhotoPickerActivity;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import Video_related.RealPath;
import creations.New_Gallery;

/**
 * The home screen: one button per flow, each starting that flow's first screen, and one for the
 * list of saved videos.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult tell the photo pick apart from other results.
     */
    private static final int PICK_PHOTOS = 7;

    /** Height in px of the theme and frame panels of SlideShowVideoPreView. */
    public static int theme_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A quarter of the screen height, so 2400 px gives 600; it is set each time this screen is
        // created and read by other screens through the static.
        theme_height = metrics.heightPixels / 4;
        findViewById(R.id.home_photo_to_video).setOnClickListener(this);
        findViewById(R.id.home_slideshow).setOnClickListener(this);
        findViewById(R.id.home_birthday).setOnClickListener(this);
        findViewById(R.id.home_love).setOnClickListener(this);
        findViewById(R.id.home_pip).setOnClickListener(this);
        findViewById(R.id.home_creations).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_photo_to_video) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // EXTRA_ALLOW_MULTIPLE lets the picker return several images, which then arrive as
            // ClipData instead of a single data Uri.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, PICK_PHOTOS);
        } else if (id == R.id.home_slideshow) {
            startActivity(new Intent(this, PhotoPickerActivity.class));
        } else if (id == R.id.home_birthday) {
            startActivity(new Intent(this, BirthdayAnims.class));
        } else if (id == R.id.home_love) {
            startActivity(new Intent(this, LoveAnims.class));
        } else if (id == R.id.home_pip) {
            startActivity(new Intent(this, PipAnims.class));
        } else if (id == R.id.home_creations) {
            startActivity(new Intent(this, New_Gallery.class));
        }
    }

    /**
     * Starts PreviewActivity with the picked photos as "images" and a file copy of the first
     * bundled music sample as "audio_sample".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an empty result starts nothing.
        if (requestCode != PICK_PHOTOS || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // Several picks come in ClipData, while a single pick may come only through getData, so
        // both are read.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<Image> images = new ArrayList<>();
        for (Uri uri : uris) {
            String path = RealPath.getPath(this, uri);
            // Uris with no file path are dropped; if none are left, nothing starts.
            if (path != null) {
                images.add(new Image(path));
            }
        }
        if (images.isEmpty()) {
            return;
        }
        // The sample goes to a fixed path and is overwritten on each pick.
        File sample = new File(Environment.getExternalStorageDirectory(), "DJVideos" + File.separator + "audios" + File.separator + "sample.mp3");
        try {
            // The first ringtone RingtoneHelper lists is read from the assets ringtones folder; a
            // failed copy logs and returns without starting the preview.
            FileUtils.copyInputStreamToFile(getAssets().open("ringtones/" + RingtoneHelper.getAllRingtones(this).get(0).getAudioFilename()), sample);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(this, PreviewActivity.class);
        // PreviewActivity has to read these with the same keys, "images" and "audio_sample".
        intent.putParcelableArrayListExtra("images", images);
        intent.putExtra("audio_sample", sample.getAbsolutePath());
        startActivity(intent);
    }
}
