/*
 * Connects an AudioPlayerView to the views of its inflated layout. bind() fills the seven view
 * fields and wires the play/pause button to onPlayClick; unbind() clears those fields. Image, play
 * button, both time labels and the progress bar are required. The sound-level image and volume bar
 * are optional because some layouts omit them.
 */
package com.mellarix.learn.ui.views.players;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mellarix.learn.R;

public class AudioPlayerView$$ViewBinder<T extends AudioPlayerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing required id makes binding fail with the quoted description, so the layout must
    // contain all five required ids.
    view = finder.findRequiredView(source, R.id.audio_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.audio_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.audio_play_pause, "field 'mPlayButton' and method 'onPlayClick'");
    target.mPlayButton = finder.castView(view, R.id.audio_play_pause, "field 'mPlayButton'");
    // The debouncing wrapper keeps a rapid double tap from toggling play/pause twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onPlayClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.audio_current_time, "field 'mCurrentTime'");
    target.mCurrentTime = finder.castView(view, R.id.audio_current_time, "field 'mCurrentTime'");
    view = finder.findRequiredView(source, R.id.audio_left_time, "field 'mTotalTime'");
    target.mTotalTime = finder.castView(view, R.id.audio_left_time, "field 'mTotalTime'");
    view = finder.findRequiredView(source, R.id.audio_seek_bar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.audio_seek_bar, "field 'mSeekBar'");
    // For the two volume views, findOptionalView gives null when the layout lacks them, and the
    // fields then stay null.
    view = finder.findOptionalView(source, R.id.audio_sound_level, null);
    target.mSoundLevelImage = finder.castView(view, R.id.audio_sound_level, "field 'mSoundLevelImage'");
    view = finder.findOptionalView(source, R.id.audio_volume_seek_bar, null);
    target.mVolumeSeekBar = finder.castView(view, R.id.audio_volume_seek_bar, "field 'mVolumeSeekBar'");
  }

  /**
   * Clears all seven fields; the click listener already on the play button stays attached to it.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mPlayButton = null;
    target.mCurrentTime = null;
    target.mTotalTime = null;
    target.mSeekBar = null;
    target.mSoundLevelImage = null;
    target.mVolumeSeekBar = null;
  }
}
