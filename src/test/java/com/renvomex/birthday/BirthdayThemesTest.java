package com.renvomex.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;

import com.renvomex.Constants;
import com.renvomex.LoveParticles;
import com.renvomex.birthday.Butterfly.ButterFlyDrawable;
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

    @Test
    public void editorBuildsTheThemeFromTheLoadedImages() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        BirthdayAnims.finalBitmap = solid(200, 200, Color.RED);
        Constants.pager_postion = 0;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 400 && activity.mainfront.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PipView4 theme = (PipView4) activity.mainfront.getChildAt(0);
        assertNotNull(theme.mask);
        assertNotNull(theme.shapeframe);
        assertFalse(theme.falls.isEmpty());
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
        assertEquals(Color.BLUE, frame[0].getPixel(235, 5));
    }

    @Test
    public void butterflyShowsItsFigureWhereMovedAndNarrowsAsItFlaps() {
        ButterFlyDrawable drawable = new ButterFlyDrawable(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        drawable.setFigure(solid(50, 50, Color.RED));
        drawable.setBounds(new Rect(0, 0, 100, 100));
        drawable.movebuterfly(100);

        Bitmap open = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(open));
        assertEquals(0, countRed(open, 0, 100));
        int openArea = countRed(open, 100, 200);
        assertTrue(openArea > 2000);

        drawable.caculatMatrixs(-0.5f);
        Bitmap half = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(half));
        int halfArea = countRed(half, 100, 200);
        assertTrue(halfArea > openArea * 0.4 && halfArea < openArea * 0.6);
    }

    @Test
    public void burstParticleFliesAwayFromTheCentreAndDrawsItsFrameScaled() {
        LoveParticles particle = new LoveParticles(100, 100, 10, 60, solid(10, 10, Color.BLUE));
        particle.update();
        assertTrue(particle.locationX < 10 && particle.locationY > 60);

        Bitmap canvasBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        particle.draw(new Canvas(canvasBitmap), new Paint(), solid(10, 10, Color.RED), 2f);
        assertEquals(Color.RED, canvasBitmap.getPixel((int) particle.locationX + 18, (int) particle.locationY + 18));
        assertEquals(0, canvasBitmap.getPixel((int) particle.locationX + 22, (int) particle.locationY + 22));
    }

    private static int countRed(Bitmap bitmap, int fromRow, int toRow) {
        int count = 0;
        for (int y = fromRow; y < toRow; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == Color.RED) {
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
