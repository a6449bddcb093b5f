/*
 * Animates a slideshow by counting ticks on the main thread. tick reschedules itself, next
 * advances count and reports it to the host, and onDraw turns count into a position in photos for
 * drawFrame. The photo count comes from MyApplication's selected images, while the bitmaps come
 * from frameBitmaps, so the view holds back while that list is shorter than the selection. The
 * host Context must implement TIME, because every callback casts getContext() to it.
 */
package com.renvomex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;

/**
 * Plays the slideshow over frameBitmaps, which may still be filling: 30 ticks a photo, one every
 * seconds * 1000 / 30 ms, each drawing the selected theme's transition from that photo to the
 * next. The host implements TIME.
 */
public class DummyView extends View {

    public static final int TICKS = 30;
    public final ArrayList<Bitmap> frameBitmaps;
    public final int width;
    public final int height;
    /**
     * The tick within the whole loop; count / TICKS is the position in photos, so 45 is halfway
     * through the second photo.
     */
    public int count;
    /**
     * Seconds each photo lasts.
     */
    public int seconds;
    public boolean paused;
    /**
     * The waiting state last sent to the host, so loadingScreen is only called when that state
     * changes.
     */
    private boolean loading;
    /**
     * Uptime in milliseconds at which the next tick is due.
     */
    private long due;

    /**
     * Keeps to its own timetable, so that the time a frame takes to draw does not slow the
     * slideshow down against the music.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                next();
            }
            // With seconds 3 a tick is 100 ms. If drawing runs late, due is pulled up to now, so
            // the delay is never negative and missed ticks are not replayed one after another.
            due = Math.max(due + seconds * 1000L / TICKS, SystemClock.uptimeMillis());
            postDelayed(this, due - SystemClock.uptimeMillis());
        }
    };

    public DummyView(Context context, ArrayList<Bitmap> frameBitmaps, int width, int height) {
        super(context);
        this.frameBitmaps = frameBitmaps;
        this.width = width;
        this.height = height;
        // The cast drops any fraction, so 2.5 seconds a photo plays as 2.
        setFrameRate((int) MyApplication.getInstance().getSecond());
        // Runs once the view is on screen.
        post(tick);
    }

    public void setFrameRate(int seconds) {
        this.seconds = seconds;
    }

    public void setCount(int count) {
        this.count = count;
        // Redraws at the new tick without telling the host through time().
        invalidate();
    }

    public void pause(boolean paused) {
        // Ticks keep being scheduled while paused; they just do not advance count.
        this.paused = paused;
    }

    /**
     * One tick on. It waits while the photo that the tick needs is still loading, and starts again
     * after the last transition.
     */
    void next() {
        int photos = MyApplication.getInstance().getSelectedImages().size();
        // Waits when the photo after the one the next tick shows is not loaded yet: with 5 photos
        // and 3 bitmaps, count 59 gives 60 / 30 + 1 = 3, which is >= 3.
        boolean waiting = frameBitmaps.size() < photos && (count + 1) / TICKS + 1 >= frameBitmaps.size();
        if (waiting != loading) {
            loading = waiting;
            loadingScreen(waiting);
        }
        if (!waiting) {
            // Wraps at the end of the last transition: with 5 photos the loop is 4 x 30 = 120
            // ticks, so 119 goes to 0 and stop() is called.
            count = (count + 1) % ((photos - 1) * TICKS);
            time(count);
            if (count == 0) {
                stop();
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always asks for the fixed frame size.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Count 45 draws position 1.5.
        drawFrame(canvas, (float) count / TICKS);
    }

    /**
     * Draws the slideshow at position, counted in photos: each photo stands still for the first
     * half of its time, then the theme brings in the next one.
     */
    void drawFrame(Canvas canvas, float position) {
        // Clamped so that a position past the loaded bitmaps shows the last one; index is -1 only
        // when frameBitmaps is empty.
        int index = Math.min((int) position, frameBitmaps.size() - 1);
        if (index < 0) {
            return;
        }
        // Transition progress: position 1.75 gives 0.75 x 2 - 1 = 0.5, and any fraction below one
        // half gives 0.
        float p = Math.max(0, (position - (int) position) * 2 - 1);
        THEME_EFFECTS theme = MyApplication.selectedTheme;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Matrix matrix = new Matrix();
        // Only SLIDE moves the current photo, left by the share of the width that the next one has
        // come in.
        matrix.setTranslate(theme == THEME_EFFECTS.SLIDE ? -p * width : 0, 0);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(frameBitmaps.get(index), matrix, paint);
        // Nothing more is drawn during the still half, or when there is no next bitmap to bring
        // in.
        if (p == 0 || index + 1 >= frameBitmaps.size()) {
            return;
        }
        switch (theme) {
            case SLIDE:
                matrix.setTranslate((1 - p) * width, 0);
                break;
            case FADE:
                // The paint only gets this alpha after the current photo has been drawn opaque.
                paint.setAlpha((int) (p * 255));
                break;
            case ZOOM_IN:
                matrix.setScale(p, p, width / 2f, height / 2f);
                break;
            default:
                // Every other theme, PIN_WHEEL among them, spins the next photo down from a full
                // turn while growing it from the centre.
                matrix.setRotate((1 - p) * 360, width / 2f, height / 2f);
                matrix.postScale(p, p, width / 2f, height / 2f);
        }
        canvas.drawBitmap(frameBitmaps.get(index + 1), matrix, paint);
    }

    void time(int count) {
        ((TIME) getContext()).time(count);
    }

    void stop() {
        ((TIME) getContext()).stop();
    }

    void loadingScreen(boolean loading) {
        ((TIME) getContext()).loadingScreen(loading);
    }

    /**
     * Callbacks the host activity gives: the tick count, the end of the loop, and whether it
     * should show its loading screen.
     */
    public interface TIME {
        void time(int count);

        void stop();

        void loadingScreen(boolean loading);
    }
}
