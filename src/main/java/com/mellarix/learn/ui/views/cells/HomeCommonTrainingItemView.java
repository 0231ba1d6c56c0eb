/*
 * Shows a learning object as a home training cell with a title, an action image and, on phones, a
 * duration and a colored arrow. configure stores the object in mLearningObject, which the title,
 * info and image click handlers read later, so it must run before any click. Every click path
 * casts the context to BaseMainActivity, so the view has to be created with that activity as its
 * context.
 */
package com.mellarix.learn.ui.views.cells;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellarix.learn.R;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.views.LoActionImageView;
import com.mellarix.learn.utils.ConfigurationManager;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.LearningObjectUtils;
import com.mellarix.learn.utils.UserManager;
import com.mellarix.learn.utils.Utils;

public class HomeCommonTrainingItemView extends RelativeLayout {

    private static final String LO_TYPE_READING = "reading";

    @Bind(R.id.training_title) TextView mTitle;
    @Bind(R.id.training_image) LoActionImageView mTrainingImage;
    @SuppressWarnings("unused")
    @Nullable @Bind(R.id.training_duration_time) TextView mDuration;
    @SuppressWarnings("unused")
    @Nullable @Bind(R.id.right_arrow) ImageView mRightArrow;
    @Nullable @Bind(R.id.training_pictos_layout) LinearLayout mTrainingInfosLayout;

    LearningObject mLearningObject;
    private int mMainColor;

    /**
     * Constructor with one parameter.
     *
     * @param context Current Context.
     */
    public HomeCommonTrainingItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Initializes the view.
     *
     * @param context Current Context.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_training, this, true);
        // The color is read here and again in configure, so each configure call picks up the
        // current main color.
        mMainColor = isInEditMode() ? getResources().getColor(R.color.global_blue)
                : Color.parseColor(UserManager.getInstance().getMainColor());
        ButterKnife.bind(this, view);
    }

    /**
     * Configure training.
     *
     * @param learningObject LearningObject for the current training.
     */
    public void configure(final LearningObject learningObject) {
        mLearningObject = learningObject;
        mTitle.setText(learningObject.getTitle());

        mMainColor = isInEditMode() ? getResources().getColor(R.color.global_blue)
                : Color.parseColor(UserManager.getInstance().getMainColor());
        // The image receives the "medium" size key, the main color and its own click handler.
        mTrainingImage.configure(learningObject, "medium", mMainColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled image opens the detail screen; an enabled one starts playback only
                // for mobile-capable objects and otherwise does nothing.
                if (mTrainingImage.getDisable()) {
                    FragmentManager.showLearningObjectDetail((BaseMainActivity)getContext(), mLearningObject);
                } else {
                    if (mLearningObject.getIsMobile()) {
                        LearningObjectUtils.getContentPlayerForLearningObject((BaseMainActivity)getContext(), mLearningObject, null, false).requestPlay();
                    }
                }
            }
        });

        // Tablets skip both duration and arrow, leaving them as the layout defines them.
        if (!ConfigurationManager.isTablet()) {
            if (mDuration != null) {
                // The duration is multiplied by 60 before formatting, so a value of 15 is passed
                // on as 900.
                String duration = Utils.formatDurationToTime(learningObject.getDuration() * 60);
                mDuration.setText(duration);
            }

            if (mRightArrow != null) {
                // The arrow's background is a rectangle filled with the main color.
                ShapeDrawable modelShape = new ShapeDrawable();
                modelShape.setShape(new RectShape());
                modelShape.getPaint().setColor(mMainColor);
                mRightArrow.setBackgroundDrawable(modelShape);
            }
        }
    }

    /**
     * Called when user click on the title.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.training_title)
    public void onTitleClick() {
        // Title taps, wired through the view binder, open the detail screen regardless of the
        // image's disabled state.
        FragmentManager.showLearningObjectDetail((BaseMainActivity)getContext(), mLearningObject);
    }

    /**
     * Called when user click on the duration/infos
     */
    @SuppressWarnings("unused")
    @Nullable @OnClick(R.id.training_pictos_layout)
    public void onInfosClick() {
        // Leads to the same detail screen as a title tap; only wired when the info layout exists.
        FragmentManager.showLearningObjectDetail((BaseMainActivity)getContext(), mLearningObject);
    }
}

//EOF
