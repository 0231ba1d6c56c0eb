/*
 * Builds a tab title in code. It is a centered, ellipsized TextView sized from a dimension
 * resource, and its text color follows the selected state.
 */
package com.mellarix.learn.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.mellarix.learn.R;
import com.mellarix.learn.utils.UserManager;

/**
 * Title of a TabLayout tab, on at most the given number of lines; the selected tab's title takes
 * the main color.
 */
public class CustomTabView extends TextView {

    public CustomTabView(Context context, @StringRes int title, int maxLines) {
        super(context);
        setText(title);
        setMaxLines(maxLines);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.views_text_size));
        // State sets are matched in order, so the selected entry must come first. The empty set
        // matches any state, which makes it the fallback to the secondary text color.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        int[] colors = new int[]{Color.parseColor(UserManager.getInstance().getMainColor()),
                getResources().getColor(R.color.views_text_secondary)};
        setTextColor(new ColorStateList(states, colors));
    }
}
