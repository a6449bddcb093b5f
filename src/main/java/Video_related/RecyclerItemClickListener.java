/*
 * Every touch the RecyclerView sees passes through onInterceptTouchEvent into a GestureDetector,
 * whose listener answers true only for the lift that ends a single tap; on that event the row
 * under the finger is reported to the OnItemClickListener.
 */
package Video_related;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap on a row of a RecyclerView with the row's view and adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (gestureDetector.onTouchEvent(e) && child != null) {
            // The position comes from the adapter and can be RecyclerView.NO_POSITION while
            // adapter changes are pending, so a listener that indexes a list with it needs to
            // check.
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false never takes over the gesture, so the list still scrolls and rows still
        // get their touches; for the same reason onTouchEvent below is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
