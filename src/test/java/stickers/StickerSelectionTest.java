/*
 * Robolectric tests of the sticker picker screen. Three tests build Sticker_Selection with
 * setup(), which runs it through create, start and resume, then press one of its views and read
 * the result the activity set through its shadow. The list tests compare the "sticker_position"
 * extra returned for the same row with and without a network. The back-button test checks that the
 * screen cancels and finishes. The last test inflates a single cell from Stickers_GridviewAdapter
 * directly, with no activity.
 */
package stickers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravarel.photo.videomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerSelectionTest {

    /** Taps the cell at the given row of the picker's list and returns the activity's shadow. */
    private ShadowActivity tapRow(int row) {
        Sticker_Selection activity = Robolectric.buildActivity(Sticker_Selection.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.stickers_recycle);
        // Runs the main looper's queued tasks so the RecyclerView lays out and binds its rows;
        // until then findViewHolderForAdapterPosition can return null and the next line would
        // throw.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_recycle).performClick();
        return shadowOf(activity);
    }

    /** Online, rows go through the position list, which holds an extra sticker 0 in row 0. */
    @Test
    public void onlineListReturnsTheStickerItsRowShows() {
        ShadowActivity shadow = tapRow(5);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Online, row 5 gives 4: row 0 holds the extra sticker 0, so each later row shows the
        // sticker one below its row number.
        assertEquals(4, shadow.getResultIntent().getIntExtra("sticker_position", -1));
    }

    /** Offline, the plain adapter shows stickers by array index. */
    @Test
    public void offlineListReturnsTheRowsSticker() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before tapRow builds the activity, so the activity finds no active network from its
        // first setup onward.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowActivity shadow = tapRow(5);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Offline, the same row 5 gives 5, one more than online, since no extra sticker shifts the
        // rows.
        assertEquals(5, shadow.getResultIntent().getIntExtra("sticker_position", -1));
    }

    @Test
    public void backButtonCancels() {
        Sticker_Selection activity = Robolectric.buildActivity(Sticker_Selection.class).setup().get();
        // Presses the screen's own toolbar button, not the system back key.
        activity.findViewById(R.id.toolbarBackBtn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void gridCellShowsItsSticker() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-entry array, so position 0 is the only cell; the FrameLayout serves only as the
        // parent for inflation and never holds the cell.
        Stickers_GridviewAdapter adapter = new Stickers_GridviewAdapter(context, new int[]{R.drawable.love1_1}, context.getResources(), "horizontal");
        ImageView cell = adapter.getView(0, null, new FrameLayout(context)).findViewById(R.id.image_item);
        // Compares the drawable's intrinsic width, so the cell must hold the love1_1 image; a cell
        // with no drawable makes getDrawable() return null and the test throw.
        assertEquals(64, cell.getDrawable().getIntrinsicWidth());
    }
}
