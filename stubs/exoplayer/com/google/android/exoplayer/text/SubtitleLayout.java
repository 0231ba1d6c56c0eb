// Stands in for ExoPlayer 1.x's text.SubtitleLayout, for this app: shows the text of the current
// cues at the bottom of the video.
package com.google.android.exoplayer.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

public final class SubtitleLayout extends TextView {

    public SubtitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    public void setCues(List<Cue> cues) {
        StringBuilder text = new StringBuilder();
        if (cues != null) {
            for (Cue cue : cues) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(cue.text);
            }
        }
        setText(text);
    }
}
