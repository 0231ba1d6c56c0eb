package com.mellarix.learn.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mellarix.learn.R;
import com.mellarix.learn.data.model.Learner;
import com.mellarix.learn.utils.UserManager;
import com.ralrilix.framework.utils.PzUI;

/**
 * Box to write a comment: the learner's picture, the text and a send button. Whoever shows it
 * handles the send click and reads the text with getNewComment().
 */
public class AddNewCommentView extends LinearLayout {

    private ImageView mLearnerImage;
    private EditText mInput;
    private Button mSend;

    public AddNewCommentView(Context context) {
        super(context);
        init(context);
    }

    public AddNewCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.views_small_padding);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.view_add_new_comment, this);
        mLearnerImage = (ImageView) findViewById(R.id.add_comment_learner_image);
        mInput = (EditText) findViewById(R.id.add_comment_input);
        mSend = (Button) findViewById(R.id.add_comment_send);
    }

    /**
     * Shows the learner's picture (a placeholder when there is none) and sets the send button's
     * click listener.
     */
    public void configure(Learner learner, View.OnClickListener sendListener) {
        Glide.with(getContext())
                .load(learner != null ? learner.getPictureUrl() : null)
                .placeholder(R.drawable.ic_learner_placeholder)
                .centerCrop()
                .crossFade()
                .into(mLearnerImage);
        mSend.setBackgroundColor(Color.parseColor(UserManager.getInstance().getMainColor()));
        mSend.setOnClickListener(sendListener);
    }

    /**
     * The form of a content's comments screen, where the box stands alone: a taller input.
     */
    public void configureForContentDetails() {
        int padding = getResources().getDimensionPixelSize(R.dimen.views_padding);
        setPadding(padding, padding, padding, padding);
        mInput.setMinLines(3);
    }

    /**
     * The text typed, without leading and trailing spaces ("" when only spaces were typed).
     */
    public String getNewComment() {
        return mInput.getText().toString().trim();
    }

    public void resetUI() {
        mInput.setText("");
    }

    public void hideKeyboard() {
        PzUI.hideSoftKeyboard(mInput);
    }
}
