/*
 * Button that draws a colored circle behind an icon as its left compound drawable and never
 * handles touches itself. configure builds the circle and must run before colorize, which recolors
 * it.
 */
package com.mellarix.learn.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class MenuItemView extends Button implements Colorizable {

    private ShapeDrawable mRoundBackground;

    public MenuItemView(Context context) {
        super(context);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void colorize(int color) {
        mRoundBackground.getPaint().setColor(color);
        invalidate();
    }

    public void configure(int resIcon, int color) {
        Drawable icon = getResources().getDrawable(resIcon);
        mRoundBackground = new ShapeDrawable();
        mRoundBackground.setShape(new OvalShape());
        // The circle is the first layer, so it is drawn beneath the icon.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{mRoundBackground, icon});
        colorize(color);
        setCompoundDrawablesWithIntrinsicBounds(layerDrawable, null, null, null);
        // From Lollipop on, removing the state list animator drops the default press elevation
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setStateListAnimator(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so the button itself never registers a
        // press or click.
        return false;
    }
}
