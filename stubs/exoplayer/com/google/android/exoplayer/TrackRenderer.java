// Stands in for ExoPlayer 1.x's TrackRenderer, for this app: a renderer that renders nothing.
package com.google.android.exoplayer;

public abstract class TrackRenderer {
}
