// Stands in for ExoPlayer 1.x's upstream.DataSource, for this app: where media bytes come from.
package com.google.android.exoplayer.upstream;

public interface DataSource {
}
