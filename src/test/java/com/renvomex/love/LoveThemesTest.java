/*
 * Checks the Tree animation frame by frame on a plain white background. The first draw already
 * colours the bottom of the trunk and leaves the top white. Repeated draws set finished only after
 * more than 200 frames. The last frame has many coloured pixels in the top 40 rows.
 */
package com.renvomex.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.renvomex.love.love_Views.Tree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoveThemesTest {

    @Test
    public void treeGrowsItsTrunkThenBloomsAndFinishes() {
        Tree tree = new Tree(120, 120);
        // The background is 60 by 60 while the tree is 120 by 120, yet pixels up to x 119 are read
        // from each returned frame, so draw's result must be at least 120 wide.
        Bitmap background = solid(60, 60, Color.WHITE);
        Bitmap frame = tree.draw(background);
        assertTrue(frame.getPixel(60, 118) != Color.WHITE);
        assertEquals(Color.WHITE, frame.getPixel(60, 20));

        int draws = 1;
        // draws starts at 1 to count the first frame, and the cap of 1000 ends the loop if
        // finished never turns true.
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
        // The band holds 120 × 40 = 4800 pixels, so more than 1000 means over a fifth of it is
        // coloured.
        assertTrue(bloomed > 1000);
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
