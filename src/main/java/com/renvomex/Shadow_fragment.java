/*
 * Lets the user style the drop shadow of the shared Text_Activity2.mainText view. onCreateView
 * inflates the layout, sizes the colour picker to the screen and wires two listeners. Both
 * listeners rewrite the same four fields (radius, dx, dy, colour) and pass all four to
 * setShadowLayer on every change, so whichever control moved last decides what is shown.
 */
package com.renvomex;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.bravarel.photo.videomaker.R;

public class Shadow_fragment extends Fragment {
    public Text_Activity2 activity;
    public SeekBarColorPicker colorPicker;
    public ImageView pickerImage;
    public int reservedValue, screenWidth;
    public SeekBar radiusSeekBar;
    public View rootView;
    public int shadowColor = Color.BLACK;
    public int shadowDx, shadowDy, shadowRadius;

    /**
     * A host that is not a Text_Activity2 throws ClassCastException here, which is swallowed and
     * leaves activity null.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.activity = (Text_Activity2) getActivity();
        } catch (ClassCastException e) {
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.shadow_fragment2, container, false);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.pickerImage = this.rootView.findViewById(R.id.picker2);
        this.colorPicker = this.rootView.findViewById(R.id.sc);
        // The picker is given 80% of the display width, so a 1080 px wide display gives 864 px.
        this.colorPicker.getLayoutParams().width = (int) (this.screenWidth * 0.8d);
        this.radiusSeekBar = this.rootView.findViewById(R.id.radius);
        this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            // Progress becomes the blur radius directly, and the offsets and colour keep their
            // current values. Until the picker has set dx and dy they are 0, so the shadow sits
            // right under the text.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Shadow_fragment.this.shadowRadius = progress;
                Text_Activity2.mainText.setShadowLayer(Shadow_fragment.this.shadowRadius, Shadow_fragment.this.shadowDx, Shadow_fragment.this.shadowDy, Shadow_fragment.this.shadowColor);
            }
        });
        this.colorPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.OnColorChangedListener() {
            public void onStartColorChanged(int selecteditem, int progress) {
            }

            public void onProgressColorChanged(int selecteditem, int progress) {
                // dx and dy start at 0, so the first colour change always lands here. It installs
                // radius 1, black and a 2,2 offset, and it ignores the chosen colour. A seek bar
                // radius of 0 also sends the next colour change back here.
                if (Shadow_fragment.this.shadowColor == 0 || Shadow_fragment.this.shadowDx == 0 || Shadow_fragment.this.shadowDy == 0 || Shadow_fragment.this.shadowRadius == 0) {
                    Shadow_fragment.this.shadowRadius = 1;
                    Shadow_fragment.this.shadowColor = Color.BLACK;
                    Shadow_fragment.this.shadowDx = 2;
                    Shadow_fragment.this.shadowDy = 2;
                    Text_Activity2.mainText.setShadowLayer(Shadow_fragment.this.shadowRadius, Shadow_fragment.this.shadowDx, Shadow_fragment.this.shadowDy, Shadow_fragment.this.shadowColor);
                    return;
                }
                // Clearing the paint shader removes any gradient fill on the text before the
                // shadow colour is applied.
                Text_Activity2.mainText.getPaint().setShader(null);
                Shadow_fragment.this.shadowColor = selecteditem;
                Text_Activity2.mainText.setShadowLayer(Shadow_fragment.this.shadowRadius, Shadow_fragment.this.shadowDx, Shadow_fragment.this.shadowDy, Shadow_fragment.this.shadowColor);
            }

            public void onStopColorChanged(int selectedItem, int progress) {
            }
        });
        return this.rootView;
    }
}
