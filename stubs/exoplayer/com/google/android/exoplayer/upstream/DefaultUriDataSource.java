// Stands in for ExoPlayer 1.x's upstream.DefaultUriDataSource, for this app: reads no bytes.
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource implements DataSource {

    public DefaultUriDataSource(Context context, BandwidthMeter listener, String userAgent) {
    }
}
