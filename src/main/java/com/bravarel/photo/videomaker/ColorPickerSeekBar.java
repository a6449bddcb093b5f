/*
 * The bar draws a left-to-right gradient of COLORS as its track and listens to itself, turning
 * each progress change into a colour with getColor before passing it on.
 */
package com.bravarel.photo.videomaker;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar over a band of colours, black through the hues to white. Each move reports the
 * colour under the thumb.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private OnColorSeekBarChangeListener listener;

    public interface OnColorSeekBarChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS));
        // The bar is its own SeekBar listener; setting another with setOnSeekBarChangeListener
        // replaces it and stops the colour callbacks, so callers go through
        // setOnColorSeekbarChangeListener.
        setOnSeekBarChangeListener(this);
    }

    public void setOnColorSeekbarChangeListener(OnColorSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The colour at a progress: the band's colours are spread evenly over 0..max and blended
     * between.
     */
    public int getColor(int progress) {
        float position = (float) progress / getMax() * (COLORS.length - 1);
        // With max 100, progress 50 gives position 3.5, half way from GREEN to CYAN; progress 100
        // gives 7, capped to index 6 with fraction 1, which is WHITE and keeps index + 1 in range.
        int index = Math.min((int) position, COLORS.length - 2);
        return (Integer) EVALUATOR.evaluate(position - index, COLORS[index], COLORS[index + 1]);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no listener set, changes are dropped.
        if (listener != null) {
            listener.onColorChanged(seekBar, getColor(progress), fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStopTrackingTouch(seekBar);
        }
    }
}
