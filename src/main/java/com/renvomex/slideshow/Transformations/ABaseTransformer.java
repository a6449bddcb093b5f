/*
 * Base for ViewPager page transformers. Each transformPage call resets the page, lets the subclass
 * apply its effect, and then runs the onTransformEnd hook.
 */
package com.renvomex.slideshow.Transformations;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    public boolean isPagingEnabled() {
        return false;
    }


    public void onTransformEnd() {
    }

    @Override
    public void transformPage(View view, float position) {
        // The reset must come first so the subclass starts from neutral values rather than those
        // of the last call.
        applyPageState(view, position);
        transformItem(view, position);
        onTransformEnd();
    }

    public abstract void transformItem(View view, float position);

    public void applyPageState(View view, float position) {
        float width = view.getWidth();
        view.setRotationX(0.0f);
        view.setRotationY(0.0f);
        view.setRotation(0.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setPivotX(0.0f);
        view.setPivotY(0.0f);
        view.setTranslationY(0.0f);
        // With paging off, -width * position cancels the pager's own scroll. A page at position 1
        // shifts left by its width and stacks over the current one.
        view.setTranslationX(isPagingEnabled() ? 0.0f : (-width) * position);
        if (isFadeEnabled()) {
            view.setAlpha((position > -1.0f && position < 1.0f) ? 1.0f : 0.0f);
            // In fade mode every page is disabled, including the one shown.
            view.setEnabled(false);
            return;
        }
        view.setEnabled(true);
        view.setAlpha(1.0f);
    }

    public boolean isFadeEnabled() {
        return true;
    }
}
