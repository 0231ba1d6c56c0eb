package com.mellarix.learn.players;

import android.view.ViewGroup;

/**
 * A player of one learning object, shown in an embedded container (the detail screen) or in a
 * full-screen one (the media player screen).
 */
public interface ContentPlayer {

    void setEmbeddedContainer(ViewGroup container);

    void setFullscreenContainer(ViewGroup container);

    /**
     * Fetches the latest version of the object, prepares its content in background and plays it,
     * embedded or in the media player screen.
     */
    void requestPlay();

    /** Plays, or resumes after pause(). */
    void play();

    void pause();

    /** True once playback was paused, until it plays again. */
    boolean isPaused();

    /** Stops playing, reports the progression and frees the player; requestPlay() starts again. */
    void dispose();

    /** True when the media player screen must show its own close button. */
    boolean needCloseButton();

    /** Puts the player's view in its current container; does nothing if it is there already. */
    void attachView();
}
