// Stands in for ExoPlayer 1.x's text.Cue, for this app: one subtitle text to show.
package com.google.android.exoplayer.text;

public class Cue {

    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
