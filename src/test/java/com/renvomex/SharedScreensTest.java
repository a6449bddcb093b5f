/*
 * Tests single screens directly, without going through the launcher: cropping with and without a
 * square ratio, the text styler, the device music list, the video player with sharing, and the
 * creations gallery. Each test builds its screen with Robolectric from a hand-made intent, acts on
 * the views or statics the screen exposes, and checks the recorded result code, the result intent
 * or static output such as CropActivity.croppedImage. MediaStoreProvider is registered under the
 * media store's authority and keeps rows in memory, so tests can seed it with insert and read back
 * what the app wrote.
 */
package com.renvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.bravarel.photo.videomaker.R;
import com.renvomex.slideshow.activity.VideoPlayActivity;

import creations.New_Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {

    /** Writes a PNG whose columns are split evenly between the colours, top half then bottom half. */
    private static Uri image(int width, int height, int[] top, int[] bottom) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < top.length; i++) {
            // Column bounds are computed in float, so every column is covered even when the width
            // is not divisible by the colour count; 200 wide with two colours gives 0–100 and
            // 100–200.
            float left = (float) width * i / top.length, right = (float) width * (i + 1) / top.length;
            paint.setColor(top[i]);
            canvas.drawRect(left, 0, right, height / 2f, paint);
            paint.setColor(bottom[i]);
            canvas.drawRect(left, height / 2f, right, height, paint);
        }
        // The name includes the width, so images of different widths do not overwrite each other.
        File file = new File(Environment.getExternalStorageDirectory(), "picked" + width + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    private static CropActivity crop(Uri uri, boolean ratio) {
        // croppedImage is static and outlives each activity, so it is cleared first; otherwise an
        // earlier result would look like this crop's output.
        CropActivity.croppedImage = null;
        // ratio true asks for the square frame.
        Intent intent = new Intent().setData(uri).putExtra("ratio", ratio);
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    private static void drag(CropActivity.CropView view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // Down, one move and up share one timestamp; the single move carries the whole
        // displacement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void assertFilled(Bitmap bitmap, int color) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Samples near the top left, at the centre and near the bottom right, a few pixels in from
        // the edges.
        assertEquals(color, bitmap.getPixel(2, 2));
        assertEquals(color, bitmap.getPixel(w / 2, h / 2));
        assertEquals(color, bitmap.getPixel(w - 3, h - 3));
    }

    @Test
    public void cropGivesTheFramedAreaAfterSizingAndMoving() throws Exception {
        CropActivity activity = crop(image(200, 200, new int[]{Color.RED, Color.GREEN}, new int[]{Color.BLUE, Color.YELLOW}), false);
        CropActivity.CropView view = (CropActivity.CropView) activity.findViewById(R.id.crop_view);
        // The lower right corner is dragged to the centre: the frame holds the red quarter.
        drag(view, view.frame.right - 1, view.frame.bottom - 1, view.image.centerX(), view.image.centerY());
        // A drag past the right edge stops the frame at the edge, over the green quarter.
        drag(view, view.frame.centerX(), view.frame.centerY(), view.frame.centerX() + view.image.width(), view.frame.centerY());
        // Done must set RESULT_OK and write croppedImage, both checked below.
        activity.findViewById(R.id.crop_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A delta of 1 allows for rounding when the frame is mapped back to image pixels.
        assertEquals(100, CropActivity.croppedImage.getWidth(), 1);
        assertEquals(100, CropActivity.croppedImage.getHeight(), 1);
        assertFilled(CropActivity.croppedImage, Color.GREEN);
    }

    @Test
    public void squareRatioCentresAndKeepsTheFrameSquare() throws Exception {
        int[] thirds = {Color.RED, Color.GREEN, Color.BLUE};
        // Three 100-wide thirds, the same top and bottom, so the middle third is green where a
        // centred square frame lands.
        CropActivity activity = crop(image(300, 100, thirds, thirds), true);
        CropActivity.CropView view = (CropActivity.CropView) activity.findViewById(R.id.crop_view);
        // Only the width is dragged smaller; the height follows it.
        drag(view, view.frame.right - 1, view.frame.bottom - 1, view.frame.centerX(), view.frame.bottom - 1);
        activity.findViewById(R.id.crop_done).performClick();

        // The frame starts as a centred square 100 across, and moving its right edge to its centre
        // leaves about 50; the height must then match exactly.
        assertEquals(50, CropActivity.croppedImage.getWidth(), 1);
        assertEquals(CropActivity.croppedImage.getWidth(), CropActivity.croppedImage.getHeight());
        // Still green: the shrunken frame stays inside the middle third.
        assertFilled(CropActivity.croppedImage, Color.GREEN);
    }

    @Test
    public void cancelledCropOrTextGivesNothing() throws Exception {
        CropActivity cropActivity = crop(image(200, 200, new int[]{Color.RED}, new int[]{Color.RED}), false);
        cropActivity.onBackPressed();
        assertTrue(cropActivity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropActivity).getResultCode());
        // crop cleared croppedImage, so null shows that cancelling wrote nothing.
        assertNull(CropActivity.croppedImage);

        Text_Activity2 textActivity = Robolectric.buildActivity(Text_Activity2.class).setup().get();
        textActivity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(textActivity).getResultCode());
        // The default of true would fail the check if the extra were missing, so false must really
        // be set on cancel.
        assertFalse(shadowOf(textActivity).getResultIntent().getBooleanExtra(Constants.textview, true));
    }

    @Test
    public void textEditorReturnsTheStyledText() {
        Text_Activity2 activity = Robolectric.buildActivity(Text_Activity2.class).setup().get();
        // mainText is static, so the test sets it directly and later reads the styled result back
        // from it.
        Text_Activity2.mainText.setText("Happy Birthday");
        SeekBarColorPicker colour = (SeekBarColorPicker) activity.findViewById(R.id.text_colour);
        // The picker's last position must give white, as asserted below.
        colour.setProgress(colour.getMax());
        SeekBarColorPicker strokeColour = (SeekBarColorPicker) activity.findViewById(R.id.stroke_colour);
        // Halfway along, the expected stroke colour is whatever the picker's own getColor gives
        // for that position.
        strokeColour.setProgress(strokeColour.getMax() / 2);
        ((SeekBar) activity.findViewById(R.id.stroke_width)).setProgress(6);
        ((LinearLayout) activity.findViewById(R.id.font_list)).getChildAt(2).performClick();
        ((SeekBar) activity.findViewById(R.id.radius)).setProgress(4);
        activity.findViewById(R.id.text_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getExtras().getBoolean(Constants.textview));
        Text_Activity2.StyledText text = Text_Activity2.mainText;
        assertEquals("Happy Birthday", text.getText().toString());
        assertEquals(Color.WHITE, text.getColor());
        assertEquals(strokeColour.getColor(strokeColour.getMax() / 2), text.getStrokeColor());
        assertEquals(6f, text.getStrokeWidth(), 0);
        assertEquals(FontCache.getTypeface("f3.ttf", activity), text.getTypeface());
        assertEquals(4f, text.getShadowRadius(), 0);
        // The outline paints pixels around the letters that the fill alone leaves empty.
        int outlined = painted(text);
        // Redrawing with no stroke gives the fill-only count for comparison.
        text.setStrokeWidth(0);
        assertTrue(outlined > painted(text));
    }

    private static int painted(Text_Activity2.StyledText text) {
        Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The bitmap starts fully transparent, so any pixel the text touched counts.
                count += bitmap.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void musicListMakesTheTappedTrackCurrent() {
        // The row must exist before the screen is built, since setup() runs its creation.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, "Song");
        song.put(MediaStore.Audio.Media.DATA, "/music/song.mp3");
        song.put(MediaStore.Audio.Media.DURATION, 61000L);
        media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        SDcard_music_list_activity2 activity = Robolectric.buildActivity(SDcard_music_list_activity2.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // performItemClick needs a row view, which the adapter builds for position 0 with nothing
        // to recycle.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The tap must make this song the application's current music, with its length from the
        // DURATION column.
        assertEquals("/music/song.mp3", MyApplication.getInstance().getMusicData().track_data);
        assertEquals(61000L, MyApplication.getInstance().getMusicData().track_duration);
        assertEquals("Song", SDcard_music_list_activity2.selectedSdCardMusicFile.track_Title);
    }

    @Test
    public void playerPlaysTheVideoAndSharesItsMediaUri() {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The editor passes the path as EXTRA_TEXT; the preview further down uses a videoUrl extra
        // instead.
        Intent editorIntent = new Intent().putExtra(Intent.EXTRA_TEXT, "/videos/made.mp4");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, editorIntent).setup().get();
        VideoView video = (VideoView) activity.findViewById(R.id.video_view);
        assertEquals("/videos/made.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        // Not yet in the media store: the share adds it; the second share finds that row.
        activity.findViewById(R.id.video_share).performClick();
        activity.findViewById(R.id.video_share).performClick();
        assertEquals(1, media.table(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).size());
        // Each share starts one activity; the first is discarded and the second is the chooser
        // whose EXTRA_INTENT holds the send.
        shadowOf(activity).getNextStartedActivity();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream must be the row's content URI; the provider numbers rows from 1, so the only
        // row is id 1.
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), share.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent previewIntent = new Intent().putExtra("videoUrl", "/DJVideos/videos/MyVideo_1.mp4");
        activity = Robolectric.buildActivity(VideoPlayActivity.class, previewIntent).setup().get();
        assertEquals("/DJVideos/videos/MyVideo_1.mp4", shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoPath());
    }

    @Test
    public void creationsListTheMadeVideosNewestFirst() throws Exception {
        File slideshows = new File(Environment.getExternalStorageDirectory().getPath() + "/DJVideos/videos");
        // Videos from three folders plus dummy.mp3; the modification times 1000, 3000, 2000 and
        // 4000 s set the expected order.
        File[] made = {new File(Constants.birthday_creation, "old.mp4"), new File(Constants.APP_DIRECTORY, "newest.mp4"),
                new File(slideshows, "middle.mp4"), new File(Constants.APP_DIRECTORY, "dummy.mp3")};
        for (int i = 0; i < made.length; i++) {
            made[i].getParentFile().mkdirs();
            made[i].createNewFile();
            // setLastModified takes milliseconds, hence the factor of 1000.
            made[i].setLastModified(new long[]{1000, 3000, 2000, 4000}[i] * 1000);
        }
        New_Gallery activity = Robolectric.buildActivity(New_Gallery.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);

        // Three entries: the .mp3 is left out even though it is the newest file.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("newest.mp4", list.getAdapter().getItem(0));
        assertEquals("middle.mp4", list.getAdapter().getItem(1));
        assertEquals("old.mp4", list.getAdapter().getItem(2));
        // Tapping the first row must open the player with the newest video's full path.
        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(made[1].getAbsolutePath(), play.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The device's media store, which is host here: it keeps inserted rows by table and answers "column=?" selections. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows are kept by the URI's path, so every URI with the same path shares one table.
         */
        private final Map<String, List<ContentValues>> tables = new HashMap<String, List<ContentValues>>();

        /**
         * Creates the list on first access and returns the live list, so a list fetched earlier
         * also shows later inserts.
         */
        List<ContentValues> table(Uri uri) {
            if (!tables.containsKey(uri.getPath())) {
                tables.put(uri.getPath(), new ArrayList<ContentValues>());
            }
            return tables.get(uri.getPath());
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has exactly the requested columns, in the requested order.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<ContentValues> rows = table(uri);
            for (int i = 0; i < rows.size(); i++) {
                // Only "column=?" selections with one argument are understood, and the column is
                // the text before '='. A row whose value differs is skipped, as is one without the
                // column, since equals(null) is false.
                if (selection != null && !selectionArgs[0].equals(rows.get(i).getAsString(selection.substring(0, selection.indexOf('='))))) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // _ID is not stored; it is the row's 1-based position, matching the id insert
                    // returned.
                    row[c] = MediaStore.MediaColumns._ID.equals(projection[c]) ? i + 1 : rows.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            table(uri).add(values);
            // The new id is the list's size after adding, so the first insert gets 1 and the
            // second 2; delete removes nothing, so the ids stay stable.
            return ContentUris.withAppendedId(uri, table(uri).size());
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * delete and update change no rows and report 0.
         */
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
