/*
 * Runs the love flow under Robolectric on a 100 x 160 dp mdpi screen, so views are 100 px wide.
 * The flow test goes from the home screen through theme list, photo pick and crop, the mask screen
 * where a theme has one, and the editor, to a saved video, in one run. Another test drives a pinch
 * through fingers. The last sets LoveAnims.finalBitmap, masking_class.maskbitmap and
 * Constants.pager_postion to open each theme's editor directly and swap its photo. pixels draws a
 * theme view off-screen to count colours, and assertVideoWithMusic checks saved files with
 * ffprobe.
 */
package com.renvomex.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.CropActivity;
import com.renvomex.FlowTestSupport;
import com.renvomex.SharedScreensTest;
import com.renvomex.love.love_Activities.LoveAnims;
import com.renvomex.love.love_Activities.MainActivity;
import com.renvomex.love.love_Activities.masking_class;
import com.renvomex.love.love_Views.Love_arrow;
import com.renvomex.love.love_Views.TreeView;
import com.renvomex.slideshow.activity.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * The love flow from the home screen to the saved video, on a screen just wide enough (100 px)
 * for every theme to play through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w100dp-h160dp-mdpi")
public class LoveFlowTest {

    /**
     * The colour the earlier video's photo and mask are filled with; any pixel of it in a later
     * frame means the old photo is still shown.
     */
    private static final int OLD_PHOTO = 0xFF123456;

