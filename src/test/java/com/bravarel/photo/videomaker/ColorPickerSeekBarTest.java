/*
 * Robolectric test that sets a ColorPickerSeekBar's max to 70 and records each colour its listener
 * reports as the progress is set. With that max, progress 10, 30 and 50 must give pure red, green
 * and blue, 70 white and 0 black. Progress 5, between black and red, must give a partly red colour
 * with no green or blue.
 */
package com.bravarel.photo.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerSeekBarTest {

    /**
     * The text colour bar: black at the start, then the hues at even steps, white at the end, and
     * blends between them.
     */
    @Test
    public void progressPicksTheColourAtThatPlace() {
        ColorPickerSeekBar bar = new ColorPickerSeekBar(RuntimeEnvironment.getApplication(), null);
        bar.setMax(70);
        final ArrayList<Integer> colors = new ArrayList<>();
        bar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                colors.add(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        for (int progress : new int[]{10, 30, 50, 70, 0, 5}) {
            bar.setProgress(progress);
        }
        // The first five colours line up with the first five setProgress calls, so each call must
        // report exactly once.
        assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK), colors.subList(0, 5));
        int between = colors.get(5);
        assertTrue(Color.red(between) > 0 && Color.red(between) < 255);
        // The channels are never negative, so a sum of 0 means both green and blue are 0.
        assertEquals(0, Color.green(between) + Color.blue(between));
    }
}
