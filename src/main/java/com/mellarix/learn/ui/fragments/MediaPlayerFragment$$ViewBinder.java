/*
 * Binds MediaPlayerFragment's three views and its close-button handler. Every lookup is required,
 * so a layout missing one of the ids fails the bind with a message naming the field. unbind nulls
 * the fields.
 */
package com.mellarix.learn.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;

public class MediaPlayerFragment$$ViewBinder<T extends com.mellarix.learn.ui.fragments.MediaPlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.audio_player_view, "field 'mAudioPlayerView'");
    target.mAudioPlayerView = finder.castView(view, R.id.audio_player_view, "field 'mAudioPlayerView'");
    view = finder.findRequiredView(source, R.id.player_layout, "field 'mPlayerRoot'");
    target.mPlayerRoot = finder.castView(view, R.id.player_layout, "field 'mPlayerRoot'");
    // The description names both the field and the method that need this view, for the error
    // raised when the view is missing.
    view = finder.findRequiredView(source, R.id.audio_close_button, "field 'mCloseButton' and method 'OnCloseClick'");
    target.mCloseButton = finder.castView(view, R.id.audio_close_button, "field 'mCloseButton'");
    // No null check is needed because a required lookup either returns a view or throws.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCloseClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAudioPlayerView = null;
    target.mPlayerRoot = null;
    target.mCloseButton = null;
  }
}