    /**
     * In one run of the app: the heart beat, its photo dragged in the heart until its blue half
     * fills the centre, records all its 250 frames; love again with Next on the highlighted first
     * theme opens the editor, where a sticker and a text are added; then the lantern masks its
     * own green photo, not the heart beat's masked one. Each saves a video with music.
     */
    @Test
    public void heartBeatThenFirstThemeThenLanternSaveVideosInOneRun() throws Exception {
        SharedScreensTest.MediaStoreProvider media = FlowTestSupport.deviceMedia();
        // Theme 6 passes through the mask screen, whose result image first shows red at its
        // centre.
        masking_class mask = FlowTestSupport.follow(chooseThemeAndPhoto(6, FlowTestSupport.photo()), masking_class.class);
        ImageView result = mask.findViewById(R.id.mask_image);
        assertEquals(Color.RED, centre(((BitmapDrawable) result.getDrawable()).getBitmap()));
        View photo = mask.findViewById(R.id.main_image);
        // Each drag moves one finger 60 px left, from x 70 to 10 at y 40, and is repeated three
        // times.
        for (int i = 0; i < 3; i++) {
            photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 70, 40));
            photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 10, 40));
            photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 10, 40));
        }
        mask.findViewById(R.id.ok_mask).performClick();
        // After ok_mask the static maskbitmap holds the mask, now blue at its centre.
        assertEquals(Color.BLUE, centre(masking_class.maskbitmap));
        MainActivity editor = FlowTestSupport.follow(mask, MainActivity.class);
        String heartBeat = assertVideoWithMusic(FlowTestSupport.save(editor, media));
        // The frame count may differ from 250 by up to 3.
        assertEquals(250, Integer.parseInt(FlowTestSupport.probe(heartBeat, "v", "nb_frames")), 3);

        // Theme 0 needs no tap, and its editor follows the crop with no mask screen between.
        editor = FlowTestSupport.follow(chooseThemeAndPhoto(0, FlowTestSupport.photo()), MainActivity.class);
        FlowTestSupport.addStickerAndText(editor, "Love");
        assertEquals(2, editor.stickerView.getStickerCount());
        assertVideoWithMusic(FlowTestSupport.save(editor, media));

        // A 300 x 300 green photo, taken from the first item of the picker result's clip data.
        Uri green = FlowTestSupport.photos(300, 300, Color.GREEN).getClipData().getItemAt(0).getUri();
        editor = FlowTestSupport.follow(chooseThemeAndPhoto(2, green), MainActivity.class);
        // No blue in 30 frames shows the heart beat's mask left nothing behind, while green shows
        // the new photo.
        assertEquals(0, pixels(editor, Color.BLUE));
        assertTrue(pixels(editor, Color.GREEN) > 0);
        assertVideoWithMusic(FlowTestSupport.save(editor, media));
    }

    /** One preview dialog shows; two fingers spread to twice their distance and turned a quarter turn scale and turn the photo alike. */
    @Test
    public void pinchScalesAndTurnsThePhotoInTheMask() {
        Constants.pager_postion = 5;
        CropActivity.croppedImage = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        masking_class mask = Robolectric.buildActivity(masking_class.class).setup().get();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        View photo = mask.findViewById(R.id.main_image);
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 10, 40));
        // The second finger's index, 1, goes into the action's pointer-index bits.
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 40, 70, 40));
        // The fingers go from (10, 40) and (70, 40), 60 px apart along x, to (40, 10) and (40,
        // 130), 120 px apart along y: twice the distance and a quarter turn, so the matrix maps
        // the unit vector (1, 0) to (0, 2).
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 40, 10, 40, 130));
        float[] vector = {1, 0};
        mask.matrix.mapVectors(vector);
        assertEquals(0, vector[0], 0.01);
        assertEquals(2, vector[1], 0.01);
    }

    /**
     * Each theme drops the photo and mask an earlier video left for a re-picked photo, through the
     * mask screen where it has one, and saves: one animation step a frame, no redraw asked for
     * once written, and the editor left and resumed keeps its music player out of its error state.
     */
    @Test
    public void everyThemeTakesARePickedPhotoAndSavesItsVideo() throws Exception {
        Uri photo = FlowTestSupport.photo();
        for (int theme = 0; theme < 12; theme++) {
            // Each pass gets a fresh provider, and both old statics point at one OLD_PHOTO bitmap;
            // the editor is built only after the statics and theme index are set.
            SharedScreensTest.MediaStoreProvider media = FlowTestSupport.deviceMedia();
            LoveAnims.finalBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            LoveAnims.finalBitmap.eraseColor(OLD_PHOTO);
            masking_class.maskbitmap = LoveAnims.finalBitmap;
            Constants.pager_postion = theme;
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity editor = screen.get();
            editor.findViewById(R.id.change_gal_img).performClick();
            FlowTestSupport.pickPhoto(editor, photo);
            FlowTestSupport.crop(editor);
            Intent request = shadowOf(editor).getNextStartedActivity();
            // A start after the crop must be the mask screen: it is built from that request and
            // confirmed with ok_mask, and its result goes back to the editor. The queue is then
            // cleared so later checks see only new starts.
            if (request != null) {
                assertEquals(masking_class.class.getName(), request.getComponent().getClassName());
                Robolectric.buildActivity(masking_class.class, request).setup().get().findViewById(R.id.ok_mask).performClick();
                shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
                shadowOf(editor).clearNextStartedActivities();
            }
            assertEquals("theme " + theme, theme == 5 || theme == 6, request != null);
            assertEquals("theme " + theme, 0, pixels(editor, OLD_PHOTO));

            MediaPlayer music = editor.mediaPlayer;
            // EMULATE makes the shadow player enter its ERROR state on a call that is invalid for
            // its current state, so a wrong call during the pause and resume below shows up in the
            // check.
            shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            Intent play = FlowTestSupport.save(editor, media);
            View view = editor.mainfront.getChildAt(0);
            // After saving, the theme view must have no redraw pending.
            assertFalse("theme " + theme, view.isDirty());
            screen.pause().resume();
            assertNotEquals("theme " + theme, ShadowMediaPlayer.State.ERROR, shadowOf(music).getState());
            String video = play.getStringExtra(Intent.EXTRA_TEXT);
            assertEquals("theme " + theme, "video", FlowTestSupport.probe(video, "v", "codec_type"));
            // Theme 0's TreeView must have left recording mode once saved.
            if (theme == 0) {
                assertFalse(((TreeView) view).recording);
            } else if (theme == 4 || theme == 5 || theme == 8) {
                // The letter and the heart frame record 300 frames; the arrow 5 px a frame from below the view to above it.
                int frames = theme == 4 ? (((Love_arrow) view).size + 2 * ((Love_arrow) view).arrowImage.getHeight()) / 5 : 300;
                assertEquals("theme " + theme, frames, Integer.parseInt(FlowTestSupport.probe(video, "v", "nb_frames")), 2);
            }
        }
    }

    /** Opens the love flow from the home screen, taps the theme unless it is the highlighted first, picks the photo and crops it. */
    private static LoveAnims chooseThemeAndPhoto(int theme, Uri photo) throws Exception {
        LoveAnims anims = FlowTestSupport.startFlow(R.id.home_love, LoveAnims.class);
        FlowTestSupport.waitForChild(anims.mainfront);
        if (theme > 0) {
            // Each theme's icon sits at its own index in imageViewArrayList.
            anims.imageViewArrayList.get(theme).performClick();
        }
        anims.findViewById(R.id.next_button).performClick();
        FlowTestSupport.pickPhoto(anims, photo);
        FlowTestSupport.crop(anims);
        return anims;
    }

    /**
     * Checks that the intent opens the player, that the file exists with a video and an audio
     * stream, and returns the file's path.
     */
    private static String assertVideoWithMusic(Intent play) throws Exception {
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        String video = play.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(new File(video).exists());
        assertEquals("video", FlowTestSupport.probe(video, "v", "codec_type"));
        assertEquals("audio", FlowTestSupport.probe(video, "a", "codec_type"));
        return video;
    }

    /** A touch event with a pointer at each x, y pair. */
    private static MotionEvent fingers(int action, float... xy) {
        // Each pointer takes two values, so there are xy.length / 2 pointers with ids 0, 1 and so
        // on; an odd last value is ignored.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta or button state, precision 1 and no
        // device, edge flags, source or flags.
        return MotionEvent.obtain(now, now, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The most pixels of the colour in the theme's first 30 frames. */
    private static int pixels(MainActivity editor, int colour) {
        // Runs pending main-thread work first so the theme view is in place before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View theme = editor.mainfront.getChildAt(0);
        Bitmap frame = Bitmap.createBitmap(editor.screenWidth, editor.screenWidth, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        int most = 0;
        // Keeps the most over 30 drawn frames, since a colour may appear only in some frames of
        // the animation.
        for (int i = 0; i < 30; i++) {
            theme.draw(new Canvas(frame));
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            int count = 0;
            for (int pixel : pixels) {
                if (pixel == colour) {
                    count++;
                }
            }
            most = Math.max(most, count);
        }
        return most;
    }
}
