package com.renvomex.slideshow.Transformations;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_ALPHA = 0.5f;
    public static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View view, float f) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Pages beyond one page away are hidden.
        if (!(f >= -1.0f && f <= 1.0f)) {
            view.setAlpha(0.0f);
            return;
        }
        // Scale falls with distance but never below 0.85.
        float max = Math.max(MIN_SCALE, 1.0f - Math.abs(f));
        float f2 = 1.0f - max;
        float f3 = ((((float) height) * f2) / 2.0f);
        float f4 = ((f2 * ((float) width)) / 2.0f);
        // Shifts the shrunk page back toward the centre.
        if (f < 0.0f) {
            view.setTranslationX(f4 - (f3 / 2.0f));
        } else {
            view.setTranslationX((-f4) + (f3 / 2.0f));
        }
        view.setScaleX(max);
        view.setScaleY(max);
        // Maps scale 0.85..1 onto alpha 0.5..1; 0.14999998 is 1 - 0.85 in float. Scale 0.925 gives
        // 0.75.
        view.setAlpha(MIN_ALPHA + (((max - MIN_SCALE) / 0.14999998f) * MIN_ALPHA));
    }
}
