package com.mellarix.learn.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mellarix.learn.R;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnDownloadCancelledEvent;
import com.mellarix.learn.events.OnDownloadEvent;
import com.mellarix.learn.network.DownloadManager;
import com.mellarix.learn.utils.LearningObjectUtils;
import com.mellarix.learn.utils.Utils;

import de.greenrobot.event.EventBus;

import me.zhanghai.android.materialprogressbar.HorizontalProgressDrawable;

/**
 * Offline download button of a learning object. Grey while not downloaded: a tap starts the
 * download. While downloading, the icon is faded in the given color over a progress bar: a tap
 * cancels it. Once downloaded, the icon is in the given color: a tap offers to delete the
 * content. It follows the download events of its learning object.
 */
public class DownloadActionView extends FrameLayout implements View.OnClickListener {

    private static final int NOT_DOWNLOADED = 0;
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;

    private ImageView mIcon;
    private ProgressBar mProgressBar;
    private LearningObject mLearningObject;
    private String mGuid;
    private int mColor;
    private int mState = NOT_DOWNLOADED;

    public DownloadActionView(Context context) {
        super(context);
        init(context);
    }

    public DownloadActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mIcon = new ImageView(context);
        mIcon.setImageResource(R.drawable.ic_menu_downloads);
        mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(mIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dpToPx(3, context), Gravity.BOTTOM));

        setOnClickListener(this);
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

    /**
     * @param color               color of the icon once downloaded, and of the progress
     * @param hideWhenUnavailable hide the button for a learning object that can't be downloaded
     *                            or isn't for mobile devices
     */
    public void configure(int color, boolean hideWhenUnavailable, LearningObject learningObject) {
        mColor = color;
        mLearningObject = learningObject;
        mGuid = learningObject.getGuid();

        HorizontalProgressDrawable progressDrawable = new HorizontalProgressDrawable(getContext());
        progressDrawable.setTint(color);
        progressDrawable.setUseIntrinsicPadding(false);
        mProgressBar.setProgressDrawable(progressDrawable);

        if (hideWhenUnavailable && (!learningObject.getIsDownloadable() || !learningObject.getIsMobile())) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        if (DownloadManager.getInstance().isDownloading(mGuid)) {
            showState(DOWNLOADING, 0);
        } else if (LearningObjectUtils.isDownloadedLearningObject(learningObject)) {
            showState(DOWNLOADED, 100);
        } else {
            showState(NOT_DOWNLOADED, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (mLearningObject == null) {
            return;
        }
        switch (mState) {
            case NOT_DOWNLOADED:
                showState(DOWNLOADING, 0);
                DownloadManager.getInstance().startDownload(mLearningObject);
                break;
            case DOWNLOADING:
                DownloadManager.getInstance().cancelOrDeleteDownloadedContent(mLearningObject);
                break;
            case DOWNLOADED:
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.downloadsviewcontroller_longclick_to_delete_title)
                        .setMessage(R.string.downloadsviewcontroller_longclick_to_delete_description)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadManager.getInstance().cancelOrDeleteDownloadedContent(mLearningObject);
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
                break;
        }
    }

    /**
     * Progress from 0 to 99 while downloading, 100 once the content is stored.
     */
    public void onEventMainThread(OnDownloadEvent event) {
        if (event.guid != null && event.guid.equals(mGuid)) {
            showState(event.progress >= 100 ? DOWNLOADED : DOWNLOADING, event.progress);
        }
    }

    /**
     * Posted when the download is cancelled or fails, and when the content is deleted.
     */
    public void onEventMainThread(OnDownloadCancelledEvent event) {
        if (event.guid != null && event.guid.equals(mGuid)) {
            showState(NOT_DOWNLOADED, 0);
        }
    }

    private void showState(int state, int progress) {
        mState = state;
        switch (state) {
            case NOT_DOWNLOADED:
                mIcon.setColorFilter(getResources().getColor(R.color.action_button_default));
                mIcon.setAlpha(1f);
                mProgressBar.setVisibility(View.GONE);
                break;
            case DOWNLOADING:
                mIcon.setColorFilter(mColor);
                mIcon.setAlpha(0.5f);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
                break;
            case DOWNLOADED:
                mIcon.setColorFilter(mColor);
                mIcon.setAlpha(1f);
                mProgressBar.setVisibility(View.GONE);
                break;
        }
    }
}
