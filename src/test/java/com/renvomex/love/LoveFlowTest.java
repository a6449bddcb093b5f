package com.renvomex.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import com.renvomex.slideshow.activity.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The love flow from the home screen to the saved video, on a screen just wide enough (100 px)
 * for every theme to play through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w100dp-h160dp-mdpi")
public class LoveFlowTest {

    private static final int OLD_PHOTO = 0xFF123456;

    /** The tree theme with a sticker and a text, which needs no mask screen. */
    @Test
    public void themeWithoutMaskSavesAVideoWithMusic() throws Exception {
        SharedScreensTest.MediaStoreProvider media = FlowTestSupport.deviceMedia();
        MainActivity editor = FlowTestSupport.follow(chooseThemeAndPhoto(0), MainActivity.class);
        FlowTestSupport.addStickerAndText(editor, "Love");
        assertEquals(2, editor.stickerView.getStickerCount());
        assertVideoWithMusic(FlowTestSupport.save(editor, media));
    }

    /** The photo is dragged in the heart until its blue half fills the centre, then saved. */
    @Test
    public void themeWithMaskPlacesThePhotoThenSavesAVideoWithMusic() throws Exception {
        SharedScreensTest.MediaStoreProvider media = FlowTestSupport.deviceMedia();
        masking_class mask = FlowTestSupport.follow(chooseThemeAndPhoto(5), masking_class.class);
        ImageView result = mask.findViewById(R.id.mask_image);
        assertEquals(Color.RED, centre(((BitmapDrawable) result.getDrawable()).getBitmap()));
        View photo = mask.findViewById(R.id.main_image);
        for (int i = 0; i < 3; i++) {
            photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 70, 40));
            photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 10, 40));
            photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 10, 40));
        }
        mask.findViewById(R.id.ok_mask).performClick();
        assertEquals(Color.BLUE, centre(masking_class.maskbitmap));

        MainActivity editor = FlowTestSupport.follow(mask, MainActivity.class);
        assertVideoWithMusic(FlowTestSupport.save(editor, media));
    }

    /** Two fingers spread to twice their distance and turned a quarter turn scale and turn the photo alike. */
    @Test
    public void pinchScalesAndTurnsThePhotoInTheMask() {
        Constants.pager_postion = 5;
        CropActivity.croppedImage = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        masking_class mask = Robolectric.buildActivity(masking_class.class).setup().get();
        View photo = mask.findViewById(R.id.main_image);
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 10, 40));
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 40, 70, 40));
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 40, 10, 40, 130));
        float[] vector = {1, 0};
        mask.matrix.mapVectors(vector);
        assertEquals(0, vector[0], 0.01);
        assertEquals(2, vector[1], 0.01);
    }

    /** Each theme drops the old photo for a re-picked one, through the mask screen where it has one, and saves. */
    @Test
    public void everyThemeTakesARePickedPhotoAndSavesItsVideo() throws Exception {
        Uri photo = FlowTestSupport.photo();
        for (int theme = 0; theme < 12; theme++) {
            SharedScreensTest.MediaStoreProvider media = FlowTestSupport.deviceMedia();
            LoveAnims.finalBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            LoveAnims.finalBitmap.eraseColor(OLD_PHOTO);
            masking_class.maskbitmap = theme == 5 || theme == 6 ? LoveAnims.finalBitmap : null;
            Constants.pager_postion = theme;
            MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
            editor.findViewById(R.id.change_gal_img).performClick();
            FlowTestSupport.pickPhoto(editor, photo);
            FlowTestSupport.crop(editor);
            Intent request = shadowOf(editor).getNextStartedActivity();
            if (request != null) {
                assertEquals(masking_class.class.getName(), request.getComponent().getClassName());
                Robolectric.buildActivity(masking_class.class, request).setup().get().findViewById(R.id.ok_mask).performClick();
                shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
                shadowOf(editor).clearNextStartedActivities();
            }
            assertEquals("theme " + theme, theme == 5 || theme == 6, request != null);
            assertEquals("theme " + theme, 0, oldPhotoPixels(editor));

            Intent play = FlowTestSupport.save(editor, media);
            assertEquals("theme " + theme, "video", FlowTestSupport.probe(play.getStringExtra(Intent.EXTRA_TEXT), "v", "codec_type"));
        }
    }

    /** Opens the love flow from the home screen, picks the theme and a photo and crops it. */
    private static LoveAnims chooseThemeAndPhoto(int theme) throws Exception {
        LoveAnims anims = FlowTestSupport.startFlow(R.id.home_love, LoveAnims.class);
        FlowTestSupport.waitForChild(anims.mainfront);
        anims.imageViewArrayList.get(theme).performClick();
        anims.findViewById(R.id.next_button).performClick();
        FlowTestSupport.pickPhoto(anims, FlowTestSupport.photo());
        FlowTestSupport.crop(anims);
        return anims;
    }

    private static void assertVideoWithMusic(Intent play) throws Exception {
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        String video = play.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(new File(video).exists());
        assertEquals("video", FlowTestSupport.probe(video, "v", "codec_type"));
        assertEquals("audio", FlowTestSupport.probe(video, "a", "codec_type"));
    }

    /** A touch event with a pointer at each x, y pair. */
    private static MotionEvent fingers(int action, float... xy) {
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
        return MotionEvent.obtain(now, now, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The most pixels of the old photo's colour in the theme's first 30 frames. */
    private static int oldPhotoPixels(MainActivity editor) {
        shadowOf(Looper.getMainLooper()).idle();
        View theme = editor.mainfront.getChildAt(0);
        Bitmap frame = Bitmap.createBitmap(editor.screenWidth, editor.screenWidth, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        int most = 0;
        for (int i = 0; i < 30; i++) {
            theme.draw(new Canvas(frame));
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            int count = 0;
            for (int pixel : pixels) {
                if (pixel == OLD_PHOTO) {
                    count++;
                }
            }
            most = Math.max(most, count);
        }
        return most;
    }
}
