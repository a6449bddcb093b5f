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
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import org.robolectric.annotation.Config;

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
        waitForChild(preview, PipView3.class);
        press(anims.findViewById(R.id.save_select2));
        pickPhoto(anims, photo());
        assertTrue(crop(anims).getBooleanExtra("ratio", false));
        MainActivity editor = follow(anims, MainActivity.class);
        ViewGroup front = editor.findViewById(R.id.mainfront);
        waitForChild(front);
        assertTrue(front.getChildAt(0) instanceof PipView3);
        addStickerAndText(editor, "Happy day");
        assertEquals(2, ((StickerView) editor.findViewById(R.id.sticker_view)).getStickerCount());
        Intent player = save(editor, media);

        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        String path = player.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("15/1,200", probe(path, "v", "r_frame_rate,nb_frames"));
        assertEquals("audio", probe(path, "a", "codec_type"));
    }

    @Test
    @Config(qualifiers = "w240dp-h320dp")
    public void everyStyleSavesItsVideoWithTheStickerAndText() throws Exception {
        SharedScreensTest.MediaStoreProvider media = deviceMedia();
        for (int style = 0; style < 5; style++) {
            PipAnims.finalBitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
            PipAnims.finalBitmap.eraseColor(Color.RED);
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
            for (int p = 0; p < editor.frontbitmap.getHeight() * 240; p++) {
                int want = editor.frontbitmap.getPixel(p % 240, p / 240);
                if (Color.alpha(want) == 255 && Math.abs(Color.red(want) - (rgb[3 * p] & 255))
                        + Math.abs(Color.green(want) - (rgb[3 * p + 1] & 255)) + Math.abs(Color.blue(want) - (rgb[3 * p + 2] & 255)) < 90) {
                    shown[Color.red(want) < 100 ? 1 : 0]++;
                }
            }
            assertTrue("style " + style + ": sticker", shown[0] > 3000);
            assertTrue("style " + style + ": text", shown[1] > 200);
        }
    }
}
