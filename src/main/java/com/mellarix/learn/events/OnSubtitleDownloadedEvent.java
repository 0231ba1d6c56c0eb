/*
 * Pairs a subtitle locale string with its downloaded File; both fields are public, and neither is
 * checked for null.
 */
package com.mellarix.learn.events;

import java.io.File;

public class OnSubtitleDownloadedEvent {
    public String locale;
    public File file;

    public OnSubtitleDownloadedEvent(String locale, File file) {
        this.locale = locale;
        this.file = file;
    }
}
