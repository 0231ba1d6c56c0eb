// Stands in for ExoPlayer 1.x's DummyTrackRenderer, for this app: fills an unused renderer slot.
package com.google.android.exoplayer;

public final class DummyTrackRenderer extends TrackRenderer {
}
