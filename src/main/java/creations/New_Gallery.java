/*
 * Lists the .mp4 files found in three output folders, newest first, and opens a tapped one in
 * VideoPlayActivity with its absolute path in EXTRA_TEXT. onCreate only wires the click handler.
 * onResume rebuilds the shared videos list and the adapter every time the screen comes back, so a
 * video written while the user was away shows up. The click handler indexes the same videos list
 * the row names were built from, so the two must stay in the same order.
 */
package creations;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.slideshow.activity.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * "My creations": the videos in the folders the editors and the slideshow write to, newest
 * first. A tap plays one.
 */
public class New_Gallery extends AppCompatActivity {
    /**
     * Index i is the file shown in row i of the adapter; refilled on every onResume.
     */
    private final List<File> videos = new ArrayList<File>();
    private ListView list;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(New_Gallery.this, VideoPlayActivity.class).putExtra(Intent.EXTRA_TEXT, videos.get(position).getAbsolutePath()));
            }
        });
    }

    protected void onResume() {
        super.onResume();
        // Without clearing, each return to the screen would append every video again.
        videos.clear();
        File[] folders = {Constants.birthday_creation, Constants.APP_DIRECTORY,
                new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DJVideos" + File.separator + "videos")};
        for (File folder : folders) {
            File[] files = folder.listFiles();
            // listFiles returns null for a folder that does not exist or is not a directory, so
            // such a folder adds nothing.
            for (int i = 0; files != null && i < files.length; i++) {
                // The suffix check is case-sensitive: "clip.MP4" is left out.
                if (files[i].getName().endsWith(".mp4")) {
                    videos.add(files[i]);
                }
            }
        }
        Collections.sort(videos, new Comparator<File>() {
            public int compare(File a, File b) {
                // The arguments are compared in reverse, so newer files come first: times 200 and
                // 100 sort as 200, 100.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<String>();
        for (File video : videos) {
            names.add(video.getName());
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
