/*
 * Zooms pages out as they move off centre, down to 85% scale and 50% alpha, and hides pages more
 * than one position away.
 */
package com.renvomex.slideshow.Transformations;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_ALPHA = 0.5f;
    public static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View view, float position) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Off-screen pages are only made transparent; their scale and translation keep their last
        // values.
        if (!(position >= -1.0f && position <= 1.0f)) {
            view.setAlpha(0.0f);
            return;
        }
        // At position 0.1, scale is 0.9 and shrink 0.1. For a 1080 by 1920 page, that gives a
        // vertical margin of 96, a horizontal margin of 54, and a translation of -54 + 48 = -6.
        float scale = Math.max(MIN_SCALE, 1.0f - Math.abs(position));
        float shrink = 1.0f - scale;
        float verticalMargin = height * shrink / 2.0f;
        float horizontalMargin = shrink * width / 2.0f;
        if (position < 0.0f) {
            view.setTranslationX(horizontalMargin - (verticalMargin / 2.0f));
        } else {
            view.setTranslationX((-horizontalMargin) + (verticalMargin / 2.0f));
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Maps scale 0.85..1 onto alpha 0.5..1. Scale 0.925 gives 0.75.
        view.setAlpha(MIN_ALPHA + (((scale - MIN_SCALE) / (1.0f - MIN_SCALE)) * MIN_ALPHA));
    }
}
