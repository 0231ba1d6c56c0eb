package com.mellarix.learn.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.mellarix.learn.R;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnFavoriteChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * Favourite button of a learning object: selected (in the main color) while it is a favourite.
 * The row that holds it toggles the favourite on click (TrainingDetailsItemView.favoriteClicked
 * through NetworkManager.updateLearningObjectFavoriteStatus) and posts OnFavoriteChangeEvent,
 * which this view follows.
 */
public class FavoriteActionView extends TintableImageButton {

    private int mLearningObjectUid = -1;

    public FavoriteActionView(Context context) {
        super(context);
        init();
    }

    public FavoriteActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FavoriteActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * A borderless icon.
     */
    private void init() {
        setBackgroundDrawable(null);
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageResource(R.drawable.ic_menu_favorites);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void configure(LearningObject learningObject) {
        mLearningObjectUid = learningObject.getUid();
        setSelected(learningObject.getIsFavorite());
    }

    public void onEventMainThread(OnFavoriteChangeEvent event) {
        if (event.learningObject.getUid() == mLearningObjectUid) {
            setSelected(event.learningObject.getIsFavorite());
        }
    }
}
