// Stands in for ExoPlayer 1.x's upstream.BandwidthMeter, for this app: an estimate of the bandwidth.
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter {
}
