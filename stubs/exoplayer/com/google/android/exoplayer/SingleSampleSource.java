// Stands in for ExoPlayer 1.x's SingleSampleSource, for this app: one sample (a subtitle file)
// at a Uri, which is not read.
package com.google.android.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer.upstream.DataSource;

public final class SingleSampleSource implements SampleSource {

    public SingleSampleSource(Uri uri, DataSource dataSource, MediaFormat format) {
    }
}
