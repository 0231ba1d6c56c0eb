/*
 * Adapts an ExoPlayer to the MediaController interface the video controls use. Positions are
 * clamped to the duration, and reaching the end counts as not playing, so the controls show play
 * and start() rewinds to zero. mReachedMs keeps the furthest position across seeks for tracking.
 */
package com.mellarix.learn.players.video;

import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;

/**
 * A MediaController.MediaPlayerControl over an ExoPlayer. A stream whose duration the player
 * cannot tell takes the given one (the learning object's), and its position stops there.
 */
public class PlayerControl implements MediaController.MediaPlayerControl {

    private final ExoPlayer mPlayer;
    private final long mDefaultDurationMs;
    private long mReachedMs;

    public PlayerControl(ExoPlayer player, long defaultDurationMs) {
        mPlayer = player;
        mDefaultDurationMs = defaultDurationMs;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return mPlayer.getBufferedPercentage();
    }

    @Override
    public int getCurrentPosition() {
        long position = mPlayer.getCurrentPosition();
        long duration = getDuration();
        // Example: with a fallback duration of 600000 ms, a stream running past it still reports
        // 600000.
        return (int) (duration > 0 ? Math.min(position, duration) : position);
    }

    @Override
    public int getDuration() {
        long duration = mPlayer.getDuration();
        // Example: an unknown duration with a fallback of 600000 ms (ten minutes) reports 600000.
        return (int) (duration == ExoPlayer.UNKNOWN_TIME ? mDefaultDurationMs : duration);
    }

    /** The furthest position played up to, seeks included. */
    public long getReachedPosition() {
        return Math.max(mReachedMs, getCurrentPosition());
    }

    private boolean isAtEnd() {
        return getDuration() > 0 && getCurrentPosition() >= getDuration();
    }

    @Override
    public boolean isPlaying() {
        // At the end playWhenReady can still be true, so the end is checked as well.
        return mPlayer.getPlayWhenReady() && !isAtEnd();
    }

    @Override
    public void start() {
        if (isAtEnd()) {
            // Starting at the end replays from the beginning.
            seekTo(0);
        }
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    public void seekTo(int positionMs) {
        // The old position is recorded before moving, so seeking back keeps the furthest point.
        mReachedMs = getReachedPosition();
        mPlayer.seekTo(positionMs);
    }
}
