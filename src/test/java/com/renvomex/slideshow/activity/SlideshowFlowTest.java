/*
 * Walks the whole slideshow flow in one Robolectric test and checks the exported MP4 with ffprobe
 * and ffmpeg. Photos picked from the home screen open the preview. There the test switches themes,
 * pauses and resumes, sets a frame, the seconds per photo, a text and a sticker, then saves. It
 * checks that the video is registered in the media store under the app directory and opened in the
 * player. Real waits are paired with advancing the main looper's clock so background loading and
 * rendering can finish.
 */
package com.renvomex.slideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.DummyView;
import com.renvomex.DummyView2;
import com.renvomex.FlowTestSupport;
import com.renvomex.MyApplication;
import com.renvomex.SharedScreensTest;
import com.renvomex.THEME_EFFECTS;
import com.renvomex.Text_Activity2;
import com.renvomex.slideshow.multi_imagepicker.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import stickers.Sticker_Selection;

@RunWith(RobolectricTestRunner.class)
public class SlideshowFlowTest {

    /**
     * One colour per picked photo, in pick order.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /**
     * idleFor advances the main looper's clock by millis and runs the tasks that fall due in that
     * span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the row at the position of the list, once the list is laid out. */
    private static void tapRow(RecyclerView list, int position) {
        // Scrolling first binds the row; findViewHolderForAdapterPosition returns null for a row
        // that is not laid out.
        list.scrollToPosition(position);
        idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    @Config(qualifiers = "w160dp-h320dp-mdpi")
    public void photosPickedFromTheHomeScreenBecomeAnMp4WithTheMusicAndOpenInThePlayer() throws Exception {
        // The media store query near the end reads back from this registered provider.
        Robolectric.setupContentProvider(SharedScreensTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The device's player knows the length of the preview's music copy, the first ringtone.
        FlowTestSupport.playerKnows(new File(Constants.TEMP_DIRECTORY_AUDIO, "temp.mp4").getPath(), "src/main/assets/ringtones/ringtone1.mp3");

        PhotoPickerActivity picker = FlowTestSupport.startFlow(R.id.home_slideshow, PhotoPickerActivity.class);
        Intent picked = FlowTestSupport.photos(80, 60, COLORS);
        // Answers the picker's pending request for a result with the built photo pick.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        SlideShowVideoPreView preview = FlowTestSupport.follow(picker, SlideShowVideoPreView.class);

        // The preview starts once the photos are loaded, and plays.
        for (int i = 0; i < 300 && preview.dummyView2 == null; i++) {
            Thread.sleep(20);
            idle(100);
        }
        // Counting before and after one second of looper time shows the preview is animating.
        int count = preview.dummyView2.count;
        idle(1000);
        assertTrue(preview.dummyView2.count > count);
        assertEquals(View.GONE, preview.loading_layout.getVisibility());

        // A theme of each mask type through the theme list: the last one, of DummyView2, stays.
        preview.findViewById(R.id.Themes).performClick();
        // Theme rows are in THEME_EFFECTS order, so an ordinal is its row position.
        tapRow(preview.rvThemes_frag, THEME_EFFECTS.FADE.ordinal());
        DummyView fade = preview.dummyView;
        assertTrue(fade == preview.center_layout.getChildAt(0) && !(fade instanceof DummyView2));
        // A tap on the picture stops the music and the picture; a second tap starts both again.
        View picture = preview.findViewById(R.id.video_clicker);
        picture.performClick();
        count = fade.count;
        idle(1000);
        // Paused, the count stays the same over one second.
        assertEquals(count, fade.count);
        assertFalse(preview.mPlayer.isPlaying());
        picture.performClick();
        idle(1000);
        assertTrue(fade.count > count);
        assertTrue(preview.mPlayer.isPlaying());
        tapRow(preview.rvThemes_frag, THEME_EFFECTS.ZOOM_IN.ordinal());
        assertEquals(THEME_EFFECTS.ZOOM_IN, MyApplication.selectedTheme);
        // ZOOM_IN is recorded as the app-wide selected theme and shown through dummyView2.
        assertEquals(preview.dummyView2, preview.center_layout.getChildAt(0));

        // A frame through the frame list shows over the slideshow.
        preview.findViewById(R.id.frames).performClick();
        tapRow(preview.rvframes_frag, 3);
        assertEquals(R.drawable.f3, shadowOf(preview.ivFrame.getDrawable()).getCreatedFromResId());

        // Four seconds a photo: 12 s of video, longer than the 10 s track.
        preview.findViewById(androidx.loader.R.id.time).performClick();
        // Four seconds a photo over three transitions gives 12 s, shown as "00:12".
        preview.seekbarDuration.setProgress(4);
        assertEquals("00:12", preview.tvEndTime.getText().toString());

        // Back on the text screen leaves the editor running without a text.
        preview.findViewById(androidx.loader.R.id.text).performClick();
        Intent request = shadowOf(preview).getNextStartedActivity();
        Text_Activity2 textScreen = Robolectric.buildActivity(Text_Activity2.class, request).setup().get();
        textScreen.onBackPressed();
        // Forwards whatever result code and intent the back press left on the text screen.
        shadowOf(preview).receiveResult(request, shadowOf(textScreen).getResultCode(), shadowOf(textScreen).getResultIntent());
        // So does a cancel without an answer.
        shadowOf(preview).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(preview.isFinishing());
        assertEquals(0, preview.stickerView.getStickerCount());

        // A text and a sticker from their screens.
        preview.findViewById(androidx.loader.R.id.text).performClick();
        request = shadowOf(preview).getNextStartedActivity();
        textScreen = Robolectric.buildActivity(Text_Activity2.class, request).setup().get();
        ((TextView) textScreen.findViewById(R.id.main_text)).setText("Our trip");
        textScreen.findViewById(R.id.text_done).performClick();
        shadowOf(preview).receiveResult(request, Activity.RESULT_OK, shadowOf(textScreen).getResultIntent());
        preview.findViewById(R.id.sticker).performClick();
        request = shadowOf(preview).getNextStartedActivity();
        Sticker_Selection stickers = Robolectric.buildActivity(Sticker_Selection.class, request).setup().get();
        // Idling with no time advance runs due tasks so the sticker rows are laid out.
        idle(0);
        ((RecyclerView) stickers.findViewById(R.id.stickers_recycle)).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_recycle).performClick();
        shadowOf(preview).receiveResult(request, Activity.RESULT_OK, shadowOf(stickers).getResultIntent());
        assertEquals(2, preview.stickerView.getStickerCount());

        // Done renders every frame; the progress shows in percent, then the player opens the video.
        FlowTestSupport.press(preview.done_main);
        // Up to 1200 rounds of 50 ms real sleep and 100 ms of looper time while frames render.
        for (int i = 0; i < 1200 && preview.video_file == null; i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertEquals("100 %", preview.text_percentage.getText().toString());
        // One more second of looper time comes before the player start is checked.
        idle(1000);
        Intent play = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        String path = play.getStringExtra(Intent.EXTRA_TEXT);
        Cursor videos = preview.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        assertTrue(videos.moveToFirst());
        // The saved path must match the DATA column of the first video row in the media store.
        assertEquals(path, videos.getString(0));
        assertEquals(Constants.APP_DIRECTORY.getAbsolutePath(), new File(path).getParent());

        // (4 photos - 1) x 4 seconds at 30 frames a second, with the music.
        assertEquals("30/1,360", FlowTestSupport.run("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
                "-show_entries", "stream=r_frame_rate,nb_read_frames", "-of", "csv=p=0", path));
        // The music plays to the end.
        assertEquals(12, Double.parseDouble(FlowTestSupport.probe(path, "a", "duration")), 0.3);
        // The preview closes itself once it has handed the video to the player.
        assertTrue(preview.isFinishing());

        // The first frame: the first photo under the chosen frame's border and the sticker.
        File first = new File(preview.getCacheDir(), "first.png");
        // -y lets ffmpeg overwrite a first.png left by an earlier run.
        FlowTestSupport.run("ffmpeg", "-v", "error", "-y", "-i", path, "-frames:v", "1", first.getPath());
        Bitmap frame = BitmapFactory.decodeFile(first.getPath());
        assertTrue(Color.blue(frame.getPixel(3, 3)) > 180 && Color.red(frame.getPixel(3, 3)) < 120);
        assertTrue(Color.red(frame.getPixel(80, 20)) > 200 && Color.green(frame.getPixel(80, 20)) < 60);
        assertTrue(Color.green(frame.getPixel(80, 80)) > 80);
    }
}
