/*
 * Tests single birthday theme views by drawing them frame by frame into bitmaps, then reading
 * their state fields or counting pixels of one exact colour. The editor helper fixes every media
 * file at 1000 ms with no preparation delay, and sets a red photo and the theme index in statics.
 * It then builds MainActivity, whose first child of mainfront is the theme's view. The drawable
 * and particle tests build their objects directly.
 */
package com.renvomex.birthday;

import static com.renvomex.FlowTestSupport.press;
import static com.renvomex.FlowTestSupport.waitForChild;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Constants;
import com.renvomex.LoveParticles;
import com.renvomex.birthday.Butterfly.ButterFlyDrawable;
import com.renvomex.birthday.Views.Cake_Cracker;
import com.renvomex.birthday.Views.Cake_Formation;
import com.renvomex.birthday.Views.Flower;
import com.renvomex.birthday.Views.PipView4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BirthdayThemesTest {

    /** The birthday editor with a red photo, showing the theme's preview in mainfront. */
    private static MainActivity editor(int theme) throws Exception {
        // MediaInfo(1000, 0) gives every source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        BirthdayAnims.finalBitmap = solid(200, 200, Color.RED);
        Constants.pager_postion = theme;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForChild(activity.mainfront);
        return activity;
    }

    @Test
    public void editorBuildsTheThemeFromTheLoadedImages() throws Exception {
        PipView4 theme = (PipView4) editor(0).mainfront.getChildAt(0);
        assertNotNull(theme.mask);
        assertNotNull(theme.shapeframe);
        assertFalse(theme.falls.isEmpty());
    }

    @Test
    public void cakeTopLandsOnTheCakeBeforeTheCakeShrinks() throws Exception {
        Cake_Formation cake = (Cake_Formation) editor(10).mainfront.getChildAt(0);
        Bitmap frame = Bitmap.createBitmap(cake.size, cake.size, Bitmap.Config.ARGB_8888);
        // Each draw advances the animation; the 1000-draw cap turns a phase that is never reached
        // into a failed assertion instead of a hang, and the extra draw renders the final phase.
        for (int i = 0; i < 1000 && !cake.finalPhase; i++) {
            cake.draw(new Canvas(frame));
        }
        cake.draw(new Canvas(frame));
        // The top is the bd_candels shape, drawn in its own colour.
        assertTrue(count(frame, 0xFF44E5A2, 0, cake.size) > 1000);
    }

    @Test
    public void cakeCrackerRecordedAfterThePreviewFadesItsBannerInAgain() throws Exception {
        MainActivity editor = editor(11);
        Cake_Cracker cracker = (Cake_Cracker) editor.mainfront.getChildAt(0);
        Bitmap frame = Bitmap.createBitmap(cracker.canvasSize, cracker.canvasSize, Bitmap.Config.ARGB_8888);
        // Draws until the preview's banner is fully opaque, alpha1 at 255.
        for (int i = 0; i < 1000 && cracker.alpha1 < 255; i++) {
            cracker.draw(new Canvas(frame));
        }
        press(editor.findViewById(R.id.save_select2));
        // Pressing save starts the recording; i == 0 forces at least one draw, and drawing goes on
        // while wiping is set, leaving the frame at the cake.
        for (int i = 0; i < 1000 && (i == 0 || cracker.wiping); i++) {
            cracker.draw(new Canvas(frame));
        }
        // On the recording's first frame at the cake, the bd_crackers_bday_text banner is not shown yet.
        assertEquals(0, count(frame, 0xFF9AE544, 0, cracker.canvasSize));
    }

    @Test
    public void flowerTitleStaysOpaqueWhenItsAnimationStartsAgain() throws Exception {
        Flower flower = (Flower) editor(15).mainfront.getChildAt(0);
        for (int i = 0; i < 130; i++) {
            flower.get_bitmap();
            // Paint alpha runs 0 to 255; past that the title wraps to nearly clear.
            assertTrue(flower.alpha2 <= 255);
        }
        assertEquals(255, flower.alpha2);
    }

    @Test
    public void pipView4PastTheSwingBoundOnANarrowScreenReturnsAFrame() throws Exception {
        ArrayList<Bitmap> falls = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            falls.add(solid(10, 10, Color.WHITE));
        }
        // At 240 px the swing bound is 5 degrees, so the first frame (at 11) is already past it.
        final PipView4 view = new PipView4(RuntimeEnvironment.getApplication(), 240, solid(240, 240, Color.RED),
                solid(240, 240, Color.BLUE), solid(120, 200, Color.BLACK), solid(120, 200, Color.GREEN), null, null, falls, false);
        final Bitmap[] frame = new Bitmap[1];
        // getBitmap runs on its own daemon thread, joined for at most 20 s, so a call that never
        // returns fails the null check instead of hanging the run and does not keep the JVM alive.
        Thread render = new Thread(new Runnable() {
            @Override
            public void run() {
                frame[0] = view.getBitmap();
            }
        });
        render.setDaemon(true);
        render.start();
        render.join(20000);
        assertNotNull(frame[0]);
        // The top-right corner must show the second 240 x 240 bitmap, the blue one.
        assertEquals(Color.BLUE, frame[0].getPixel(235, 5));
    }

    @Test
    public void butterflyShowsItsFigureWhereMovedAndNarrowsAsItFlaps() {
        ButterFlyDrawable drawable = new ButterFlyDrawable(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        drawable.setFigure(solid(50, 50, Color.RED));
        drawable.setBounds(new Rect(0, 0, 100, 100));
        // With the 50 x 50 figure in 100 x 100 bounds, moving by 100 must leave no red in rows 0
        // to 99 and over 2000 red pixels in rows 100 to 199 of the 100 x 200 canvas.
        drawable.movebuterfly(100);

        Bitmap open = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(open));
        assertEquals(0, count(open, Color.RED, 0, 100));
        int openArea = count(open, Color.RED, 100, 200);
        assertTrue(openArea > 2000);

        // At -0.5 the red area must lie between 40 % and 60 % of the open area, about half.
        drawable.caculatMatrixs(-0.5f);
        Bitmap half = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(half));
        int halfArea = count(half, Color.RED, 100, 200);
        assertTrue(halfArea > openArea * 0.4 && halfArea < openArea * 0.6);
    }

    @Test
    public void burstParticleFliesAwayFromTheCentreAndDrawsItsFrameScaled() {
        LoveParticles particle = new LoveParticles(100, 100, 10, 60, solid(10, 10, Color.BLUE));
        // Starting at (10, 60) in a 100 x 100 area, one update must move the particle left and
        // down, away from the centre at (50, 50).
        particle.update();
        assertTrue(particle.locationX < 10 && particle.locationY > 60);

        Bitmap canvasBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        particle.draw(new Canvas(canvasBitmap), new Paint(), solid(10, 10, Color.RED), 2f);
        // At scale 2 the 10 x 10 frame covers 20 x 20 pixels from the particle's location, so
        // offset 18 is red and offset 22 is still transparent, 0.
        assertEquals(Color.RED, canvasBitmap.getPixel((int) particle.locationX + 18, (int) particle.locationY + 18));
        assertEquals(0, canvasBitmap.getPixel((int) particle.locationX + 22, (int) particle.locationY + 22));
    }

    /**
     * Counts pixels equal to colour with alpha included, over rows fromRow up to but not including
     * toRow and every column.
     */
    private static int count(Bitmap bitmap, int colour, int fromRow, int toRow) {
        int count = 0;
        for (int y = fromRow; y < toRow; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    count++;
                }
            }
        }
        return count;
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
