/*
 * Connects VideoPlayerView's six bound fields to the views of the inflated layout. bind looks up
 * each id in the source and casts the view to the field's type, and unbind clears the same six
 * fields.
 */
package com.mellarix.learn.ui.views.players;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.mellarix.learn.R;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.text.SubtitleLayout;

public class VideoPlayerView$$ViewBinder<T extends com.mellarix.learn.ui.views.players.VideoPlayerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent and names the field in its message, so a
    // layout that lacks any of these views fails at bind time.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.shutter, "field 'shutterView'");
    // The shutter field is a plain View, so it needs no cast step.
    target.shutterView = view;
    view = finder.findRequiredView(source, R.id.video_frame, "field 'videoFrame'");
    target.videoFrame = finder.castView(view, R.id.video_frame, "field 'videoFrame'");
    view = finder.findRequiredView(source, R.id.surface_view, "field 'mSurfaceView'");
    target.mSurfaceView = finder.castView(view, R.id.surface_view, "field 'mSurfaceView'");
    view = finder.findRequiredView(source, R.id.subtitles, "field 'subtitleLayout'");
    target.subtitleLayout = finder.castView(view, R.id.subtitles, "field 'subtitleLayout'");
    view = finder.findRequiredView(source, R.id.loading, "field 'progress'");
    target.progress = finder.castView(view, R.id.loading, "field 'progress'");
  }

  @Override public void unbind(T target) {
    // Nulling every reference means the target no longer holds the views once unbound.
    target.root = null;
    target.shutterView = null;
    target.videoFrame = null;
    target.mSurfaceView = null;
    target.subtitleLayout = null;
    target.progress = null;
  }
}
