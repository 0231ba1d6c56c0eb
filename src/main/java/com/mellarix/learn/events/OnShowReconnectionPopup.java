/*
 * Carries one boolean, set at construction and left publicly mutable.
 */
package com.mellarix.learn.events;

public class OnShowReconnectionPopup {
    public boolean showPopup;

    public OnShowReconnectionPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }
}
