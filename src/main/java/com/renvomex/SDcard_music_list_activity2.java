/*
 * Shows every audio entry of external storage by title and path, through a cursor the activity
 * owns from onCreate to onDestroy. A tap reads the chosen row into a MusicData, stores it both in
 * MyApplication and in the static field, then finishes with RESULT_OK.
 */
package com.renvomex;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.bravarel.photo.videomaker.R;
import com.renvomex.slideshow.video_maker.data.MusicData;

/**
 * Lists the device's audio files. A tap makes that track the application's music, keeps it in
 * selectedSdCardMusicFile and returns RESULT_OK.
 */
public class SDcard_music_list_activity2 extends AppCompatActivity {
    public static MusicData selectedSdCardMusicFile;
    private Cursor cursor;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        // The projection order fixes the column indexes read on a tap: 1 is the title, 2 the file
        // path, 3 the duration in milliseconds. _ID is needed because SimpleCursorAdapter requires
        // an _id column.
        cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION},
                null, null, MediaStore.Audio.Media.TITLE);
        ListView list = findViewById(R.id.list);
        // Flags 0 leaves the cursor unobserved; the activity closes it in onDestroy.
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is the cursor row, because the adapter shows the cursor in
                // order.
                cursor.moveToPosition(position);
                MusicData musicData = new MusicData();
                musicData.track_Title = cursor.getString(1);
                musicData.track_data = cursor.getString(2);
                musicData.track_duration = cursor.getLong(3);
                MyApplication.getInstance().setMusicData(musicData);
                selectedSdCardMusicFile = musicData;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
    }
}
