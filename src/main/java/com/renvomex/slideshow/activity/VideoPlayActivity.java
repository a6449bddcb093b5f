/*
 * Shows a finished video with playback controls and a share button. The path is read once in
 * onCreate and kept in path, which both the player and the share action use. To share, the file is
 * looked up in the media store, and when no row matches, one is inserted, so the chooser gets a
 * content Uri rather than a raw file path.
 */
package com.renvomex.slideshow.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravarel.photo.videomaker.R;

/**
 * Plays a video the app has made, whose path comes as Intent.EXTRA_TEXT (or "videoUrl"), and
 * shares it through the media store's Uri of the file.
 */
public class VideoPlayActivity extends AppCompatActivity {
    private String path;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_activity);
        // EXTRA_TEXT is checked first and videoUrl second; if both are missing, path stays null.
        path = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (path == null) {
            path = getIntent().getStringExtra("videoUrl");
        }
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        videoView.start();
        findViewById(R.id.video_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.putExtra(Intent.EXTRA_STREAM, mediaUri());
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }

    /** The video's row in the media store, added the way the editors add it when it is missing. */
    private Uri mediaUri() {
        // The match is on the DATA column, which holds the absolute file path, so path has to
        // equal the stored path exactly.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // The _ID of the first matching row becomes the last segment of the content Uri.
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only the MIME type and the path are given; if the resolver refuses the row, insert
        // returns null, and that value is what goes into the share intent.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, path);
        return getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
