package com.mellarix.learn.events;

/**
 * Names the cancelled download by guid string, not by int uid.
 */
public class OnDownloadCancelledEvent {
    // Handled learning Object UId
    public String guid;

    public OnDownloadCancelledEvent(String guid) {
        this.guid = guid;
    }
}
