/*
 * Once the content is prepared, play() resumes an existing ExoPlayer. The first time, it instead
 * registers on EventBus and asks SubtitleManager for subtitles. onEventMainThread filters them and
 * starts an ExtractorRendererBuilder, whose onRenderers call creates the ExoPlayer and its
 * PlayerControl and prepares it. mPlayWhenReady holds the latest play or pause wish across that
 * wait. The session clock runs only while ExoPlayer is ready and playing. dispose undoes each
 * stage reached: it unregisters, cancels the builder, tracks and releases the player.
 */
package com.mellarix.learn.players.video;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.ViewGroup;

import com.google.android.exoplayer.DummyTrackRenderer;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnContentReadyToPlay;
import com.mellarix.learn.players.AbstractContentPlayer;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.views.VideoMediaController;
import com.mellarix.learn.ui.views.players.VideoPlayerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a video learning object with ExoPlayer in a VideoPlayerView. Its subtitles are downloaded
 * first (SubtitleManager, then OnContentReadyToPlay); an ExtractorRendererBuilder then builds the
 * renderers. The time played and the progression reached are tracked on pause and on dispose.
 */
public class VideoPlayer extends AbstractContentPlayer implements ExoPlayer.Listener,
        MediaCodecVideoTrackRenderer.EventListener, MediaCodecAudioTrackRenderer.EventListener, TextRenderer {

    /** Builds the renderers of a player, then calls its onRenderers. */
    public interface RendererBuilder {
        /**
         * Ends by calling player.onRenderers.
         */
        void buildRenderers(VideoPlayer player);

        /**
         * Called from dispose, so a build still under way is abandoned.
         */
        void cancel();
    }

    /**
     * Handed to ExtractorRendererBuilder together with the media URI.
     */
    private static final String USER_AGENT = "MellaRix";
    /**
     * How long the controller stays visible when setFullScreenUI shows it.
     */
    private static final int CONTROLS_TIMEOUT_MS = 3000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private VideoPlayerView mView;
    private Uri mMediaUri;
    private RendererBuilder mRendererBuilder;
    private ExoPlayer mPlayer;
    private PlayerControl mPlayerControl;
    /**
     * True from registering on EventBus until the event arrives or dispose; it keeps play() from
     * registering twice.
     */
    private boolean mWaitingForSubtitles;
    /**
     * The play or pause wish applied once onRenderers creates the player.
     */
    private boolean mPlayWhenReady;
    private boolean mIsPaused;

    public VideoPlayer(BaseMainActivity activity, ViewGroup container, LearningObject learningObject, boolean setControllers) {
        super(activity, container, learningObject, setControllers);
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    @Override
    public VideoPlayerView getView() {
        if (mView == null) {
            mView = new VideoPlayerView(mActivity, mEmbedded);
        }
        return mView;
    }

    /** Shows the controller as in (or out of) the full-screen video screen. */
    public void setFullScreenUI(boolean fullScreen, boolean showControls) {
        VideoMediaController controller = getView().getMediaController();
        controller.setFullscreen(fullScreen);
        if (showControls) {
            controller.show(CONTROLS_TIMEOUT_MS);
        }
    }

    @Override
    protected boolean prepareContentInBackground(String guid, int uid, String downloadUri) {
        mMediaUri = super.prepareContentInBackground(guid, uid, downloadUri) ? getMediaUri(guid, "video", downloadUri) : null;
        return mMediaUri != null;
    }

    @Override
    public void play() {
        if (!mContentPrepared) {
            prepareAndPlay();
            return;
        }
        // A view on screen (here or in the full-screen video screen) stays where it is.
        if (!ViewCompat.isAttachedToWindow(getView())) {
            attachView();
        }
        mIsPaused = false;
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(true);
            return;
        }
        mPlayWhenReady = true;
        // A second play() during the wait only refreshes mPlayWhenReady.
        if (!mWaitingForSubtitles) {
            mWaitingForSubtitles = true;
            mView.showLoading();
            EventBus.getDefault().register(this);
            SubtitleManager.getInstance().downloadSubtitleForLearningObject(mActivity, mLearningObject);
        }
    }

    public void onEventMainThread(OnContentReadyToPlay event) {
        // Events for another object, or arriving after dispose, are ignored.
        if (!mWaitingForSubtitles || event.getLearningObjectUid() != mLearningObject.getUid()) {
            return;
        }
        mWaitingForSubtitles = false;
        EventBus.getDefault().unregister(this);
        // A failed download has no file to read; the "no subtitle" entry (no locale code) stays,
        // unless it is all that is left.
        List<SubtitleManager.Subtitle> subtitles = new ArrayList<>();
        for (SubtitleManager.Subtitle subtitle : SubtitleManager.getInstance().getSubtitles()) {
            if (subtitle.getFile() != null || subtitle.getLocaleCode() == null) {
                subtitles.add(subtitle);
            }
        }
        if (subtitles.size() < 2) {
            subtitles.clear();
        }
        // The builder gets the media URI found in background and the filtered subtitles.
        mRendererBuilder = new ExtractorRendererBuilder(mActivity, USER_AGENT, mMediaUri, subtitles);
        mRendererBuilder.buildRenderers(this);
    }

    /** Called by the RendererBuilder: an empty slot gets a DummyTrackRenderer. */
    public void onRenderers(TrackRenderer[] renderers, BandwidthMeter bandwidthMeter) {
        for (int i = 0; i < renderers.length; i++) {
            if (renderers[i] == null) {
                renderers[i] = new DummyTrackRenderer();
            }
        }
        // One renderer slot per array entry; null entries were replaced so that prepare gets a
        // full array.
        mPlayer = ExoPlayer.Factory.newInstance(renderers.length);
        mPlayer.addListener(this);
        // The object's duration in minutes becomes milliseconds, for example 10 gives 600000; it
        // is used only when ExoPlayer cannot tell the duration.
        mPlayerControl = new PlayerControl(mPlayer, mLearningObject.getDuration() * 60 * 1000L);
        // PlayerControl is always created for tracking, but the controls only receive it when
        // mSetControllers is set.
        if (mView != null && mSetControllers) {
            mView.setPlayerControl(mPlayerControl);
        }
        mPlayer.prepare(renderers);
        // A pause() during the subtitle or renderer wait cleared mPlayWhenReady, so the player
        // then stays paused.
        mPlayer.setPlayWhenReady(mPlayWhenReady);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering or pausing stops the clock, so only time spent playing is counted.
        if (playWhenReady && playbackState == ExoPlayer.STATE_READY) {
            startSessionClock();
        } else {
            stopSessionClock();
        }
        if (mView != null) {
            if (playbackState == ExoPlayer.STATE_PREPARING) {
                mView.showLoading();
            } else {
                mView.hideLoading();
            }
            mView.getMediaController().updateUI();
        }
    }

    @Override
    public void onCues(List<Cue> cues) {
        if (mView != null) {
            mView.getSubtitleLayout().setCues(cues);
        }
    }

    @Override
    public void pause() {
        // isPaused becomes true only if playback was wanted, whether or not the player exists yet.
        if (mPlayWhenReady || (mPlayer != null && mPlayer.getPlayWhenReady())) {
            mIsPaused = true;
        }
        mPlayWhenReady = false;
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
            stopSessionClock();
            // Tracking needs the player, so a pause during the wait reports nothing.
            track();
        }
    }

    @Override
    public boolean isPaused() {
        return mIsPaused;
    }

    @Override
    public void resume() {
        play();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Unregistering stops a later event from building renderers for a disposed player.
        if (mWaitingForSubtitles) {
            mWaitingForSubtitles = false;
            EventBus.getDefault().unregister(this);
        }
        if (mRendererBuilder != null) {
            mRendererBuilder.cancel();
            mRendererBuilder = null;
        }
        if (mPlayer != null) {
            stopSessionClock();
            // Tracked before release, while PlayerControl can still read the positions.
            track();
            mPlayer.release();
            mPlayer = null;
            mPlayerControl = null;
        }
        detachView(mView);
        mView = null;
        mContentPrepared = false;
        mPlayWhenReady = false;
        mIsPaused = false;
    }

    @Override
    public void track() {
        // Before onRenderers nothing is reported; the session clock was not running then either.
        if (mPlayerControl != null) {
            trackPlayback(mPlayerControl.getReachedPosition(), mPlayerControl.getDuration());
        }
    }

    @Override
    public boolean needCloseButton() {
        return true;
    }
}
