package com.mellarix.learn.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellarix.learn.R;

/**
 * Header of a list: a title, a description and, when the header leads somewhere ("see all"), an
 * arrow. On tablets the title takes the main color; the smartphone style is a band of the main
 * color with white text.
 */
public class HomeHeaderView extends LinearLayout {

    private TextView mTitle;
    private TextView mDescription;
    private ArrowActionView mButton;

    public HomeHeaderView(Context context) {
        super(context);
        init(context);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_home_header, this);
        mTitle = (TextView) findViewById(R.id.home_header_title);
        mDescription = (TextView) findViewById(R.id.home_header_description);
        mButton = (ArrowActionView) findViewById(R.id.home_header_button);
    }

    /**
     * @param seeAllListener called when the header is tapped; null leaves the header inert and
     *                       hides the arrow
     */
    public void configure(@StringRes int title, @StringRes int description, int color, boolean smartphoneStyle,
                          View.OnClickListener seeAllListener) {
        setTitles(title, description);
        if (smartphoneStyle) {
            int padding = getResources().getDimensionPixelSize(R.dimen.views_small_padding);
            setPadding(padding, padding, padding, padding);
            setBackgroundColor(color);
            mTitle.setTextColor(Color.WHITE);
            mDescription.setTextColor(Color.WHITE);
        } else {
            mTitle.setTextColor(color);
        }
        mButton.configure(color);
        setOnClickListener(seeAllListener);
        setClickable(seeAllListener != null);
        mButton.setVisibility(seeAllListener != null ? View.VISIBLE : View.GONE);
    }

    public void setTitles(@StringRes int title, @StringRes int description) {
        mTitle.setText(title);
        mDescription.setText(description);
    }

    public void hideButton() {
        mButton.setVisibility(View.GONE);
    }
}
