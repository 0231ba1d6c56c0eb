/*
 * Shows one learning object as a list row. init inflates the row layout into this view, picks the
 * theme colour and binds the child views. configure then fills the title, duration, detail text,
 * image and arrow from a LearningObject and its Training, and keeps the object for later taps. A
 * tap on the row or on a disabled image opens the object's detail, an enabled image plays it, and
 * the title opens the training session's detail. Each handler casts the context to
 * BaseMainActivity, so the view must live in that activity.
 */
package com.mellarix.learn.ui.views.cells;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.data.model.Training;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.views.LoActionImageView;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.LearningObjectUtils;
import com.mellarix.learn.utils.UserManager;
import com.mellarix.learn.utils.Utils;

/**
 * This class represents an item in the home training list.
 */
public class HomeTrainingItemView extends RelativeLayout {

    @Bind(R.id.item_title) TextView mTitle;
    @Bind(R.id.duration_time) TextView mDuration;
    @Bind(R.id.right_arrow) ImageView mArrow;
    @Bind(R.id.lo_image) LoActionImageView mLoImage;
    @Bind(R.id.lo_detail) TextView mDetail;

    private LearningObject mLearningObject;
    private int mMainColor;

    public HomeTrainingItemView(Context context) {
        super(context);
        init(context);
    }

    public HomeTrainingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeTrainingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_training_session, this, true);
        // In the layout editor the user's colour is unavailable, so a fixed resource colour is
        // used. At run time Color.parseColor throws IllegalArgumentException on a string it can't
        // parse.
        mMainColor = isInEditMode() ? this.getResources().getColor(R.color.global_blue) : Color.parseColor(UserManager.getInstance().getMainColor());
        // Binding has to follow inflation, because the required child views only exist once the
        // layout is attached.
        ButterKnife.bind(this, view);
    }

    public void configure(LearningObject learningObject) {
        // The click handlers read this on every tap, so a click that arrives before configure
        // would pass null.
        mLearningObject = learningObject;

        Training training = DataManager.getInstance().getTrainingWithId(learningObject.getTraining());

        // Title of the training
        mTitle.setText(training.getTitle());

        // Formatted duration of the lo
        String duration = Utils.formatDurationToTime(learningObject.getDuration() * 60);
        mDuration.setText(duration);

        // Title of the lo
        mDetail.setText(learningObject.getTitle());

        // Image of the lo
        mLoImage.configure(learningObject, "medium", mMainColor, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled image falls back to the detail screen. An enabled image starts the
                // player only for mobile objects and otherwise ignores the tap.
                if (mLoImage.getDisable()) {
                    FragmentManager.showLearningObjectDetail((BaseMainActivity)getContext(), mLearningObject);

                } else {
                    if (mLearningObject.getIsMobile()) {
                        LearningObjectUtils.getContentPlayerForLearningObject((BaseMainActivity)getContext(), mLearningObject, null, false).requestPlay();
                    }

                }

            }
        });

        // The arrow's background is a plain rectangle filled with the theme colour, rebuilt on
        // each configure.
        ShapeDrawable shape = new ShapeDrawable();
        shape.setShape(new RectShape());
        shape.getPaint().setColor(mMainColor);
        mArrow.setBackgroundDrawable(shape);
    }

    @OnClick(R.id.item_layout)
    public void onItemClick() {
        FragmentManager.showLearningObjectDetail((BaseMainActivity)getContext(), mLearningObject);
    }

    @OnClick(R.id.item_title)
    public void onTitleClick() {
        // SHOW THE TRAINING
        FragmentManager.showTrainingDetail((BaseMainActivity)getContext(), mLearningObject.getTrainingSession());
    }


}
