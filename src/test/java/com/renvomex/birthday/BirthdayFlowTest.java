/*
 * Drives the birthday flow end to end under Robolectric, using FlowTestSupport helpers for each
 * step. The flow runs from the home screen through the theme list in BirthdayAnims, a picked and
 * cropped photo and the MainActivity editor, to a saved video handed to VideoPlayActivity. Saved
 * files are checked in the test MediaStore provider and with ffprobe. Other tests save every theme
 * from preset statics, and check that a destroyed activity or a cancelled pick leaves the theme
 * screen untouched.
 */
package com.renvomex.birthday;

import static com.renvomex.FlowTestSupport.addStickerAndText;
import static com.renvomex.FlowTestSupport.assertSavesVideo;
import static com.renvomex.FlowTestSupport.crop;
import static com.renvomex.FlowTestSupport.deviceMedia;
import static com.renvomex.FlowTestSupport.follow;
import static com.renvomex.FlowTestSupport.photo;
import static com.renvomex.FlowTestSupport.pickPhoto;
import static com.renvomex.FlowTestSupport.press;
import static com.renvomex.FlowTestSupport.probe;
import static com.renvomex.FlowTestSupport.save;
import static com.renvomex.FlowTestSupport.startFlow;
import static com.renvomex.FlowTestSupport.waitForChild;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.MyApplication;
import com.renvomex.SharedScreensTest;
import com.renvomex.slideshow.activity.VideoPlayActivity;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BirthdayFlowTest {

    /** Taps the theme icon at index in the strip of BirthdayAnims. */
    private static void tapTheme(BirthdayAnims anims, int index) {
        // The clickable icon sits two levels inside the frame at index, as the first child of its
        // first child, so the tap depends on that nesting in frames_layout.
        ViewGroup frame = (ViewGroup) ((ViewGroup) anims.findViewById(R.id.frames_layout)).getChildAt(index);
        ((ViewGroup) frame.getChildAt(0)).getChildAt(0).performClick();
    }

    @Test
    public void homeToSavedVideoWithThemeStickerTextAndMusic() throws Exception {
        SharedScreensTest.MediaStoreProvider media = deviceMedia();
        BirthdayAnims anims = startFlow(R.id.home_birthday, BirthdayAnims.class);
        // Waits until the preview holds a theme view before one is tapped.
        waitForChild((ViewGroup) anims.findViewById(R.id.fallview2));
        // The cake theme is the only one that records 300 frames.
        tapTheme(anims, 10);
        press(anims.findViewById(R.id.save_select2));
        pickPhoto(anims, photo());
        crop(anims);
        MainActivity editor = follow(anims, MainActivity.class);
        waitForChild(editor.mainfront);
        addStickerAndText(editor, "Happy Birthday");
        assertEquals(2, ((StickerView) editor.findViewById(R.id.sticker_view)).getStickerCount());
        Intent player = save(editor, media);

        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        String path = player.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(Constants.birthday_creation, new File(path).getParentFile());
        // The saved path must be the first DATA row of the provider's video table.
        Cursor videos = editor.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        assertTrue(videos.moveToFirst());
        assertEquals(path, videos.getString(0));
        // 15 frames a second over 300 frames gives a 20-second video at the app's fixed size;
        // probe returns the asked fields comma-separated.
        assertEquals(MyApplication.VIDEO_WIDTH + "," + MyApplication.VIDEO_HEIGHT + ",15/1,300",
                probe(path, "v", "width,height,r_frame_rate,nb_frames"));
        assertEquals("audio", probe(path, "a", "codec_type"));
        // Saving also finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    @Config(qualifiers = "w240dp-h320dp")
    public void everyThemeSavesItsVideo() throws Exception {
        SharedScreensTest.MediaStoreProvider media = deviceMedia();
        // Each of the 17 themes gets a fresh red 240 x 240 photo and its index in the statics
        // before the editor is built, so every build reads the values of its own iteration.
        for (int theme = 0; theme < 17; theme++) {
            BirthdayAnims.finalBitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
            BirthdayAnims.finalBitmap.eraseColor(Color.RED);
            Constants.pager_postion = theme;
            MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitForChild(editor.mainfront);
            assertSavesVideo("theme " + theme, editor, media);
        }
    }

    @Test
    public void destroyedWhileLoadingBuildsNoTheme() {
        List<Runnable> loading = new ArrayList<>();
        // AsyncTask work is queued into loading instead of run; the activity is set up and
        // destroyed, and only then is the first queued task run and its result delivered by idling
        // the main looper, so the preview must stay empty.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        BirthdayAnims anims = Robolectric.buildActivity(BirthdayAnims.class).setup().destroy().get();
        loading.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) anims.findViewById(R.id.fallview2)).getChildCount());
    }

    @Test
    public void cancelledPhotoPickLeavesTheThemeScreenAsItWas() throws Exception {
        BirthdayAnims anims = Robolectric.buildActivity(BirthdayAnims.class).setup().get();
        ViewGroup preview = anims.findViewById(R.id.fallview2);
        waitForChild(preview);
        tapTheme(anims, 3);
        View theme = preview.getChildAt(0);
        assertNotNull(theme);
        press(anims.findViewById(R.id.save_select2));
        Intent pick = shadowOf(anims).getNextStartedActivity();
        // The photo picker started by the save button is answered with RESULT_CANCELED and no
        // data.
        shadowOf(anims).receiveResult(pick, Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(anims).getNextStartedActivity());
        assertFalse(anims.isFinishing());
        assertEquals(3, Constants.pager_postion);
        // The same view instance still shows, so the theme was not rebuilt, and the chosen index
        // stays 3.
        assertSame(theme, preview.getChildAt(0));
    }
}
