// Stands in for ExoPlayer 1.x's MediaFormat, for this app: the format of a track.
package com.google.android.exoplayer;

public final class MediaFormat {

    public static final int NO_VALUE = -1;

    private MediaFormat() {
    }

    public static MediaFormat createTextFormat(int trackId, String mimeType, int bitrate, long durationUs,
            String language) {
        return new MediaFormat();
    }
}
