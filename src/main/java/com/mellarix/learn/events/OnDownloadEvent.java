package com.mellarix.learn.events;

/**
 * Used to report information about download status.
 */
public class OnDownloadEvent {

    public String guid;
    // The download progression in percents
    public int progress;

    /**
     * Leaves guid null and progress 0 until the fields are set.
     */
    public OnDownloadEvent() {}

    public OnDownloadEvent(String guid, int progress) {
        this.guid = guid;
        this.progress = progress;
    }
}
