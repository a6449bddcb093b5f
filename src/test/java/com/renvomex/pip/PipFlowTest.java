/*
 * Drives the picture-in-picture screens under Robolectric and checks the saved videos with ffprobe
 * and ffmpeg. The first test goes from the home button through a style in PipAnims, a photo pick
 * and a crop into the MainActivity editor, adds a sticker and a text, and saves. The second test
 * starts the editor directly for each of the five styles and compares the first video frame with
 * the editor's front bitmap. The last two cover a theme view that fails and preview loads that
 * overlap taps or a closing screen. The static PipAnims.finalBitmap is shared state that each test
 * sets before an editor starts.
 */
package com.renvomex.pip;

import static com.renvomex.FlowTestSupport.addStickerAndText;
import static com.renvomex.FlowTestSupport.crop;
import static com.renvomex.FlowTestSupport.deviceMedia;
import static com.renvomex.FlowTestSupport.follow;
import static com.renvomex.FlowTestSupport.output;
import static com.renvomex.FlowTestSupport.photo;
import static com.renvomex.FlowTestSupport.pickPhoto;
import static com.renvomex.FlowTestSupport.press;
import static com.renvomex.FlowTestSupport.probe;
import static com.renvomex.FlowTestSupport.save;
import static com.renvomex.FlowTestSupport.startFlow;
import static com.renvomex.FlowTestSupport.waitForChild;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;

