// Stands in for ExoPlayer 1.x's MediaCodecVideoTrackRenderer, for this app: decodes no video.
package com.google.android.exoplayer;

import android.content.Context;
import android.os.Handler;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {

    /** Receives the renderer's events; this stand-in sends none. */
    public interface EventListener {
    }

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, int videoScalingMode,
            long allowedJoiningTimeMs, Handler eventHandler, EventListener eventListener,
            int maxDroppedFrameCountToNotify) {
    }
}
