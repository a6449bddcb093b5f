/*
 * Checks that re-picking a photo in the MainActivity editor rebuilds the images that each masked
 * style draws. For each position it starts the editor on a red finalBitmap and waits for the front
 * view, keeping that view and the style's bitmaps. It then answers the gallery and crop requests
 * with a green cropped image. Finally it checks that every bitmap is a new, unrecycled object and
 * that a single new view has replaced the old one. styleImages maps a position to the editor
 * fields that hold that style's images.
 */
package com.renvomex.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bravarel.photo.videomaker.R;
import com.renvomex.CropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PipRepickTest {

    /** Neon, lovehand and cup (positions 2 to 4) each rebuild their own masked images. */
    @Test
    public void rePickedPhotoRebuildsEachStylesOwnImages() throws Exception {
        // Robolectric's player reports every source as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        for (int position = 2; position <= 4; position++) {
            PipAnims.finalBitmap = solid(Color.RED);
            Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", position);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            ViewGroup mainfront = activity.findViewById(R.id.mainfront);
            // Polls up to 400 times, 50 ms apart, idling the main looper each time so posted
            // results run.
            for (int i = 0; i < 400 && mainfront.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Bitmap[] before = styleImages(activity, position);
            View viewBefore = mainfront.getChildAt(0);

            ShadowActivity shadow = shadowOf(activity);
            activity.findViewById(R.id.change_gal_img).performClick();
            Intent pick = shadow.getNextStartedActivity();
            // The gallery answer only carries a media Uri. The editor's next started activity is
            // then the crop request answered below.
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
            Intent crop = shadow.getNextStartedActivity();
            // The green image is set before the crop result arrives, so the rebuilt images come
            // from a different bitmap than the red start.
            CropActivity.croppedImage = solid(Color.GREEN);
            shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

            Bitmap[] after = styleImages(activity, position);
            for (int i = 0; i < after.length; i++) {
                // assertNotSame compares identity, so refilling the same bitmap object would fail
                // here.
                assertNotSame("position " + position, before[i], after[i]);
                assertFalse("position " + position, after[i].isRecycled());
            }
            // Exactly one child shows that the new view replaced the old one rather than stacking
            // on it.
            assertEquals(1, mainfront.getChildCount());
            assertNotSame(viewBefore, mainfront.getChildAt(0));
        }
    }

    private static Bitmap[] styleImages(MainActivity activity, int position) {
        switch (position) {
            case 2:
                return new Bitmap[]{activity.ballon_final_image, activity.ballon_final_image2, activity.ballon_final_image3};
            case 3:
                return new Bitmap[]{activity.pip5_final_image};
            // Covers position 4 and any other position.
            default:
                return new Bitmap[]{activity.tea_final_image};
        }
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