import com.bravarel.photo.videomaker.R;
import com.renvomex.SharedScreensTest;
import com.renvomex.slideshow.activity.VideoPlayActivity;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class PipFlowTest {

    @Test
    public void homeToSavedVideoWithStyleStickerTextAndMusic() throws Exception {
        SharedScreensTest.MediaStoreProvider media = deviceMedia();
        PipAnims anims = startFlow(R.id.home_pip, PipAnims.class);
        ViewGroup preview = anims.findViewById(R.id.fallview2);
        waitForChild(preview);
        // The snow style, the one that crops to a ratio.
        ViewGroup option = (ViewGroup) ((ViewGroup) anims.findViewById(R.id.frames_layout)).getChildAt(1);
        ((ViewGroup) option.getChildAt(0)).getChildAt(0).performClick();
        // Waiting for a PipView3 rather than any child makes sure the tapped style's preview has
        // replaced the first one.
        waitForChild(preview, PipView3.class);
        press(anims.findViewById(R.id.save_select2));
        pickPhoto(anims, photo());
        // For this style the crop request carries the boolean extra "ratio" set to true.
        assertTrue(crop(anims).getBooleanExtra("ratio", false));
        MainActivity editor = follow(anims, MainActivity.class);
        ViewGroup front = editor.findViewById(R.id.mainfront);
        waitForChild(front);
        assertTrue(front.getChildAt(0) instanceof PipView3);
        addStickerAndText(editor, "Happy day");
        // Two stickers: the picked sticker and the text, which goes onto the same sticker layer.
        assertEquals(2, ((StickerView) editor.findViewById(R.id.sticker_view)).getStickerCount());
        Intent player = save(editor, media);

        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        String path = player.getStringExtra(Intent.EXTRA_TEXT);
        // "15/1,200" means 15 frames a second and 200 frames, about 13.3 seconds of video.
        assertEquals("15/1,200", probe(path, "v", "r_frame_rate,nb_frames"));
        assertEquals("audio", probe(path, "a", "codec_type"));
    }

    @Test
    @Config(qualifiers = "w240dp-h320dp")
    public void everyStyleSavesItsVideoWithTheStickerAndText() throws Exception {
        SharedScreensTest.MediaStoreProvider media = deviceMedia();
        for (int style = 0; style < 5; style++) {
            // Each style gets a new red 240 by 240 bitmap, set before its editor is built so that
            // one style's image never reaches the next.
            PipAnims.finalBitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
            PipAnims.finalBitmap.eraseColor(Color.RED);
            // The "position" extra chooses the style, 0 to 4 in this loop.
            Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", style);
            MainActivity editor = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            waitForChild((ViewGroup) editor.findViewById(R.id.mainfront));
            addStickerAndText(editor, "Happy day");
            String path = save(editor, media).getStringExtra(Intent.EXTRA_TEXT);
            assertEquals("style " + style, "video", probe(path, "v", "codec_type"));
            // The first frame shows the editor's sticker-and-text layer: most opaque pixels of its
            // orange sticker and of its black text in their own colour.
            byte[] rgb = output("ffmpeg", "-v", "error", "-i", path, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
            int[] shown = new int[2];
            // p walks the front bitmap row by row with rows of 240 pixels in both images. For
            // example, p = 481 is pixel (1, 2) and bytes 1443 to 1445 of rgb.
            for (int p = 0; p < editor.frontbitmap.getHeight() * 240; p++) {
                int want = editor.frontbitmap.getPixel(p % 240, p / 240);
                // Only fully opaque layer pixels count. A pixel matches when its summed red, green
                // and blue differences are under 90, and & 255 turns each signed byte into 0 to
                // 255.
                if (Color.alpha(want) == 255 && Math.abs(Color.red(want) - (rgb[3 * p] & 255))
                        + Math.abs(Color.green(want) - (rgb[3 * p + 1] & 255)) + Math.abs(Color.blue(want) - (rgb[3 * p + 2] & 255)) < 90) {
                    // A red component below 100 marks the black text (slot 1); anything else
                    // counts as the orange sticker (slot 0).
                    shown[Color.red(want) < 100 ? 1 : 0]++;
                }
            }
            assertTrue("style " + style + ": sticker", shown[0] > 3000);
            assertTrue("style " + style + ": text", shown[1] > 200);
        }
    }

    /** A theme view that cannot make its frames reports it to the editor, which closes. */
    @Test
    public void editorClosesWhenAThemeViewFails() throws Exception {
        deviceMedia();
        PipAnims.finalBitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 4);
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // Position 4 shows a PipView6, the view class built by hand below.
        waitForChild((ViewGroup) editor.findViewById(R.id.mainfront), PipView6.class);
        assertFalse(editor.isFinishing());
        // The editor must already be finishing when this constructor returns, since the looper is
        // not idled in between.
        new PipView6(editor, 0, PipAnims.finalBitmap, PipAnims.finalBitmap, editor.tea_final_image, PipAnims.finalBitmap);
        assertTrue(editor.isFinishing());
    }

    /**
     * Options tapped faster than their previews load: a replaced load shows nothing, a second tap
     * on the same option keeps the bitmaps that its preview draws, and a load still running when
     * the screen closes ends normally on bitmaps that are not recycled.
     */
    @Test
    public void previewLoadsOverlappingTapsAndClosing() throws Exception {
        ActivityController<PipAnims> screen = Robolectric.buildActivity(PipAnims.class).setup();
        PipAnims anims = screen.get();
        ViewGroup preview = anims.findViewById(R.id.fallview2);
        // Waits for the first style's PipView before any option is tapped.
        waitForChild(preview, PipView.class);
        tap(anims, 2);
        CountDownLatch neonLoaded = new CountDownLatch(1);
        // The blocker queues behind option 2's load. It counts neonLoaded down when that load
        // ends, and option 3's load then waits behind it.
        CountDownLatch release = hold(neonLoaded);
        tap(anims, 3);
        neonLoaded.await();
        // Runs whatever the ended option 2 load posted; the preview must still show the first
        // PipView because option 3 replaced that load.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.getChildAt(0) instanceof PipView);
        release.countDown();
        // Once released, option 3's load runs and shows its PipView5.
        waitForChild(preview, PipView5.class);

        tap(anims, 0);
        tap(anims, 0);
        waitForChild(preview, PipView.class);
        // After two taps on option 0, the bitmap mask4 that its preview draws must stay usable.
        assertFalse(anims.mask4.isRecycled());

        release = hold(new CountDownLatch(1));
        tap(anims, 2);
        // The screen is destroyed while option 2's load is held, so the load ends only after the
        // activity is gone.
        screen.pause().stop().destroy();
        release.countDown();
        waitForChild(preview, PipView4.class);
        assertTrue(preview.getChildAt(0) instanceof PipView4);
    }

    /**
     * Same view path as the option tapped in the first test: the option layout's first child, then
     * that child's first child.
     */
    private static void tap(PipAnims anims, int option) {
        ((ViewGroup) anims.optionLayouts.get(option).getChildAt(0)).getChildAt(0).performClick();
    }

    /** Holds the preview loads queued from now on, once the earlier ones end, until the returned latch is released. */
    private static CountDownLatch hold(CountDownLatch earlierEnded) {
        CountDownLatch release = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            earlierEnded.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        return release;
    }
}
