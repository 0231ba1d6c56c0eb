// Stands in for ExoPlayer 1.x's upstream.Allocator, for this app: the buffer memory of a source.
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
