// Stands in for ExoPlayer 1.x's audio.AudioCapabilities, for this app: the device's audio output
// capabilities, of which nothing is read.
package com.google.android.exoplayer.audio;

import android.content.Context;

public final class AudioCapabilities {

    private static final AudioCapabilities DEFAULT = new AudioCapabilities();

    private AudioCapabilities() {
    }

    public static AudioCapabilities getCapabilities(Context context) {
        return DEFAULT;
    }
}
