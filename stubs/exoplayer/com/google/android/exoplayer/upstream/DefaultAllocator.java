// Stands in for ExoPlayer 1.x's upstream.DefaultAllocator, for this app: allocates nothing.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
