package com.mellarix.learn.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellarix.learn.R;

/**
 * Right arrow on a square of the given color: the arrow mask is drawn over a colored rectangle,
 * whose color shows through the arrow.
 */
public class ArrowActionView extends ImageView implements Colorizable {

    public ArrowActionView(Context context) {
        super(context);
    }

    public ArrowActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrowActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void configure(int color) {
        colorize(color);
    }

    @Override
    public void colorize(int color) {
        ShapeDrawable background = new ShapeDrawable(new RectShape());
        background.getPaint().setColor(color);
        Drawable mask = getResources().getDrawable(R.drawable.ic_right_arrow_mask);
        setImageDrawable(new LayerDrawable(new Drawable[]{background, mask}));
    }
}
