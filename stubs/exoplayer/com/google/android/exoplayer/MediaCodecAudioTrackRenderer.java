// Stands in for ExoPlayer 1.x's MediaCodecAudioTrackRenderer, for this app: decodes no audio.
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    /** Receives the renderer's events; this stand-in sends none. */
    public interface EventListener {
    }

    /** The app passes no DRM session manager (null), so its type is left open. */
    public MediaCodecAudioTrackRenderer(SampleSource source, Object drmSessionManager,
            boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener,
            AudioCapabilities audioCapabilities) {
    }
}
