/*
 * Shows a learning object's picture with an action icon overlaid and a thin horizontal download
 * progress bar. configure loads the picture through Glide, sets the overlay icon, tints the
 * progress drawable, marks the view disabled when the object is not mobile and records its guid.
 * While attached, the view listens on EventBus for OnDownloadEvent and moves the bar for that guid
 * only. configure has to run before the overlay is tapped, since the tap forwards to the listener
 * it stores.
 */
package com.mellarix.learn.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.mellarix.learn.R;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnDownloadEvent;
import com.mellarix.learn.utils.LearningObjectUtils;

import de.greenrobot.event.EventBus;

import me.zhanghai.android.materialprogressbar.HorizontalProgressDrawable;

public class LoActionImageView extends FrameLayout {

    @Bind(R.id.image) ImageView mImage;
    @Bind(R.id.overlay) ImageView mOverlay;
    @Bind(R.id.progress_bar) ProgressBar mProgressBar;

    /**
     * Only recorded and exposed through getDisable; nothing in this class blocks clicks when it is
     * set.
     */
    private boolean mIsDisable = false;
    private View.OnClickListener mClickListener;
    private View.OnLongClickListener mLongClickListener;
    /**
     * Null until configure runs, so download events arriving before that never match.
     */
    private String mLearningObjectGuid;

    public LoActionImageView(Context context) {
        super(context);
        init(context);
    }

    public LoActionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoActionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The two-argument inflate with a non-null parent attaches the layout's children to this
        // FrameLayout.
        View root = LayoutInflater.from(context).inflate(R.layout.view_image_action, this);
        ButterKnife.bind(this, root);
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

    public void configure(LearningObject learningObject, String imageFormat, int color, View.OnClickListener clickListener) {
        mClickListener = clickListener;
        String url = LearningObject.getPictureURLs(learningObject, imageFormat);
        // Configure image
        Glide.with(getContext())
                .load(url)
                .placeholder(R.drawable.ic_placeholder)
                .centerCrop()
                .crossFade()
                .into(mImage);
        // Configure overlay image
        mOverlay.setImageResource(LearningObjectUtils.getActionButtonIcon(learningObject));
        // Configure progress
        HorizontalProgressDrawable horizontalProgressDrawable = new HorizontalProgressDrawable(getContext());
        // Tinted with the caller's color, with the track hidden and no intrinsic padding.
        horizontalProgressDrawable.setTint(color);
        horizontalProgressDrawable.setShowTrack(false);
        horizontalProgressDrawable.setUseIntrinsicPadding(false);
        mProgressBar.setProgressDrawable(horizontalProgressDrawable);
        // Configure restriction (disable state)
        setDisable(!learningObject.getIsMobile());
        // Configure download progression
        mLearningObjectGuid = learningObject.getGuid();
        // Reset on each configure so a bar left from an earlier object does not carry over to this
        // one.
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressBar.setProgress(0);
    }

    public void onEventMainThread(OnDownloadEvent event) {
        // Events for other guids are ignored; EventBus delivers this on the main thread.
        if (event.guid.equals(mLearningObjectGuid)) {
            setProgression(event.progress);
        }
    }

    public void configureForFavorites(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setProgression(int progression) {
        // 0 and 100 hide the bar while still storing the value; a progression of 40 shows it
        // filled to 40, and a later 100 hides it again.
        if (progression == 0 || progression == 100) {
            mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        mProgressBar.setProgress(progression);
    }

    private void setDisable(boolean disable) {
        mIsDisable = disable;
        if (disable) {
            mOverlay.setAlpha(0.8f);
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.home_placeholer_text));
            // The flat color replaces the action icon configure set just before, which is why
            // configure sets the icon first.
            mOverlay.setImageDrawable(colorDrawable);
        } else {
            mOverlay.setAlpha(1f);
            // Re-enabling restores full opacity and a transparent background but not the icon,
            // which configure supplies.
            mOverlay.setBackgroundColor(getResources().getColor(R.color.global_transparent));
        }
    }

    public boolean getDisable() {
        return mIsDisable;
    }

    @OnClick(R.id.overlay)
    public void onImageClick() {
        // Reports this whole view, not the overlay, as the clicked view.
        mClickListener.onClick(this);
    }

    @OnLongClick(R.id.overlay)
    public boolean onImageLongClick() {
        if (mLongClickListener != null) {
            mLongClickListener.onLongClick(this);
        }
        // A long press handled by the listener is consumed, so the click listener does not also
        // fire when the finger lifts.
        return mLongClickListener != null;
    }
}
