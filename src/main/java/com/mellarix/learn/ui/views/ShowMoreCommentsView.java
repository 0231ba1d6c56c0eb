/*
 * Row holding one button whose label switches between show-all and hide comments; the caller
 * supplies the click action through configure and sets the label with changeState.
 */
package com.mellarix.learn.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.R;

public class ShowMoreCommentsView extends RelativeLayout {

    @Bind(R.id.show_more_comments) Button mShowMoreComments;

    /**
     * Only a Context constructor exists, so the view is created in code rather than inflated from
     * XML.
     */
    public ShowMoreCommentsView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_more_comments, this);
        ButterKnife.bind(this, root);
    }

    public void configure(OnClickListener listener) {
        mShowMoreComments.setOnClickListener(listener);
    }

    /**
     * true shows the hide label, false the show-all label.
     */
    public void changeState(boolean openned) {
        if (openned) {
            mShowMoreComments.setText(R.string.discussionsviewcontroller_hidecomments);
        } else {
            mShowMoreComments.setText(R.string.discussionsviewcontroller_showallcomments);
        }
    }
}
