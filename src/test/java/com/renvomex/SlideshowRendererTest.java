/*
 * Tests the slideshow preview on four solid-colour photos that setup writes as PNGs and adds to
 * the application's selected-image list, which must be filled before the activity starts. Time
 * moves only when a test idles the paused main looper. So ticks, track changes and seeks are
 * driven by hand, then read back from the activity's public fields or from pixels of frames drawn
 * off-screen. The save test checks the written video by running ffprobe and ffmpeg as external
 * tools.
 */
package com.renvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renvomex.slideshow.activity.SlideShowVideoPreView;
import com.renvomex.slideshow.video_maker.data.ImageData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SlideshowRendererTest {

    /**
     * Photo i is written as i.png and added i-th, so the centre of photo k is COLORS[k]; the tests
     * rely on red, then green, then blue.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private SlideShowVideoPreView activity;

    @Before
    public void startPreviewOfFourPhotos() throws Exception {
        Robolectric.setupContentProvider(SharedScreensTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The device's player stands in here, with the length ffprobe reads from the first ringtone.
        FlowTestSupport.playerKnows(new File(Constants.TEMP_DIRECTORY_AUDIO, "temp.mp4").getPath(), "src/main/assets/ringtones/ringtone1.mp3");
        // Emptied first so the list holds exactly the four photos added below, which the tick
        // counts in the tests assume.
        MyApplication.getInstance().getSelectedImages().clear();
        for (int i = 0; i < COLORS.length; i++) {
            Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            photo.eraseColor(COLORS[i]);
            File file = new File(Environment.getExternalStorageDirectory(), i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            ImageData image = new ImageData();
            image.imagePath = file.getPath();
            MyApplication.getInstance().getSelectedImages().add(image);
        }
        activity = start();
    }

    /**
     * Sets up the activity, then polls up to 300 times until dummyView2 is set, each time
     * advancing the looper 100 ms and sleeping 10 ms of real time for background work; it fails
     * with a message if the view never appears.
     */
    private static SlideShowVideoPreView start() throws Exception {
        SlideShowVideoPreView preview = Robolectric.buildActivity(SlideShowVideoPreView.class).setup().get();
        for (int i = 0; i < 300 && preview.dummyView2 == null; i++) {
            idle(100);
            Thread.sleep(10);
        }
        assertNotNull("the preview starts", preview.dummyView2);
        return preview;
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then; with 0 it
     * runs only tasks already due.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static Bitmap draw(DummyView view, int count) {
        view.setCount(count);
        Bitmap frame = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame;
    }

    private static int centre(Bitmap frame) {
        return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
    }

    @Test
    public void thirtyTicksAPhotoAtTheChosenSecondsThenItStopsAtTheEnd() {
        DummyView2 view = activity.dummyView2;
        MediaPlayer track = activity.mPlayer;
        activity.seekbarDuration.setProgress(4);
        // The track of the old length stops; the new one plays.
        assertFalse(track.isPlaying());
        idle(500);
        view.setCount(0);
        // 30 ticks of 4000 / 30 ms
        idle(30 * (4000 / 30));
        // 4000 / 30 is 133 in integer maths, so idling 30 x 133 = 3990 ms runs exactly 30 ticks
        // and stops just short of a 31st.
        assertEquals(30, view.count);
        assertEquals("00:04", activity.tvTime.getText().toString());

        // 4 photos make (4 - 1) x 30 ticks; the last one rewinds and pauses.
        view.setCount(88);
        // At about 133 ms a tick, 1000 ms gives 7 more ticks, carrying tick 88 past the end at
        // tick 90.
        idle(1000);
        // Reaching the end sets the count back to 0 and leaves both the view and lockRunnable
        // paused.
        assertEquals(0, view.count);
        assertTrue(view.paused);
        assertTrue(activity.lockRunnable.isPause());
    }

    @Test
    public void itWaitsWithTheLoaderShownWhileTheNextPhotoIsLoading() {
        DummyView2 view = activity.dummyView2;
        ArrayList<Bitmap> loaded = new ArrayList<>(view.frameBitmaps);
        view.frameBitmaps.subList(2, 4).clear();
        view.setCount(28);
        // With only the first two photos loaded, 1000 ms would allow several ticks, yet the count
        // stops at 29, one past the start, while the loader shows.
        idle(1000);
        assertEquals(29, view.count);
        assertEquals(View.VISIBLE, activity.flLoader.getVisibility());

        view.frameBitmaps.clear();
        view.frameBitmaps.addAll(loaded);
        // Once the bitmaps are back, 100 ms is enough for ticks to resume and for the loader to be
        // set to INVISIBLE rather than GONE.
        idle(100);
        assertTrue(view.count > 29);
        assertEquals(View.INVISIBLE, activity.flLoader.getVisibility());
    }

    @Test
    public void setCountSeeksToThePhotoOfThatTick() {
        // With 30 ticks a photo, tick 45 falls in the second photo's span and 75 in the third's;
        // going back to 0 after 75 checks that seeking works backwards too.
        assertEquals(Color.GREEN, centre(draw(activity.dummyView2, 45)));
        assertEquals(Color.BLUE, centre(draw(activity.dummyView2, 75)));
        assertEquals(Color.RED, centre(draw(activity.dummyView2, 0)));
    }

    @Test
    public void draggingTheSeekBarMovesThePictureAndTheMusicToThatTime() {
        activity.onStartTrackingTouch(activity.seekBar);
        // 3 s at 2 s a photo: tick 45
        activity.seekBar.setProgress(3000);
        assertEquals(45, activity.dummyView2.count);
        // Runs the tasks already due before the player is read, which must then stand at 3000 ms,
        // the same time as the bar.
        idle(0);
        assertEquals(3000, activity.mPlayer.getCurrentPosition());
    }

    @Test
    public void threePhotosStartThePreviewToo() throws Exception {
        // Drops the yellow photo so a second activity starts with three; start already asserts the
        // preview view exists, and the gone loading layout shows loading finished.
        MyApplication.getInstance().getSelectedImages().remove(3);
        assertEquals(View.GONE, start().loading_layout.getVisibility());
    }

    @Test
    public void eachThemeShowsInTheViewOfItsMaskTypeAndBringsInTheNextPhoto() {
        // A view holder made with a throwaway FrameLayout parent and bound at the theme's ordinal
        // makes the click act like tapping that theme in the list.
        RecyclerView.Adapter adapter = activity.rvThemes_frag.getAdapter();
        for (THEME_EFFECTS theme : THEME_EFFECTS.values()) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
            adapter.bindViewHolder(holder, theme.ordinal());
            holder.itemView.performClick();
            assertEquals(theme, MyApplication.selectedTheme);
            View shown = activity.center_layout.getChildAt(0);
            assertEquals(theme.getMaskType() == 2, shown instanceof DummyView2);
            DummyView view = (DummyView) shown;
            // Tick 15 must still show the first photo and tick 30 the second, while tick 25
            // differs from both, so the change between photos is drawn before tick 30.
            Bitmap still = draw(view, 15);
            Bitmap moving = draw(view, 25);
            Bitmap next = draw(view, 30);
            assertEquals(Color.RED, centre(still));
            assertEquals(Color.GREEN, centre(next));
            assertFalse(theme.name(), moving.sameAs(still));
            assertFalse(theme.name(), moving.sameAs(next));
        }
    }

    @Test
    public void saveRecordsEveryFrameUnderTheOverlayWithTheMusicThenReportsTheFile() throws Exception {
        // A full-size transparent overlay with only a 20 x 20 white square in the top-left corner,
        // so one frame can show both the overlay and the photo under it.
        Bitmap overlay = Bitmap.createBitmap(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas corner = new Canvas(overlay);
        corner.clipRect(0, 0, 20, 20);
        corner.drawColor(Color.WHITE);
        MyApplication.frame_sticker_pic = overlay;
        activity.startViews();
        // Recording runs off the main thread; up to 600 rounds of 100 ms looper time and 20 ms of
        // sleep wait for video_file to be set.
        for (int i = 0; i < 600 && activity.video_file == null; i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertNotNull("the file is reported", activity.video_file);
        assertEquals("100 %", activity.text_percentage.getText().toString());

        String path = activity.video_file.getPath();
        String streams = FlowTestSupport.run("ffprobe", "-v", "error", "-count_frames", "-show_entries", "stream=codec_type,nb_read_frames", "-of", "csv=p=0", path);
        // (4 photos - 1) x 2 seconds x 30 frames a second
        assertTrue(streams, streams.contains("video,180"));
        assertTrue(streams, streams.contains("audio"));

        File first = new File(activity.getCacheDir(), "first.png");
        FlowTestSupport.run("ffmpeg", "-v", "error", "-y", "-i", path, "-frames:v", "1", first.getPath());
        Bitmap frame = BitmapFactory.decodeStream(new FileInputStream(first));
        // Pixel (5, 5) lies in the white square and the centre in the red photo; thresholds
        // instead of exact colours allow for lossy encoding.
        assertTrue(Color.red(frame.getPixel(5, 5)) > 200 && Color.blue(frame.getPixel(5, 5)) > 200);
        assertTrue(Color.red(centre(frame)) > 200 && Color.green(centre(frame)) < 60);
    }
}
