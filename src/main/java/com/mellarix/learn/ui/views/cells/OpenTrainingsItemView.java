/*
 * Renders a training session as an open-training row. init inflates the layout, resolves the theme
 * colour and binds four child views. configure fills them from the session's Training: it loads
 * the picture, title and description and paints the arrow background. The title and description
 * come from the training itself, not from the session.
 */
package com.mellarix.learn.ui.views.cells;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mellarix.learn.R;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.utils.UserManager;

public class OpenTrainingsItemView extends RelativeLayout {

    @Bind(R.id.open_trainings_image) ImageView mOpenTrainingImage;
    @Bind(R.id.open_trainings_title) TextView mOpenTrainingTitle;
    @Bind(R.id.open_trainings_description) TextView mOpenTrainingDescription;
    @Bind(R.id.right_arrow) ImageView mArrow;

    private int mMainColor;

    public OpenTrainingsItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_trainings_list, this, true);
        // The layout editor gets a fixed resource colour. At run time the user's colour string is
        // parsed, and one that can't be parsed throws.
        mMainColor = isInEditMode() ? getResources().getColor(R.color.global_blue) : Color.parseColor(UserManager.getInstance().getMainColor());
        ButterKnife.bind(this, view);
    }

    public void configure(TrainingSession trainingSession) {
        // Glide shows the placeholder until the picture arrives, then centre-crops it into the
        // image view with a cross-fade.
        Glide.with(mOpenTrainingImage.getContext())
                .load(trainingSession.getTraining().getPictureUrl())
                .placeholder(R.drawable.ic_placeholder)
                .centerCrop()
                .crossFade()
                .into(mOpenTrainingImage);

        mOpenTrainingTitle.setText(trainingSession.getTraining().getTitle());

        String description = trainingSession.getTraining().getDescriptionTraining();

        mOpenTrainingDescription.setText(description);

        ShapeDrawable shape = new ShapeDrawable();
        shape.setShape(new RectShape());
        shape.getPaint().setColor(mMainColor);
        mArrow.setBackgroundDrawable(shape);

    }
}
