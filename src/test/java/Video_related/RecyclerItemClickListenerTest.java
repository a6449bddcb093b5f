/*
 * Robolectric test that builds a horizontal theme list from ThemeClass rows and
 * ThemeRecyclerAdapter, attaches RecyclerItemClickListener, lays the list out at 1000 by 200 and
 * feeds it raw touch events. A short down and up on the third row must report that row's view and
 * position 2. A drag of 590 pixels across the list must add no report.
 */
package Video_related;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclerItemClickListenerTest {

    /**
     * The theme list as the photo-to-video screen builds it: a tap on a row reports that row and
     * its position, and a swipe across the list reports nothing.
     */
    @Test
    public void tapOnThemeRowReportsIt() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<ThemeClass> themes = new ArrayList<>();
        for (String name : new String[]{"Random", "Bounce", "Fade"}) {
            themes.add(new ThemeClass(android.R.drawable.ic_media_play, name));
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new ThemeRecyclerAdapter(themes, context));
        // Each report adds the view and then the position, so a size of 2 means exactly one
        // report.
        final ArrayList<Object> reported = new ArrayList<>();
        list.addOnItemTouchListener(new RecyclerItemClickListener(context, (view, position) -> {
            reported.add(view);
            reported.add(position);
        }));
        // There is no window to lay the list out, so it is measured and laid out by hand; until
        // then it has no child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);

        // Child index 2 is adapter position 2 only because the list has not scrolled and at least
        // three rows fit in the 1000 pixels.
        View row = list.getChildAt(2);
        float x = row.getLeft() + row.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart form a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 20, 0));
        assertEquals(2, reported.size());
        assertSame(row, reported.get(0));
        assertEquals(2, reported.get(1));

        // The finger goes down at x 10 and moves to 600, well past the touch slop, so the gesture
        // is a scroll, not a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_DOWN, 10, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_MOVE, 600, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 600, 20, 0));
        // The size is still 2, so the drag added no report.
        assertEquals(2, reported.size());
    }
}
