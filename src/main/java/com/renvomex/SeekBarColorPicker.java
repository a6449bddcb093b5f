/*
 * Adapts ColorPickerSeekBar's change listener to OnColorChangedListener, so callers always get a
 * colour and the progress together.
 */
package com.renvomex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.bravarel.photo.videomaker.ColorPickerSeekBar;

/**
 * The colour bar of the text editor and its shadow panel: a ColorPickerSeekBar that reports each
 * touch with the colour under the thumb and the progress.
 */
public class SeekBarColorPicker extends ColorPickerSeekBar {

    public interface OnColorChangedListener {
        void onStartColorChanged(int color, int progress);

        void onProgressColorChanged(int color, int progress);

        void onStopColorChanged(int color, int progress);
    }

    public SeekBarColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarColorChangedListener(final OnColorChangedListener listener) {
        setOnColorSeekbarChangeListener(new OnColorSeekBarChangeListener() {
            // Passes on the colour the base class reports. The user flag is dropped, so changes
            // made in code reach the listener too.
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                listener.onProgressColorChanged(color, seekBar.getProgress());
            }

            // Touch start and end carry no colour, so it is looked up from the current progress.
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartColorChanged(getColor(seekBar.getProgress()), seekBar.getProgress());
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopColorChanged(getColor(seekBar.getProgress()), seekBar.getProgress());
            }
        });
    }
}
