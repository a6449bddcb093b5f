/*
 * Drives the app's screens the way a user would, under Robolectric. Each helper reads the next
 * intent the current screen started, builds that activity from it, acts on its views and hands the
 * result back with receiveResult. getNextStartedActivity consumes started intents one at a time,
 * so the helpers must be called in the order the screens start activities. ffmpeg's tools run as
 * real processes to measure and check media files, and the measured lengths are given to
 * Robolectric's media player so the app sees them. Photos are written to the root of external
 * storage.
 */
package com.renvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravarel.photo.videomaker.R;
import com.renvomex.slideshow.activity.VideoPlayActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stickers.Sticker_Selection;

/**
 * The steps that the birthday, love and picture-in-picture flow tests share: the app is started
 * from its launcher intent, the system photo picker is answered with a photo the test made, and
 * the editor's theme view is drawn until its recording is written.
 */
public class FlowTestSupport {

    /** Starts the app from the launcher intent, presses the home button and opens the screen it starts. */
    public static <T extends Activity> T startFlow(int homeButton, Class<T> screen) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class comes from the manifest's launch intent, so the flow starts wherever
        // the app declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        home.findViewById(homeButton).performClick();
        return follow(home, screen);
    }

    /** Opens the screen that from started last, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // This takes the started intent off the shadow's list, so each one is read only once; if
        // nothing was started, next is null and the line below throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only the component's class name is compared, since that is all the intent carries.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Clicks the view and ends the bounce animation whose end carries the click's work. */
    public static void press(View view) {
        view.performClick();
        Animation animation = view.getAnimation();
        // Views without an animation skip straight to idling.
        if (animation != null) {
            long now = SystemClock.uptimeMillis();
            // The first call fixes the animation's start time at now; the second, a minute later,
            // is past any end, so the end listener fires without waiting.
            animation.getTransformation(now, new Transformation());
            animation.getTransformation(now + 60000, new Transformation());
        }
        // Runs whatever the animation's end posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo on the device: red on the left, blue on the right. */
    public static Uri photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        // The right 150 columns turn blue, so a mirrored or cropped image shows up in the colours.
        new Canvas(bitmap).drawRect(150, 0, 300, 300, paint);
        // The name is the same on every call, so a later photo overwrites an earlier one.
        File file = new File(Environment.getExternalStorageDirectory(), "flow_photo.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** The system picker's answer of several photos, width x height, one solid colour each. */
    public static Intent photos(int width, int height, int... colours) throws Exception {
        // A single size is wrapped, and i % 1 is always 0, so every photo gets it.
        return photos(new int[][]{{width, height}}, colours);
    }

    /** As above, the i-th photo of sizes[i % sizes.length], each {width, height}. */
    public static Intent photos(int[][] sizes, int... colours) throws Exception {
        // Stays null when no colours are given, and the intent then carries no clip data.
        ClipData photos = null;
        for (int i = 0; i < colours.length; i++) {
            // Sizes cycle: with two sizes and three colours, photos 0 and 2 take sizes[0] and
            // photo 1 takes sizes[1].
            int[] size = sizes[i % sizes.length];
            Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            // Files are named by index (photo0.png, photo1.png, …), so each call overwrites the
            // last call's files.
            File file = new File(Environment.getExternalStorageDirectory(), "photo" + i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The first URI creates the ClipData and later ones are added as items, keeping the
            // colour order.
            if (photos == null) {
                photos = ClipData.newRawUri("", Uri.fromFile(file));
            } else {
                photos.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(photos);
        return picked;
    }

    /** Answers the screen's last started request, the system photo picker, with the photo. */
    public static Intent pickPhoto(Activity screen, Uri photo) {
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The photo comes back as the result's data URI, not as clip data.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        return pick;
    }

    /** Runs the CropActivity that the screen started, keeps its whole frame and hands its result back. */
    public static Intent crop(Activity screen) {
        Intent request = shadowOf(screen).getNextStartedActivity();
        // The crop screen is built from the very intent the screen sent, so its extras and data
        // are the app's own.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, request).setup().get();
        crop.findViewById(R.id.crop_done).performClick();
        // The crop activity's recorded result code and intent are passed back as if it had
        // returned them.
        shadowOf(screen).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return request;
    }

    /** Waits for the screen's background loading to put its view into the layout. */
    public static void waitForChild(ViewGroup layout) throws Exception {
        waitForChild(layout, View.class);
    }

    /** Waits for the screen's background loading to put a view of the type into the layout. */
    public static void waitForChild(ViewGroup layout, Class<? extends View> type) throws Exception {
        // Polls up to 600 times at 50 ms, about 30 s. getChildAt(0) is null while the layout is
        // empty and isInstance(null) is false, so the loop keeps waiting. On timeout it returns
        // without failing, and the caller's next check fails instead.
        for (int i = 0; i < 600 && !type.isInstance(layout.getChildAt(0)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The device's media store, and its player knowing the length of the editors' music copy,
     * temp1.mp4 of the first bundled ringtone, as ffprobe reads it.
     */
    public static SharedScreensTest.MediaStoreProvider deviceMedia() throws Exception {
        // The ringtone is read from the source assets folder, relative to the working directory,
        // because ffprobe runs outside Robolectric and needs a real file.
        String ringtone = "src/main/assets/ringtones/" + RingtoneHelper.getAllRingtones(RuntimeEnvironment.getApplication()).get(0).getAudioFilename();
        // The length measured from the ringtone is registered under the temp copy's path.
        playerKnows(new File(Constants.TEMP_DIRECTORY_AUDIO, "temp1.mp4").getPath(), ringtone);
        // Registering under the media store's authority sends the app's media-store calls to the
        // in-memory provider.
        return Robolectric.setupContentProvider(SharedScreensTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Adds the fourth sticker of the sticker picker and a typed text through the editor's buttons. */
    public static void addStickerAndText(Activity editor, String text) {
        editor.findViewById(R.id.sticker_button).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        Sticker_Selection picker = Robolectric.buildActivity(Sticker_Selection.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.stickers_recycle);
        // The sticker list is filled through the main looper, so it is idled before the holder at
        // position 3 is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_recycle).performClick();
        // The picker's result intent is handed back as RESULT_OK, whatever code the picker set.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        editor.findViewById(R.id.text_stickers).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        Text_Activity2 textScreen = Robolectric.buildActivity(Text_Activity2.class, request).setup().get();
        ((TextView) textScreen.findViewById(R.id.main_text)).setText(text);
        textScreen.findViewById(R.id.text_done).performClick();
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(textScreen).getResultIntent());
    }

    /**
     * Presses save and draws the theme view in mainfront, as the screen would, until the video is
     * registered in the media store; returns the activity the editor starts a second later.
     */
    public static Intent save(Activity editor, SharedScreensTest.MediaStoreProvider media) {
        // press both clicks save and ends its animation, so the save work has started before
        // drawing begins.
        press(editor.findViewById(R.id.save_select2));
        ViewGroup front = editor.findViewById(R.id.mainfront);
        // An offscreen canvas the size of mainfront; each draw into it advances the theme view
        // frame by frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(front.getWidth(), front.getHeight(), Bitmap.Config.ARGB_8888));
        // This is the provider's live list, so it grows when the app inserts the video, and that
        // growth ends the loop.
        List<ContentValues> videos = media.table(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        int registered = videos.size();
        // Stops after 2000 draws, when mainfront loses its child, or when a new video row appears,
        // whichever comes first.
        for (int i = 0; i < 2000 && front.getChildCount() > 0 && videos.size() == registered; i++) {
            front.getChildAt(0).draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advances the main clock one second so that the editor's delayed start of the next
        // activity runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(editor).getNextStartedActivity();
    }

    /** Saves from the editor and checks that it opens the player with a written video. */
    public static void assertSavesVideo(String what, Activity editor, SharedScreensTest.MediaStoreProvider media) throws Exception {
        Intent player = save(editor, media);
        assertEquals(what, VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // The editor passes the video's path to the player as EXTRA_TEXT.
        String path = player.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(what, new File(path).length() > 0);
        // A non-empty file is not enough: ffprobe must also read a video stream from it.
        assertEquals(what, "video", probe(path, "v", "codec_type"));
    }

    /** The length of a media file in milliseconds, as ffprobe reads it. */
    public static int durationMs(String file) throws Exception {
        // With csv=p=0, ffprobe prints only the seconds, which are rounded to milliseconds; for
        // example, 2.04 gives 2040. Output that is not a number makes parseDouble throw.
        return (int) Math.round(Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file)) * 1000);
    }

    /** The device's player knows the music at path, with the length of the file measured. */
    public static void playerKnows(String path, String measured) throws Exception {
        // Media info is keyed by the path as a DataSource; the 0 is the preparation delay, so
        // prepare completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs(measured), 0));
    }

    /** Runs a command, such as ffprobe, and returns what it printed. */
    public static String run(String... command) throws Exception {
        // trim drops trailing whitespace such as the line end.
        return new String(output(command)).trim();
    }

    /** Runs a command, which must succeed, and returns the bytes it printed. */
    public static byte[] output(String... command) throws Exception {
        // stderr goes to the test's own stderr, so errors show in the log and cannot fill an
        // unread pipe; only stdout is captured.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // All output is read before waitFor, so a full pipe cannot stall the process.
        byte[] output = process.getInputStream().readAllBytes();
        // A non-zero exit code fails the test.
        assertEquals(0, process.waitFor());
        return output;
    }

    /** ffprobe's entries for the video's first stream of a type, "v" or "a": "" when it has none. */
    public static String probe(String video, String stream, String entries) throws Exception {
        // stream + ":0" selects the first stream of that type, such as "v:0"; csv=p=0 prints just
        // the values, and nothing when no stream matches.
        return run("ffprobe", "-v", "error", "-select_streams", stream + ":0", "-show_entries", "stream=" + entries, "-of", "csv=p=0", video);
    }
}
