/*
 * Checks single rules of the app's shared helpers under Robolectric, one rule per test: blurring
 * and turning the colour of bitmaps, deleting folders, naming videos, measuring music, listing the
 * bundled ringtones, placement arithmetic, sprite shapes and the sparkle's sound. Each test builds
 * its own input, but the music and sparkle tests set process-wide state first: the application's
 * music data, the screen size statics and the media player's info provider. The music test runs
 * ffmpeg and ffprobe through FlowTestSupport, so those tools must be on the path.
 */
package com.renvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.renvomex.birthday.DriftingSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void fastblurBlursACopy() {
        // Left half black and right half white, so columns 29 and 30 form the edge that a blur
        // must mix.
        Bitmap src = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLACK);
        for (int y = 0; y < 60; y++) {
            for (int x = 30; x < 60; x++) {
                src.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap blurred = Constants.fastblur(src, 25f, RuntimeEnvironment.getApplication());
        // The source must come back unchanged and as a different object from the result, so the
        // blur works on a copy.
        assertNotSame(src, blurred);
        assertEquals(Color.BLACK, src.getPixel(29, 30));
        int grey = Color.red(blurred.getPixel(29, 30));
        // Column 29 touches the white half; its red channel must land strictly between the
        // extremes, here 61 to 194.
        assertTrue("edge is grey: " + grey, grey > 60 && grey < 195);
        // Column 0 is 29 pixels from the edge, and the test expects it to stay pure black; the
        // size must not change either.
        assertEquals(Color.BLACK, blurred.getPixel(0, 30));
        assertEquals(60, blurred.getWidth());
    }

    @Test
    public void hueWrapsAroundTheWheel() {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        int turned = Constants.applycolor(red, 120).getPixel(1, 1);
        // Turning pure red by 120 must leave green as the strongest channel.
        assertTrue(Color.green(turned) > Color.red(turned) && Color.green(turned) > Color.blue(turned));
        // 480 is 120 plus a full 360, so it must give exactly the same pixel.
        assertEquals(turned, Constants.applycolor(red, 480).getPixel(1, 1));
        // 4000 and 4100 differ by 100, which is not a multiple of 360, so large angles must still
        // turn the colour.
        assertNotEquals(Constants.applycolor(red, 4000).getPixel(1, 1), Constants.applycolor(red, 4100).getPixel(1, 1));
    }

    @Test
    public void deleteFileRemovesANestedFolder() throws Exception {
        // The file two levels down and the file at the top mean the folder can only disappear if
        // deletion works through its contents first.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "nested");
        File deeper = new File(folder, "a/b");
        assertTrue(deeper.mkdirs());
        assertTrue(new File(deeper, "frame.jpg").createNewFile());
        assertTrue(new File(folder, "music.mp3").createNewFile());
        Constants.deleteFile(folder);
        assertFalse(folder.exists());
    }

    @Test
    public void everyVideoGetsANewMp4Name() {
        String first = Constants.getVideoName();
        String second = Constants.getVideoName();
        // Two calls back to back must still give different names.
        assertNotEquals(first, second);
        assertTrue(first.endsWith(".mp4") && second.endsWith(".mp4"));
    }

    /** The device's player stands in here; it reports the length ffprobe reads from the file. */
    @Test
    public void createMusicDataMeasuresTheFileAndMakesItCurrent() throws Exception {
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tone.mp3");
        // ffmpeg writes a real two-second 440 Hz tone so that ffprobe has something to measure.
        FlowTestSupport.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-c:a", "libmp3lame", mp3.getPath());
        int ms = FlowTestSupport.durationMs(mp3.getPath());
        // The length is registered under the absolute path, the same string createMusicData
        // receives.
        FlowTestSupport.playerKnows(mp3.getAbsolutePath(), mp3.getPath());

        MyApplication app = MyApplication.getInstance();
        app.createMusicData(mp3.getAbsolutePath());
        assertEquals(mp3.getAbsolutePath(), app.getMusicData().track_data);
        // The encoded length is not exactly 2000 ms, so a window is checked.
        assertTrue(ms > 1900 && ms < 2200);
        // The duration must come from the player, which reports what was registered above.
        assertEquals(ms, app.getMusicData().track_duration);
        // The video frame must be square and as wide as the screen.
        assertEquals(MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, MyApplication.VIDEO_WIDTH);
    }

    @Test
    public void bundledRingtonesAreListedInOrderAndOpen() throws Exception {
        List<Ringtone> ringtones = RingtoneHelper.getAllRingtones(RuntimeEnvironment.getApplication());
        assertFalse(ringtones.isEmpty());
        for (int i = 0; i < ringtones.size(); i++) {
            // open throws when a listed file is missing from assets/ringtones, which fails the
            // test.
            RuntimeEnvironment.getApplication().getAssets().open("ringtones/" + ringtones.get(i).getAudioFilename()).close();
            // Names must rise strictly, so the list is sorted and holds no duplicate.
            assertTrue(i == 0 || ringtones.get(i - 1).getAudioFilename().compareTo(ringtones.get(i).getAudioFilename()) < 0);
        }
    }

    @Test
    public void placementRulesCentreChainAndDriftForward() {
        Bitmap picture = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        // 100 is where a 100-wide picture sits when centred in 300: (300 - 100) / 2.
        assertEquals(100f, com.renvomex.common.util.graphics.helper.ColorMatrixHelper.centerOffset(picture, 300, 2), 0.001f);
        assertEquals(50 + 120 + 10, com.renvomex.support.graphics.util.helper.ColorMatrixHelper.measureFrame(picture, 2, 120, 10));
        // The expected 260 is written from the picture's height of 40: 40 * 3 / 2 + 200.
        assertEquals(40 * 3 / 2 + 200, com.renvomex.support.graphics.util.helper.ColorMatrixHelper.bounceOffset(picture, 3, 2, 200));
        // The lower points of the heart sit below its middle line.
        assertEquals(530f, com.renvomex.common.util.graphics.helper.ColorMatrixHelper.scaledOffset(650f, 0.2f, 5f, 504f), 0.001f);
        // Sprites move left by their speed and wrap at the left edge, so the speed is positive.
        float speed = new DriftingSprite(picture, 10, 700).speed;
        assertTrue("speed " + speed, speed >= 1f && speed <= 11f);
    }

    @Test
    public void spritesKeepTheirShapeAndFlakesPulse() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The picture is twice as wide as it is high, so a landscape shape must survive both
        // construction and setImage.
        FireFlies fly = new FireFlies(wide, 800, 600, 1);
        assertTrue(fly.bitmap.getWidth() > fly.bitmap.getHeight());
        fly.setImage(wide);
        assertTrue(fly.bitmap.getWidth() > fly.bitmap.getHeight());
        Snowflake flake;
        // Flakes are built again until obj_size_min is at least 2; the loop keeps the first one
        // that meets this.
        do flake = new Snowflake(100, 100, 1f, 0, 10, wide, false); while (flake.obj_size_min < 2);
        // Pinning both size speeds makes the size change predictable for the draw loop below.
        flake.obj_size_speed = 1;
        flake.obj_size_speed_silent = 0;
        int start = flake.obj_size;
        for (int i = 0; i < 11; i++) flake.draw(new Canvas(wide));
        // Eleven draws must raise the size by exactly one, so it does not grow on every draw.
        assertEquals(start + 1, flake.obj_size);
    }

    /** The sparkle restarts on its 50th update, which drops its player. */
    @Test
    public void sparkleSoundPlaysThenPausesAfterARestart() {
        // Every data source reports a 1000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        com.renvomex.birthday.MainActivity.screenWidth = 1080;
        com.renvomex.birthday.MainActivity.screenHeight = 1920;
        Bitmap star = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Sparkle_effect sparkle = new Sparkle_effect(RuntimeEnvironment.getApplication(), 0, 0, star, star, star, star);
        // Idling runs whatever construction posted to the main looper before the sound is started.
        shadowOf(Looper.getMainLooper()).idle();
        sparkle.playSound();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sparkle.sound.isPlaying());
        // Fifty updates reach the restart; pauseSound must then run without throwing.
        for (int i = 0; i < 50; i++) sparkle.update();
        sparkle.pauseSound();
    }
}
