// Stands in for ExoPlayer 1.x's AspectRatioFrameLayout, for this app: a plain FrameLayout, since
// no video size is ever known.
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
