/*
 * Renders a related learning object as a row. init inflates the row layout, resolves the theme
 * colour and binds the child views. configure fills the title, duration, summary and image from a
 * LearningObject, and paints the arrow when the layout has one. A tap on the image is forwarded to
 * the row's own click handling, so a listener set on the row receives image taps too. Unlike the
 * home row, this view keeps no reference to the object it shows.
 */
package com.mellarix.learn.ui.views.cells;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.ui.views.LoActionImageView;
import com.mellarix.learn.utils.UserManager;
import com.mellarix.learn.utils.Utils;

public class RelatedItemView extends RelativeLayout {

    @Bind(R.id.item_title) TextView mTitle;
    @Bind(R.id.duration_time) TextView mDuration;
    /**
     * Marked nullable to match the optional lookup, because layouts without an arrow leave it
     * null.
     */
    @Nullable @Bind(R.id.right_arrow) ImageView mArrow;
    @Bind(R.id.lo_image) LoActionImageView mLoImage;
    @Bind(R.id.lo_detail) TextView mDetail;

    private int mMainColor;

    public RelatedItemView(Context context) {
        super(context);
        init(context);
    }

    public RelatedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RelatedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_related, this, true);
        mMainColor = isInEditMode() ? this.getResources().getColor(R.color.global_blue) : Color.parseColor(UserManager.getInstance().getMainColor());
        ButterKnife.bind(this, view);
    }

    public void configure(LearningObject learningObject) {
        DataManager.getInstance().getTrainingWithId(learningObject.getTraining());

        // Title of the lo
        mTitle.setText(learningObject.getTitle());

        // Formatted duration of the lo
        String duration = Utils.formatDurationToTime(learningObject.getDuration() * 60);
        mDuration.setText(duration);

        // Summary of the lo
        mDetail.setText(learningObject.getSummary());

        // Image of the lo
        mLoImage.configure(learningObject, "medium", mMainColor, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs this row's own click listener, so an image tap behaves like a
                // tap on the row itself.
                performClick();
            }
        });

        ShapeDrawable shape = new ShapeDrawable();
        shape.setShape(new RectShape());
        shape.getPaint().setColor(mMainColor);
        // The check is needed because the arrow is optional and may be null here.
        if (mArrow != null)
            mArrow.setBackgroundDrawable(shape);
    }
}
