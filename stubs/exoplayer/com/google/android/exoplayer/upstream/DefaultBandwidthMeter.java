// Stands in for ExoPlayer 1.x's upstream.DefaultBandwidthMeter, for this app: measures nothing.
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public final class DefaultBandwidthMeter implements BandwidthMeter {

    /** The app passes no event listener (null), so its type is left open. */
    public DefaultBandwidthMeter(Handler eventHandler, Object eventListener) {
    }
}
