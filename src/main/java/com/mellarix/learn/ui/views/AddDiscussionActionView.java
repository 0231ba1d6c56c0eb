package com.mellarix.learn.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.mellarix.learn.R;
import com.mellarix.learn.utils.UserManager;

/**
 * The button that creates a discussion: a round plus in the main color while selected (the
 * discussion can be sent), grey otherwise. Whoever shows it handles its clicks.
 */
public class AddDiscussionActionView extends DiscussionActionView {

    public AddDiscussionActionView(Context context) {
        super(context);
    }

    public AddDiscussionActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddDiscussionActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the instance's main color.
     */
    public void configure() {
        colorize(Color.parseColor(UserManager.getInstance().getMainColor()));
    }

    @Override
    protected int getCircleColor() {
        return isSelected() ? super.getCircleColor() : getResources().getColor(R.color.action_button_disabled);
    }
}
