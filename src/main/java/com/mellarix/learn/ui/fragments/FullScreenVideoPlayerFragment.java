/*
 * Shows a video player's view full screen inside this fragment's container. setVideoPlayer must be
 * called before the fragment's activity is created, since onActivityCreated moves the player's
 * view into the container and onDetach uses the player. While the fragment is started, the status
 * bar is hidden, and an OnVideoFullscreenEvent asking to leave full screen pops the back stack. On
 * detach the player returns to its normal UI, its view is released and an
 * OnVideoFullScreenBackEvent is posted.
 */
package com.mellarix.learn.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.R;
import com.mellarix.learn.events.OnVideoFullScreenBackEvent;
import com.mellarix.learn.events.OnVideoFullscreenEvent;
import com.mellarix.learn.players.video.VideoPlayer;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.views.players.VideoPlayerView;

import de.greenrobot.event.EventBus;

public class FullScreenVideoPlayerFragment extends BaseFullScreenPlayerFragment {

    @Bind(R.id.player_view)
    FrameLayout mPlayerContainer;

    /**
     * Set only by setVideoPlayer and cleared in onDetach, so a reused fragment needs
     * setVideoPlayer again.
     */
    VideoPlayerView mVideoPlayerView;

    private VideoPlayer mVideoPlayer;

    public static FullScreenVideoPlayerFragment newInstance() {
        return new FullScreenVideoPlayerFragment();
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();

        ((BaseMainActivity) getActivity()).hideStatusBar();

        // registered with priority 1 so this fragment handles events first
        EventBus.getDefault().register(this, 1);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fullscreen_video_player, container,
                false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mPlayerContainer != null) {
            // Any earlier child is dropped so the container holds just the player's view.
            mPlayerContainer.removeAllViews();
            mPlayerContainer.addView(mVideoPlayerView);

            mVideoPlayerView.triggerUpdateOrientation();
        }
    }

    @Override
    public void onDetach() {
        // The full-screen UI is switched off before the view is removed from the container.
        mVideoPlayer.setFullScreenUI(false, true);

        mPlayerContainer.removeAllViews();
        mVideoPlayerView = null;
        EventBus.getDefault().post(new OnVideoFullScreenBackEvent());

        ((BaseMainActivity) getActivity()).showStatusBar();

        super.onDetach();
    }

    // EVENTS

    public void onEvent(OnVideoFullscreenEvent event) {
        if (!event.displayFullscreen) {
            // Only a request to leave full screen acts here; a request to show full screen is
            // ignored.
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
        mVideoPlayerView = videoPlayer.getView();
        // The player switches to its full-screen UI as soon as it is handed over.
        mVideoPlayer.setFullScreenUI(true, true);
    }
}
