package com.renvomex.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.CropActivity;
import com.renvomex.love.love_Activities.LoveAnims;
import com.renvomex.love.love_Activities.MainActivity;
import com.renvomex.love.love_Views.Tree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LoveThemesTest {

    @Test
    public void treeGrowsItsTrunkThenBloomsAndFinishes() {
        Tree tree = new Tree(120, 120);
        Bitmap background = solid(60, 60, Color.WHITE);
        Bitmap frame = tree.draw(background);
        assertTrue(frame.getPixel(60, 118) != Color.WHITE);
        assertEquals(Color.WHITE, frame.getPixel(60, 20));

        int draws = 1;
        while (!tree.finished && draws < 1000) {
            frame = tree.draw(background);
            draws++;
        }
        assertTrue(tree.finished);
        assertTrue(draws > 200);
        // Above the trunk's top (at 48) only the blooms of the crown colour the background.
        int bloomed = 0;
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 120; x++) {
                if (frame.getPixel(x, y) != Color.WHITE) {
                    bloomed++;
                }
            }
        }
        assertTrue(bloomed > 1000);
    }

    @Test
    public void rePickedPhotoReachesAThemeWithoutAMask() {
        LoveAnims.finalBitmap = solid(200, 200, Color.RED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Constants.pager_postion = 10;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.change_gal_img).performClick();
        Intent pick = shadow.getNextStartedActivity();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());

        CropActivity.croppedImage = solid(200, 200, Color.GREEN);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertNull(shadow.getNextStartedActivity());
        assertEquals(1, activity.mainfront.getChildCount());
        assertEquals(Color.GREEN, activity.eview.background.getPixel(5, 5));
        assertFalse(activity.eview.background.isRecycled());
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
