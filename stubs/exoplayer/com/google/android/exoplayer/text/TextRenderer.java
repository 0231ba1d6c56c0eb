// Stands in for ExoPlayer 1.x's text.TextRenderer, for this app: receives the subtitle cues to show.
package com.google.android.exoplayer.text;

import java.util.List;

public interface TextRenderer {

    void onCues(List<Cue> cues);
}
