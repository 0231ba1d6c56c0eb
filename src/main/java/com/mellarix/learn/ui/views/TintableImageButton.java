/*
 * ImageButton that tints its image from a ColorStateList whenever its drawable state changes. init
 * builds the list once; drawableStateChanged picks the color for the current state and applies it
 * as a color filter.
 */
package com.mellarix.learn.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.mellarix.learn.R;
import com.mellarix.learn.utils.UserManager;

public class TintableImageButton extends ImageButton {

    private ColorStateList mTint;

    public TintableImageButton(Context context) {
        super(context);
        init();
    }

    public TintableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TintableImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            int mainColor = UserManager.getInstance().getMainColorInt();
            // ColorStateList takes the first matching row, so order matters: selected and enabled
            // gets the user's main color, enabled alone the default color, and the empty row
            // catches the rest, meaning disabled.
            int[][] states = new int[][] {
                    new int[] {android.R.attr.state_selected, android.R.attr.state_enabled},
                    new int[] {android.R.attr.state_enabled},
                    new int[] {}
            };
            int[] colors = new int[] {
                    mainColor,
                    getResources().getColor(R.color.action_button_default),
                    getResources().getColor(R.color.action_button_disabled)
            };
            mTint = new ColorStateList(states, colors);
        } else {
            // Dummy color for AS
            int[][] states = new int[][] {
                    new int[] {android.R.attr.state_selected},
                    new int[] {}
            };
            int[] colors = new int[] {
                    getResources().getColor(R.color.global_blue),
                    getResources().getColor(R.color.action_button_default),
                    getResources().getColor(R.color.action_button_disabled)
            };
            // In the layout editor a selected button shows global_blue and any other the default
            // color.
            mTint = new ColorStateList(states, colors);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // mTint is only set after the super constructor returns, so the null check covers any
        // state change before init.
        if (mTint != null && mTint.isStateful()) {
            updateTintColor();
        }
    }

    private void updateTintColor() {
        // The fallback 0 applies only if no row matches.
        int color = mTint.getColorForState(getDrawableState(), 0);
        setColorFilter(color);
    }
}
