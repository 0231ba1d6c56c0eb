/*
 * Names the web service that finished loading by a string and optionally marks the outcome as a
 * fatal error.
 */
package com.mellarix.learn.events;

public class OnWebserviceLoadedEvent {

    public String wsName;

    private boolean mFatal;

    /**
     * This constructor leaves mFatal false, so isFatal reports a non-fatal outcome.
     */
    public OnWebserviceLoadedEvent(String wsName) {
        this.wsName = wsName;
    }

    public OnWebserviceLoadedEvent(String wsName, boolean fatalError) {
        this.wsName = wsName;
        mFatal = fatalError;
    }

    public boolean isFatal() {
        return mFatal;
    }
}
