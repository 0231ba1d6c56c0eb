// Stands in for ExoPlayer 1.x's SampleSource, for this app: a source of media samples, none read here.
package com.google.android.exoplayer;

public interface SampleSource {
}
