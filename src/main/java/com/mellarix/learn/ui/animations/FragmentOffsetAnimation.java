package com.mellarix.learn.ui.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.mellarix.learn.utils.Constants;

/**
 * Moves a view of a RelativeLayout sideways by animating its left margin, e.g. the main container
 * making room for the tablet menu.
 */
public class FragmentOffsetAnimation extends Animation {

    private final View mView;
    private int mFromLeftMargin;
    private int mToLeftMargin;

    public FragmentOffsetAnimation(View view) {
        mView = view;
        setDuration(Constants.MENU_ANIMATION_DURATION);
    }

    /**
     * Left margins in pixels.
     */
    public void setParams(int fromLeftMargin, int toLeftMargin) {
        mFromLeftMargin = fromLeftMargin;
        mToLeftMargin = toLeftMargin;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
        params.leftMargin = (int) (mFromLeftMargin + (mToLeftMargin - mFromLeftMargin) * interpolatedTime);
        mView.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
