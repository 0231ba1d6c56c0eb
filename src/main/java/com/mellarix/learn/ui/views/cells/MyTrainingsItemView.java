/*
 * Renders one training session row. init inflates the list-item layout, resolves the theme colour
 * and binds the child views. configure then loads the training picture and shows the session
 * title, a tinted progress bar with its percentage, and the total time spent. Only the context
 * constructor exists, so rows are built in code rather than inflated from XML.
 */
package com.mellarix.learn.ui.views.cells;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mellarix.learn.R;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.utils.UserManager;
import com.mellarix.learn.utils.Utils;

import me.zhanghai.android.materialprogressbar.HorizontalProgressDrawable;

public class MyTrainingsItemView extends RelativeLayout {

    private static final int PROGRESS_MAX = 100;

    @Bind(R.id.trainings_image) ImageView mTrainingImage;
    @Bind(R.id.trainings_title) TextView mTrainingTitle;
    @Bind(R.id.trainings_progress_bar) ProgressBar mTrainingsProgress;
    @Bind(R.id.trainings_percentage) TextView mPercentage;
    @Bind(R.id.trainings_elapsed_time) TextView mTrainingElapsedTime;

    private int mMainColor;

    public MyTrainingsItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trainings_list, this, true);
        // Edit mode uses a resource colour because the user's setting isn't available there.
        // Otherwise the stored string is parsed, and an invalid one throws.
        mMainColor = isInEditMode() ? getResources().getColor(R.color.global_blue) : Color.parseColor(UserManager.getInstance().getMainColor());
        ButterKnife.bind(this, view);
    }

    public void configure(TrainingSession trainingSession) {
        Glide.with(mTrainingImage.getContext())
                .load(trainingSession.getTraining().getPictureUrl())
                .placeholder(R.drawable.ic_placeholder)
                .centerCrop()
                .crossFade()
                .into(mTrainingImage);
        mTrainingTitle.setText(trainingSession.getTitle());
        // A new drawable is made on every configure, tinted with the theme colour and drawn
        // without track or padding, so only the filled part shows.
        HorizontalProgressDrawable progressDrawable = new HorizontalProgressDrawable(getContext());
        progressDrawable.setTint(mMainColor);
        progressDrawable.setShowTrack(false);
        progressDrawable.setUseIntrinsicPadding(false);
        mTrainingsProgress.setProgressDrawable(progressDrawable);
        mTrainingsProgress.setProgress(trainingSession.getProgress());

        // Zero progress hides the label. Otherwise progress 42, for example, is formatted as "42"
        // followed by "%", giving 42%.
        if (trainingSession.getProgress() == 0 ) {
            mPercentage.setVisibility(GONE);
        } else {
            mPercentage.setVisibility(VISIBLE);
            mPercentage.setText(String.format("%s%s", String.valueOf(trainingSession.getProgress()), "%"));
        }

        String time = this.getResources().getString(R.string.trainingscell_timespent) + " : " + Utils.formatDurationToTime(trainingSession.getTotalTimeSpent());

        mTrainingElapsedTime.setText(time);
    }
}
