/*
 * play() waits until the base class has prepared the content, then attaches the view and opens a
 * MediaPlayer on the media URI with the auth cookies, preparing it asynchronously.
 * mPlayWhenPrepared carries a play request across that wait, so onPrepared can start playback.
 * While playing, a main-thread Runnable polls the position every 500 ms to update the view and
 * raise mReachedMs, the furthest point heard. track() passes that value and the duration to
 * trackPlayback. start() starts the base class's session clock, and pause, completion, error and
 * dispose stop it, so the reported seconds cover playback time. dispose() also releases the player
 * and the view and clears the flags, so requestPlay can begin again.
 */
package com.mellarix.learn.players;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.ViewGroup;

import com.mellarix.learn.R;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.views.players.AudioPlayerView;
import com.mellarix.learn.utils.CKLog;

import java.io.IOException;

/**
 * Plays an audio learning object with Android's MediaPlayer, shown and controlled by an
 * AudioPlayerView. The time played and the progression reached are tracked on pause, at the end
 * and on dispose.
 */
public class AudioPlayer extends AbstractContentPlayer implements AudioPlayerView.Listener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener {
    private static final String TAG = "Players/AudioPlayer";

    /**
     * With 500 ms, the view's seek bar and time are refreshed twice a second while playing.
     */
    private static final int UPDATE_INTERVAL_MS = 500;
    /** The seek bar of AudioPlayerView goes from 0 to 100. */
    private static final int SEEK_BAR_MAX = 100;

    /**
     * Bound to the main looper, so the updater runs on the UI thread where mView is used.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself only while playing, so the loop ends by itself at completion; pause
            // and releaseMedia also remove it.
            if (isPlaying()) {
                mHandler.postDelayed(this, UPDATE_INTERVAL_MS);
            }
        }
    };

    private AudioPlayerView mView;
    private MediaPlayer mMediaPlayer;
    private Uri mMediaUri;
    /**
     * True from onPrepared until releaseMedia. getDuration and getCurrentPosition are only called
     * while it is set.
     */
    private boolean mMediaPrepared;
    /**
     * A play asked for before onPrepared; onPrepared starts playback if it is still set.
     */
    private boolean mPlayWhenPrepared;
    private boolean mIsPaused;
    /**
     * Only grows, through updateProgress, onSeek and onCompletion, until dispose resets it to 0.
     */
    private long mReachedMs;

    public AudioPlayer(BaseMainActivity activity, ViewGroup container, LearningObject learningObject, boolean setControllers) {
        super(activity, container, learningObject, setControllers);
    }

    @Override
    protected boolean prepareContentInBackground(String guid, int uid, String downloadUri) {
        // Runs on the background thread. If the base preparation fails, or no audio or launchURI
        // entry and no download URI is found, mMediaUri stays null and false is returned, so
        // onPostExecute shows the playback error.
        mMediaUri = super.prepareContentInBackground(guid, uid, downloadUri) ? getMediaUri(guid, "audio", downloadUri) : null;
        return mMediaUri != null;
    }

    @Override
    protected AudioPlayerView getView() {
        if (mView == null) {
            mView = new AudioPlayerView(mActivity);
            mView.setListener(this);
            // mEmbedded is read once, when the view is created; dispose clears mView, so the next
            // view follows the current mode.
            mView.configure(mLearningObject, mEmbedded);
            if (!mEmbedded) {
                mView.expand();
            }
        }
        return mView;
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
        // A player is opened only once. If opening fails, openMedia has already released it and
        // shown the error.
        if (mMediaPlayer == null && !openMedia()) {
            return;
        }
        if (mMediaPrepared) {
            start();
        } else {
            mPlayWhenPrepared = true;
        }
    }

