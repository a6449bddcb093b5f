/*
 * End-to-end Robolectric tests of the photo-to-video path, from home through PreviewActivity's
 * editing tools to the ffmpeg export. The main looper and the choreographer are driven by hand,
 * and export moves the system clock 125 ms at a time so the preview's frame captures come at the
 * rate ffmpeg expects. MeasuringMediaStore, set up as the media-store provider, registers each
 * inserted file's real duration with the shadow metadata reader; the failure test sets up a
 * provider that registers nothing. The MP4 produced is decoded to raw RGB and scanned for the
 * three photo colours to check slide order, photo shape and background.
 */
package com.bravarel.photo.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.model.Image;
import com.renvomex.Constants;
import com.renvomex.SharedScreensTest;
import com.renvomex.slideshow.activity.VideoPlayActivity;

import com.renvomex.FlowTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import creations.New_Gallery;
import stickers.Sticker_Selection;

@RunWith(RobolectricTestRunner.class)
public class PhotoToVideoFlowTest {

    /**
     * From the launcher: three picked photos of different shapes play as a slideshow with the first
     * music sample; a theme, background, frame, sticker, text and duration are chosen; Create video
     * captures the preview and ffmpeg writes an MP4 with the cut music, which the player screen
     * then opens and home's "My creations" lists.
     */
    @Test
    public void pickedPhotosBecomeAVideoWithTheCutMusic() throws Exception {
        // Animation frames run only as the test moves the clock, as on a device.
        ShadowChoreographer.setPaused(true);
        // Every insert the app makes into the media store goes through this provider.
        Robolectric.setupContentProvider(MeasuringMediaStore.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        home.findViewById(R.id.home_photo_to_video).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // Sizes pair in order with the colours: a blue 300×300 square, a green 300×400 portrait
        // and a red 400×300 landscape photo.
        Intent picked = FlowTestSupport.photos(new int[][]{{300, 300}, {300, 400}, {400, 300}}, Color.BLUE, Color.GREEN, Color.RED);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, picked);
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), start.getComponent().getClassName());

        // The device's player and metadata reader answer with the sample's real length.
        String sample = start.getStringExtra("audio_sample");
        FlowTestSupport.playerKnows(sample, sample);
        // Registered for the sample's file Uri so the preview can read how long the music is.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.fromFile(new File(sample))), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(FlowTestSupport.durationMs(sample)));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, start).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 1.5 s of main-thread time lets the preview start the music and its first slide.
        looper.idleFor(Duration.ofMillis(1500));
        assertTrue(preview.mediaPlayer.isPlaying());
        assertEquals(1, preview.count);

        // Row 4 of the theme list; the tap below must select "Zoom", so that is the theme at this
        // position.
        View zoom = row(preview, R.id.rvPreviewThemes1, 4);
        RecyclerView themes = preview.findViewById(R.id.rvPreviewThemes1);
        long now = SystemClock.uptimeMillis();
        // The row's left and top are relative to the list, which is the frame the list's touch
        // events use, so x and y are the row's centre.
        float x = zoom.getLeft() + zoom.getWidth() / 2f, y = zoom.getTop() + zoom.getHeight() / 2f;
        themes.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        themes.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("Zoom", preview.animation);

        preview.findViewById(R.id.addbgs).performClick();
        // Background row 3, whose image Constants.a[3] is checked against the video's first frame
        // further down.
        row(preview, R.id.bgs_scroll, 3).findViewById(R.id.img_id).performClick();
        preview.findViewById(R.id.addframes).performClick();
        row(preview, R.id.frames_scroll, 2).findViewById(R.id.img_id).performClick();
        assertNotNull(((ImageView) preview.findViewById(R.id.frame_image)).getDrawable());

        preview.findViewById(R.id.addstickers).performClick();
        // The sticker tool starts Sticker_Selection for a result. The test builds that activity
        // itself and hands its result back to the preview, since the shadow does not run it.
        ShadowActivity.IntentForResult stickerPick = shadowOf(preview).getNextStartedActivityForResult();
        Sticker_Selection selection = Robolectric.buildActivity(Sticker_Selection.class, stickerPick.intent).setup().get();
        row(selection, R.id.stickers_recycle, 3).findViewById(R.id.iv_recycle).performClick();
        shadowOf(preview).receiveResult(stickerPick.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());

        preview.findViewById(R.id.addtext).performClick();
        // The most recent dialog is the text entry the add-text button just opened.
        Dialog textDialog = ShadowDialog.getLatestDialog();
        ((EditText) textDialog.findViewById(R.id.edittext_dialog)).setText("Holiday");
        textDialog.findViewById(R.id.donetext_button).performClick();
        row(preview, R.id.text_scroll, 2).findViewById(R.id.font_text).performClick();
        ColorPickerSeekBar textColour = preview.findViewById(R.id.text_color);
        // The same progress is passed to getColor below, so the expected colour comes from the bar
        // itself rather than from a constant.
        textColour.setProgress(textColour.getMax() * 2 / 7);
        // 100 ms of main-thread time lets the restyled text be drawn.
        looper.idleFor(Duration.ofMillis(100));
        // The picked sticker and the text each count as one sticker.
        assertEquals(2, preview.sticker_view.getStickerCount());
        assertTrue(countPixels(preview.sticker_view, textColour.getColor(textColour.getMax() * 2 / 7)) > 0);

        preview.findViewById(R.id.duration).performClick();
        ((SeekBar) preview.findViewById(R.id.seekbarDuration)).setProgress(0);
        assertEquals(1000, preview.slideDuration);

        preview.findViewById(R.id.toolbarCreateVideo).performClick();
        // Captures continue until the preview has set FileUrl.
        export(preview, () -> preview.FileUrl.isEmpty());
        // After capture, waits up to 60 s of real time for the preview to finish. Posted
        // main-thread work runs between short sleeps, so background work can move on.
        long deadline = System.currentTimeMillis() + 60000;
        while (!preview.isFinishing() && System.currentTimeMillis() < deadline) {
            looper.idle();
            Thread.sleep(50);
        }

        Intent played = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), played.getComponent().getClassName());
        String video = played.getStringExtra("videoUrl");
        assertTrue(video, video.matches(".*/DJVideos/videos/MyVideo_\\d+\\.mp4"));
        // Exactly one 500×500 video stream followed by one audio stream.
        assertEquals("video,500,500\naudio", FlowTestSupport.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height", "-of", "csv=p=0", video));
        // 3 slides of 1000 ms each, within 500 ms.
        assertEquals(3000, FlowTestSupport.durationMs(video), 500);
        // The frames follow the slideshow, each photo keeping its shape, and show no editing border.
        byte[] pixels = FlowTestSupport.output("ffmpeg", "-v", "error", "-i", video, "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // An rgb24 frame takes 500 × 500 × 3 = 750000 bytes.
        int frameBytes = 500 * 500 * 3, white = 0;
        Set<Integer> distinct = new HashSet<>();
        int[][] widest = new int[3][2];
        String order = "";
        // Only whole frames are read; a shorter trailing piece is skipped.
        for (int f = 0; f + frameBytes <= pixels.length; f += frameBytes) {
            // A frame hash per frame; more than 10 different ones shows the picture moves rather
            // than standing still.
            distinct.add(Arrays.hashCode(Arrays.copyOfRange(pixels, f, f + frameBytes)));
            int[][] box = {{500, 500, -1, -1}, {500, 500, -1, -1}, {500, 500, -1, -1}};
            for (int i = 0; i < 500 * 500; i++) {
                int p = f + i * 3;
                white += (pixels[p] & 0xff) > 225 && (pixels[p + 1] & 0xff) > 225 && (pixels[p + 2] & 0xff) > 225 ? 1 : 0;
                for (int c = 0; c < 3; c++) {
                    // Channel c counts when it is above 200 and the other two are below 80: c 0 is
                    // red, 1 green and 2 blue. For example, (230, 40, 30) counts for red.
                    if ((pixels[p + c] & 0xff) > 200 && (pixels[p + (c + 1) % 3] & 0xff) < 80 && (pixels[p + (c + 2) % 3] & 0xff) < 80) {
                        // The box keeps min x, min y, max x, max y, where i % 500 is the column
                        // and i / 500 the row.
                        box[c] = new int[]{Math.min(box[c][0], i % 500), Math.min(box[c][1], i / 500), Math.max(box[c][2], i % 500), Math.max(box[c][3], i / 500)};
                    }
                }
            }
            for (int c = 0; c < 3; c++) {
                // widest keeps, for each colour, the largest box width and height seen in any
                // frame.
                widest[c] = new int[]{Math.max(widest[c][0], box[c][2] - box[c][0]), Math.max(widest[c][1], box[c][3] - box[c][1])};
                // A colour letter is added the first time its box is over 50 pixels wide. An unset
                // box gives -1 - 500 = -501, so it never counts.
                order += box[c][2] - box[c][0] > 50 && order.indexOf("RGB".charAt(c)) < 0 ? "RGB".charAt(c) : "";
            }
        }
        // Blue, then green, then red: the photos appear in the order they were picked.
        assertEquals("BGR", order);
        assertTrue(distinct.size() > 10);
        assertEquals(0, white);
        // The square photo fills the square inside the frame's border; the 3:4 one is 375 wide.
        assertEquals(widest[2][0], widest[2][1], 4);
        // The green 300×400 photo scaled to 500 high is 500 × 300 / 400 = 375 wide.
        assertEquals(375, widest[1][0], 8);
        // Before the first photo zooms in, the frame shows the chosen background.
        int background = BitmapFactory.decodeResource(context.getResources(), Constants.a[3]).getPixel(64, 64);
        for (int c = 0; c < 3; c++) {
            // Column 60 of row 250 in the first frame is byte (250 × 500 + 60) × 3 = 375180.
            // Channel c is compared with the ARGB int shifted right by 16, 8 or 0, within 8 for
            // compression.
            assertEquals((background >> (16 - 8 * c)) & 0xFF, (pixels[(250 * 500 + 60) * 3 + c] & 0xff), 8);
        }
        // The first notification posted is the one that reports the finished export.
        Notification done = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Video is Created.", done.extras.getString(Notification.EXTRA_TEXT));

        // Home's "My creations" lists the new video first.
        home.findViewById(R.id.home_creations).performClick();
        // New_Gallery sorts by modification time with the newest first, so the new video must be
        // item 0.
        ListView creations = FlowTestSupport.follow(home, New_Gallery.class).findViewById(R.id.list);
        assertEquals(new File(video).getName(), creations.getAdapter().getItem(0));
    }

    /**
     * Photos deleted from disk after picking are skipped, and an export whose cut music has no
     * readable length closes its dialog and says so instead of waiting forever.
     */
    @Test
    public void missingPhotosAreSkippedAndAFailedExportClosesItsDialog() throws Exception {
        ShadowChoreographer.setPaused(true);
        // This media store doesn't measure what is added, so the cut music's length reads null.
        Robolectric.setupContentProvider(SharedScreensTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.home_photo_to_video).performClick();
        // Three square 300×300 photos.
        Intent picked = FlowTestSupport.photos(300, 300, Color.BLUE, Color.GREEN, Color.RED);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, picked);
        Intent start = shadowOf(home).getNextStartedActivity();
        // Deletes the second and third photos, leaving only the first on disk.
        for (Image gone : start.<Image>getParcelableArrayListExtra("images").subList(1, 3)) {
            assertTrue(new File(gone.getPath()).delete());
        }
        FlowTestSupport.playerKnows(start.getStringExtra("audio_sample"), start.getStringExtra("audio_sample"));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, start).setup().get();

        preview.findViewById(R.id.toolbarCreateVideo).performClick();
        // Captures continue until isShowing turns false.
        export(preview, preview::isShowing);
        assertFalse(preview.isShowing());
        assertEquals(View.GONE, preview.findViewById(R.id.loadinglayout).getVisibility());
        assertEquals("Video creation failed", ShadowToast.getTextOfLatestToast());
        // Null means the failed export started no activity, so no player opens.
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    /** Moves the clock while the export goes on: one capture each 125 ms, the 8 frames a second that ffmpeg is told. */
    private static void export(PreviewActivity preview, BooleanSupplier going) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Also stops once the shadow clock passes 60000 ms, so a stuck export cannot loop forever.
        while (going.getAsBoolean() && SystemClock.uptimeMillis() < 60000) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(125));
            // imgname counts captures; the inner loop runs main-thread tasks one at a time until
            // it changes, the export stops, or no work is left.
            int frame = PreviewActivity.imgname;
            while (PreviewActivity.imgname == frame && going.getAsBoolean() && !looper.isIdle()) {
                looper.runOneTask();
                // The first slide starts t1, which hands the first capture to the main thread.
                preview.t1.join();
            }
        }
    }

    /** Scrolls the list to the row, lays it out and returns the row's view. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        // 100 ms of main-thread time lets the scroll and the layout pass run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Gives null, failing with a NullPointerException, if the row was not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts pixels that equal the colour exactly, alpha included, after drawing the view into a
     * bitmap of its size; the view must be laid out.
     */
    private static int countPixels(View view, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count;
    }

    /** The device's media store, whose metadata reader answers with the real length of each file added to it. */
    public static class MeasuringMediaStore extends SharedScreensTest.MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The parent stores the row; the duration is then registered under the content Uri it
            // returns, measured from the path in the DATA column.
            Uri row = super.insert(uri, values);
            try {
                ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(getContext(), row),
                        MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(FlowTestSupport.durationMs(values.getAsString(MediaStore.MediaColumns.DATA))));
            } catch (Exception e) {
                // insert cannot throw checked exceptions, so a measuring failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
            return row;
        }
    }
}
