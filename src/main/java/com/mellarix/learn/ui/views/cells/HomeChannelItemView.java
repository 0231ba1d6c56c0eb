/*
 * Displays a training session as a channel cell: the training's title, its picture loaded through
 * Glide, and, when the layout provides them, its description and an arrow backed by the user's
 * main color. The color is read once in init and reused by every later configure call.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mellarix.learn.R;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.utils.UserManager;

public class HomeChannelItemView extends RelativeLayout {

    @Bind(R.id.channel_title) TextView mTitle;
    @Bind(R.id.channel_image) ImageView mImage;
    @Nullable @Bind(R.id.channel_description) TextView mDescription;
    @SuppressWarnings("unused")
    @Nullable @Bind(R.id.right_arrow) ImageView mArrow;
    private int mMainColor;

    /**
     * Constructor with one parameter.
     *
     * @param context Current Context.
     */
    public HomeChannelItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Initialize the view.
     *
     * @param context Current Context.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_channels, this, true);
        // In the layout editor a fixed resource color is used; at run time the user's color string
        // is parsed, and Color.parseColor throws if it is not a valid color.
        mMainColor = isInEditMode() ? getResources().getColor(R.color.global_blue)
                : Color.parseColor(UserManager.getInstance().getMainColor());
        ButterKnife.bind(this, view);
    }

    /**
     * Configure the training view.
     *
     * @param trainingSession Current trainingSession.
     */
    public void configure(TrainingSession trainingSession) {
        mTitle.setText(trainingSession.getTraining().getTitle());
        // The picture is loaded at a fixed size derived from the item dimensions, center-cropped,
        // with a placeholder shown until it arrives.
        Glide.with(mImage.getContext())
                .load(trainingSession.getTraining().getPictureUrl())
                .placeholder(R.drawable.ic_placeholder)
                .override(getResources().getDimensionPixelSize(R.dimen.item_width) + 6, getResources().getDimensionPixelSize(R.dimen.item_training_image_height))
                .centerCrop()
                .crossFade()
                .into(mImage);
        // Description and arrow exist only in some layout variants, so both are null-checked.
        if (mDescription != null) {
            mDescription.setText(trainingSession.getTraining().getDescriptionTraining());
        }
        // A plain rectangle filled with the main color becomes the arrow's background.
        ShapeDrawable modelShape = new ShapeDrawable();
        modelShape.setShape(new RectShape());
        modelShape.getPaint().setColor(mMainColor);
        if (mArrow != null) {
            mArrow.setBackgroundDrawable(modelShape);
        }
    }
}

//EOF