    private boolean openMedia() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        try {
            // The auth cookies go as request headers, so a streamed URI is fetched within the
            // user's session.
            mMediaPlayer.setDataSource(mActivity, mMediaUri, NetworkManager.getInstance().getAuthCookies());
            // Returns at once; onPrepared or onError follows later on the listener thread.
            mMediaPlayer.prepareAsync();
            return true;
        } catch (IOException | IllegalArgumentException e) {
            CKLog.w(TAG, "Unable to open " + mMediaUri, e);
            releaseMedia();
            showPlaybackError();
            return false;
        }
    }

    private void start() {
        mPlayWhenPrepared = false;
        mMediaPlayer.start();
        startSessionClock();
        mView.configureButtonType(R.drawable.ic_pause);
        // Removed before posting, so at most one updater chain runs.
        mHandler.removeCallbacks(mProgressUpdater);
        mHandler.post(mProgressUpdater);
    }

    private boolean isPlaying() {
        return mMediaPlayer != null && mMediaPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        // isPaused becomes true only if something was playing or waiting to play, so pausing an
        // idle player leaves it false.
        if (isPlaying() || mPlayWhenPrepared) {
            mIsPaused = true;
        }
        mPlayWhenPrepared = false;
        if (isPlaying()) {
            mMediaPlayer.pause();
            // Updated before track() so that the last position counts in mReachedMs.
            updateProgress();
            stopSessionClock();
            track();
        }
        mHandler.removeCallbacks(mProgressUpdater);
        if (mView != null) {
            mView.configureButtonType(R.drawable.ic_play);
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
        // Progress and tracking come before releaseMedia, because track() reads the duration from
        // mMediaPlayer.
        updateProgress();
        stopSessionClock();
        track();
        releaseMedia();
        detachView(mView);
        mView = null;
        mContentPrepared = false;
        mIsPaused = false;
        mReachedMs = 0;
    }

    private void releaseMedia() {
        mHandler.removeCallbacks(mProgressUpdater);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPrepared = false;
        mPlayWhenPrepared = false;
    }

    @Override
    public void track() {
        // An unprepared player reports a duration of 0, so trackPlayback computes progression 0,
        // which is then raised to the object's own value.
        trackPlayback(mReachedMs, mMediaPrepared ? mMediaPlayer.getDuration() : 0);
    }

    @Override
    public boolean needCloseButton() {
        return true;
    }

    private void updateProgress() {
        if (mView == null || !mMediaPrepared) {
            return;
        }
        int position = mMediaPlayer.getCurrentPosition();
        int duration = mMediaPlayer.getDuration();
        mReachedMs = Math.max(mReachedMs, position);
        // Example: position 30000 ms of 120000 ms gives 30000 * 100 / 120000 = 25 on the seek bar.
        // The long cast keeps position * 100 from overflowing an int on very long media.
        mView.update(duration > 0 ? (int) ((long) position * SEEK_BAR_MAX / duration) : 0, position);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mMediaPrepared = true;
        if (mView != null) {
            mView.setDuration(mediaPlayer.getDuration());
        }
        updateProgress();
        if (mPlayWhenPrepared) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Marks the whole duration as reached, so reachedMs * 100 / duration gives 100 before the
        // cap in trackPlayback.
        mReachedMs = mediaPlayer.getDuration();
        mIsPaused = false;
        stopSessionClock();
        mHandler.removeCallbacks(mProgressUpdater);
        if (mView != null) {
            mView.update(SEEK_BAR_MAX, mediaPlayer.getDuration());
            mView.configureButtonType(R.drawable.ic_play);
        }
        track();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        CKLog.w(TAG, "Playback error " + what + "/" + extra + " for " + mMediaUri);
        stopSessionClock();
        track();
        releaseMedia();
        if (mView != null) {
            mView.configureButtonType(R.drawable.ic_play);
        }
        showPlaybackError();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        updateProgress();
    }

    @Override
    public void onPlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public void onSeek(int position) {
        if (mMediaPrepared) {
            // The current position is kept before seeking, so jumping back does not lose the
            // furthest point. Example: seek bar 50 on 120000 ms seeks to 60000 ms.
            mReachedMs = Math.max(mReachedMs, mMediaPlayer.getCurrentPosition());
            mMediaPlayer.seekTo((int) ((long) position * mMediaPlayer.getDuration() / SEEK_BAR_MAX));
            if (isPlaying()) {
                // Restarts the updater that onStartTracking removed while the thumb was dragged.
                mHandler.post(mProgressUpdater);
            }
        }
    }

    @Override
    public void onStartTracking() {
        // Stops the updates while the user drags, so the updater does not move the thumb under
        // their finger.
        mHandler.removeCallbacks(mProgressUpdater);
    }
}
