/*
 * Checks that the MainActivity editor puts both a picked sticker and a typed text onto its
 * StickerView. Each sub-screen is run as its own Robolectric activity from the intent the editor
 * started, and its result intent is fed back to the editor. After each step, capture draws the
 * sticker layer into a bitmap, and changed counts sampled pixels that differ from the previous
 * capture.
 */
package com.renvomex.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravarel.photo.videomaker.R;
import com.renvomex.Text_Activity2;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import stickers.Sticker_Selection;

@RunWith(RobolectricTestRunner.class)
public class PipStickerTest {

    /** The sticker button's picked sticker and the text button's text each show on the sticker layer. */
    @Test
    public void pickedStickerAndTypedTextShowOnTheStickerLayer() {
        // Every media source reports 1000 ms with no preparation delay, so the editor's player
        // prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The editor needs finalBitmap set before it starts; a blank 200 by 200 bitmap is enough
        // here.
        PipAnims.finalBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 0);
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(editor);
        StickerView stickerView = editor.findViewById(R.id.sticker_view);

        editor.findViewById(R.id.sticker_button).performClick();
        Intent pick = shadow.getNextStartedActivity();
        Sticker_Selection picker = Robolectric.buildActivity(Sticker_Selection.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.stickers_recycle);
        // Idling lets the RecyclerView lay out its rows so the holder at position 3 exists.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_recycle).performClick();
        shadow.receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(1, stickerView.getStickerCount());
        Bitmap withSticker = capture(stickerView);
        // The baseline is a new all-transparent bitmap of the same size, so any pixel the sticker
        // drew counts.
        assertTrue(changed(Bitmap.createBitmap(withSticker.getWidth(), withSticker.getHeight(), Bitmap.Config.ARGB_8888), withSticker) > 0);

        editor.findViewById(R.id.text_stickers).performClick();
        Intent text = shadow.getNextStartedActivity();
        Text_Activity2 textScreen = Robolectric.buildActivity(Text_Activity2.class, text).setup().get();
        ((TextView) textScreen.findViewById(R.id.main_text)).setText("Happy day");
        textScreen.findViewById(R.id.text_done).performClick();
        shadow.receiveResult(text, Activity.RESULT_OK, shadowOf(textScreen).getResultIntent());
        assertEquals(2, stickerView.getStickerCount());
        // The second capture is compared with the first, so only pixels changed by the text count.
        assertTrue(changed(withSticker, capture(stickerView)) > 0);
    }

    private static Bitmap capture(StickerView view) {
        view.disable();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Starting transparent matches the new blank bitmap used as the first baseline, so only
        // the view's own drawing differs.
        bitmap.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int changed(Bitmap before, Bitmap after) {
        int count = 0;
        // Only every second column and row is sampled, a quarter of the pixels: 10,000 of a 200 by
        // 200 view. before must be at least as large as after.
        for (int x = 0; x < after.getWidth(); x += 2) {
            for (int y = 0; y < after.getHeight(); y += 2) {
                if (before.getPixel(x, y) != after.getPixel(x, y)) {
                    count++;
                }
            }
        }
        return count;
    }
}
