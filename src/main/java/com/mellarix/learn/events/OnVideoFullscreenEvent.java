/*
 * Carries one boolean telling receivers whether video should be shown full screen.
 */
package com.mellarix.learn.events;

public class OnVideoFullscreenEvent {
    public boolean displayFullscreen;

    public OnVideoFullscreenEvent(boolean displayFullscreen) {
        this.displayFullscreen = displayFullscreen;
    }
}
