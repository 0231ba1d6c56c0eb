// Stands in for ExoPlayer 1.x's text.TextTrackRenderer, for this app: the subtitle renderer. It
// parses no subtitle file, so its TextRenderer never receives cues.
package com.google.android.exoplayer.text;

import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;

public final class TextTrackRenderer extends TrackRenderer {

    public TextTrackRenderer(SampleSource[] sources, TextRenderer textRenderer, Looper textRendererLooper) {
    }
}
