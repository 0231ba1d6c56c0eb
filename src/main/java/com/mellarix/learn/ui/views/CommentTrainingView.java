package com.mellarix.learn.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellarix.learn.R;
import com.mellarix.learn.data.model.Author;
import com.mellarix.learn.data.model.Comment;
import com.mellarix.learn.data.model.Learner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One comment of a discussion: its author's picture and name, its date and its text.
 */
public class CommentTrainingView extends LinearLayout {

    private final ImageView mLearnerImage;
    private final TextView mAuthor;
    private final TextView mDate;
    private final TextView mComment;

    /**
     * Built in code by TrainingDiscussionsItemView.
     */
    public CommentTrainingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.views_small_padding);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.view_comment_training, this);
        mLearnerImage = (ImageView) findViewById(R.id.comment_learner_image);
        mAuthor = (TextView) findViewById(R.id.comment_author);
        mDate = (TextView) findViewById(R.id.comment_date);
        mComment = (TextView) findViewById(R.id.comment_text);
    }

    /**
     * A comment without author is one the learner wrote on this device and that is not sent yet:
     * the learner's picture and name are shown for it.
     */
    public void configure(Comment comment, Learner learner) {
        Author author = comment.getAuthor();
        String pictureUrl;
        String name;
        if (author != null) {
            pictureUrl = author.getPictureURL();
            name = ((author.getFirstname() != null ? author.getFirstname() : "") + " "
                    + (author.getLastname() != null ? author.getLastname() : "")).trim();
        } else if (learner != null) {
            pictureUrl = learner.getPictureUrl();
            name = Learner.getFullName(learner);
        } else {
            pictureUrl = null;
            name = "";
        }

        Glide.with(getContext())
                .load(pictureUrl)
                .placeholder(R.drawable.ic_learner_placeholder)
                .centerCrop()
                .crossFade()
                .into(mLearnerImage);
        mAuthor.setText(name);
        mAuthor.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
        mDate.setText(formatDate(comment.getDate()));
        mComment.setText(comment.getComment());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to the short local date and time, e.g. "31/12/15 14:05"; "" when the
     * date can't be read.
     */
    private String formatDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(parsed).replace('.', '/');
        } catch (ParseException e) {
            return "";
        }
    }
}
