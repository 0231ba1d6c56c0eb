/*
 * Animates a view's width from one pixel value to another over the shared menu duration, writing a
 * new layout width on each frame. setParams must be called before the animation starts; until then
 * both widths are 0.
 */
package com.mellarix.learn.ui.animations;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.mellarix.learn.utils.Constants;

/**
 * Opens or closes the tablet menu by animating the width of its view.
 */
public class MenuResizeAnimation extends Animation {

    private final View mView;
    private int mFromWidth;
    private int mToWidth;

    public MenuResizeAnimation(View view) {
        mView = view;
        setDuration(Constants.MENU_ANIMATION_DURATION);
    }

    /**
     * Widths in pixels.
     */
    public void setParams(int fromWidth, int toWidth) {
        mFromWidth = fromWidth;
        mToWidth = toWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // This is a linear step between the two widths, truncated toward zero: going from 0 to 300
        // at interpolatedTime 0.5 gives 150.
        params.width = (int) (mFromWidth + (mToWidth - mFromWidth) * interpolatedTime);
        mView.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
