package com.mellarix.learn.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.Discussion;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.data.model.Training;
import com.mellarix.learn.events.OnDiscussionLoadedEvent;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.LearningObjectUtils;
import com.mellarix.learn.utils.UserManager;

import de.greenrobot.event.EventBus;

import me.zhanghai.android.materialprogressbar.HorizontalProgressDrawable;

/**
 * Description of a learning object: title, duration, author, the learner's progress, summary, and
 * the button to its comments with their count (hidden when the training has no discussions). It
 * scrolls by itself.
 */
public class LearningObjectDescriptionView extends ScrollView {

    private TextView mTitle;
    private TextView mDuration;
    private TextView mAuthor;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private TextView mSummary;
    private Button mComments;
    private LearningObject mLearningObject;

    public LearningObjectDescriptionView(Context context) {
        super(context);
        init(context);
    }

    public LearningObjectDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_learning_object_description, this);
        mTitle = (TextView) findViewById(R.id.lo_description_title);
        mDuration = (TextView) findViewById(R.id.lo_description_duration);
        mAuthor = (TextView) findViewById(R.id.lo_description_author);
        mProgressBar = (ProgressBar) findViewById(R.id.lo_description_progress);
        mProgressText = (TextView) findViewById(R.id.lo_description_progress_text);
        mSummary = (TextView) findViewById(R.id.lo_description_summary);
        mComments = (Button) findViewById(R.id.lo_description_comments);
        mComments.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager.showContentComments((BaseMainActivity) getContext(), mLearningObject);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The comment count follows the discussions loaded while the view is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void configure(LearningObject learningObject) {
        mLearningObject = learningObject;
        int color = Color.parseColor(UserManager.getInstance().getMainColor());

        mTitle.setText(learningObject.getTitle());
        mTitle.setTextColor(color);
        mDuration.setText(LearningObjectUtils.getContentDuration(learningObject));
        String author = LearningObject.getAuthor(learningObject);
        mAuthor.setText(author);
        mAuthor.setVisibility(TextUtils.isEmpty(author) ? GONE : VISIBLE);
        mSummary.setText(learningObject.getSummary());

        HorizontalProgressDrawable progressDrawable = new HorizontalProgressDrawable(getContext());
        progressDrawable.setTint(color);
        progressDrawable.setUseIntrinsicPadding(false);
        mProgressBar.setProgressDrawable(progressDrawable);
        setProgress(learningObject.getProgression());

        mComments.setBackgroundColor(color);
        Training training = DataManager.getInstance().getTrainingWithId(learningObject.getTraining());
        mComments.setVisibility(training == null || training.getDiscussionEnabled() ? VISIBLE : GONE);
        updateCommentCount();
    }

    /**
     * @param progress the learner's progress, 0 to 100
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        mProgressText.setText(getResources().getString(R.string.learningobjectdescriptionview_progress, progress));
    }

    public void onEventMainThread(OnDiscussionLoadedEvent event) {
        if (mLearningObject != null) {
            updateCommentCount();
        }
    }

    private void updateCommentCount() {
        Discussion discussion = DataManager.getInstance().getDiscussionForLearningObjectId(mLearningObject.getGuid());
        int count = discussion != null ? discussion.getComments().size() : 0;
        mComments.setText(String.format(getResources().getString(R.string.commentsviewcontroller_comments), count));
    }
}
