// Stands in for ExoPlayer 1.x's ExoPlayer, for this app: no media is read or decoded. It keeps the
// play/pause state and a position that advances with the clock while playing, and tells its
// listeners about state changes on the thread that created it.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_READY = 4;

    /** The duration of a stream that the player cannot tell: this stand-in reads no media. */
    public static final long UNKNOWN_TIME = -1;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    public static final class Factory {
        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer();
        }
    }

    private final Handler eventHandler;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    /** Clock time when the position last started to advance, or -1 while it stands still. */
    private long advancingSince = -1;

    private ExoPlayer() {
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void prepare(TrackRenderer... renderers) {
        setState(STATE_PREPARING);
        setState(STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            this.playWhenReady = playWhenReady;
            updateClock();
            notifyListeners();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        updateClock();
    }

    public long getCurrentPosition() {
        long now = SystemClock.elapsedRealtime();
        return advancingSince < 0 ? positionMs : positionMs + now - advancingSince;
    }

    public long getDuration() {
        return UNKNOWN_TIME;
    }

    public int getBufferedPercentage() {
        return playbackState == STATE_READY ? 100 : 0;
    }

    public void release() {
        setState(STATE_IDLE);
        listeners.clear();
        eventHandler.removeCallbacksAndMessages(null);
    }

    private void setState(int state) {
        positionMs = getCurrentPosition();
        playbackState = state;
        updateClock();
        notifyListeners();
    }

    private void updateClock() {
        advancingSince = playWhenReady && playbackState == STATE_READY ? SystemClock.elapsedRealtime() : -1;
    }

    private void notifyListeners() {
        final boolean ready = playWhenReady;
        final int state = playbackState;
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(ready, state);
                }
            }
        });
    }
}
