package com.mellarix.learn.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellarix.learn.R;
import com.mellarix.learn.utils.Utils;

/**
 * A count in a red bubble over a target view. The target is wrapped in a FrameLayout that takes its
 * place and layout parameters, so the badge can sit over one of its corners. Hidden while the
 * count is 0.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        int padding = Utils.dpToPx(4, context);
        setPadding(padding, 0, padding, 0);
        setMinWidth(Utils.dpToPx(18, context));
        setMinHeight(Utils.dpToPx(18, context));

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(Utils.dpToPx(9, context));
        background.setColor(getResources().getColor(R.color.views_badge_background));
        setBackgroundDrawable(background);

        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setVisibility(View.GONE);
    }

    /**
     * The target must already be in a parent. Its parent must not position other views relative
     * to its id (as a RelativeLayout does), since the wrapper takes the target's place.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);

        FrameLayout wrapper = new FrameLayout(getContext());
        parent.addView(wrapper, index, targetParams);
        wrapper.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        wrapper.addView(this);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Margins in dp from the edges the gravity points to.
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(Utils.dpToPx(left, getContext()), Utils.dpToPx(top, getContext()),
                Utils.dpToPx(right, getContext()), Utils.dpToPx(bottom, getContext()));
        setLayoutParams(params);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
