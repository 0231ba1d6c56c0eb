/*
 * Draws an audio player's controls: a cover image, a play/pause button, a progress bar with
 * elapsed and total time labels, and, outside embedded mode, a volume bar tied to the music
 * stream. The host calls setListener and configure, then feeds playback state through update,
 * setDuration and configureButtonType. User actions go back through the Listener. While attached,
 * a content observer on system settings keeps the volume bar in step with the device's music
 * volume.
 */
package com.mellarix.learn.ui.views.players;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mellarix.learn.R;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.utils.Utils;

public class AudioPlayerView extends LinearLayout {
	private static final String TAG = "AudioPlayerView";

	@Bind(R.id.audio_image) ImageView mImageView;
	@Bind(R.id.audio_play_pause) ImageButton mPlayButton;
	@Bind(R.id.audio_current_time) TextView mCurrentTime;
	@Bind(R.id.audio_left_time) TextView mTotalTime;
	@Bind(R.id.audio_seek_bar) SeekBar mSeekBar;
	@Nullable @Bind(R.id.audio_sound_level) ImageView mSoundLevelImage;
	@Nullable @Bind(R.id.audio_volume_seek_bar) SeekBar mVolumeSeekBar;

	private Listener mListener;

	private AudioManager mAudioManager;
	private ContentObserver mVolumeObserver;

	@ColorInt private int mButtonColor;

	private final int DEFAULT_VOLUME = 50;

	public AudioPlayerView(Context context) {
		super(context);
		init(context);
	}

	public AudioPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_audio_player, this, true);
		ButterKnife.bind(this, view);

		// new Handler() binds to the looper of the thread running the constructor, so observer
		// callbacks are delivered on that thread.
		mVolumeObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				refreshVolume();
			}
		};
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().getContentResolver().unregisterContentObserver(mVolumeObserver);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// notifyForDescendants is true, so a change to any system setting triggers refreshVolume,
		// and the volume bar stays current while the view is on screen.
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mVolumeObserver);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	/**
	 * Adds a bottom margin equal to the control panel's height under the image. The cast requires
	 * the image's parent to be a RelativeLayout.
	 */
	public void expand() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.audio_player_control_panel_height));
		mImageView.setLayoutParams(params);
	}

	public void configure(LearningObject learningObject, boolean isEmbedded) {
		String url = LearningObject.getPictureURLs(learningObject, "large");

		// The audio manager is fetched before configureEmbeddedStyle, because the non-embedded
		// path reads the volume through it.
		mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

		configureMediaImage(url);
		configureSeekBar();
		configureEmbeddedStyle(isEmbedded);
		// Runs after configureEmbeddedStyle has set mButtonColor, so the pause icon is tinted
		// white rather than with colour 0.
		configureButtonType(R.drawable.ic_pause);
	}

	/**
	 * Formats milliseconds as m:ss, or h:mm:ss from one hour on. Examples: 65,000 gives "1:05" and
	 * 3,725,000 gives "1:02:05".
	 */
	private String timeStringFromDuration(int milliseconds) {
		String finalTimerString = "";
		String secondsString = "";

		// Integer division drops leftover milliseconds, so 65,999 still shows as "1:05".
		int hours = milliseconds / (1000 * 60 * 60);
		int minutes = milliseconds % (1000 * 60 * 60) / (1000 * 60);
		int seconds = (milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000;

		if (hours > 0) {
			finalTimerString = hours + ":";
		}

		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		finalTimerString = finalTimerString + (hours > 0 && minutes < 10 ? "0" : "") + minutes + ":" + secondsString;

		return finalTimerString;
	}

	private int getVolumeFromProgress(int progress) {
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Maps the 0–100 bar to the stream's range; for example, progress 50 with a maximum of 15
		// gives 750 / 100 = 7.
		return (progress * maxVolume) / 100;
	}

	private int getProgressFromVolume(int volume) {
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Maps stream volume to the bar. For example, volume 7 with a maximum of 15 gives 700 / 15
		// = 46, then 47, and 47 maps back to volume 7 through getVolumeFromProgress.
		return ((volume * 100) / maxVolume) + 1;
	}

	private void configureMediaImage(String url) {
		Glide.with(getContext())
			.load(url)
			.placeholder(R.drawable.ic_placeholder)
			.crossFade()
			.into(mImageView);
	}

	private void configureSeekBar() {

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// mListener is used without a null check, so setListener must be called before the
				// user can touch the bar.
				mListener.onStartTracking();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Reports the bar's position only when the drag ends, in the bar's own units
				// rather than milliseconds.
				mListener.onSeek(seekBar.getProgress());
			}
		});
	}

	private void configureVolumeSeekBar() {
		if (mVolumeSeekBar != null) {
			mVolumeSeekBar.setProgress(DEFAULT_VOLUME);
			// refreshVolume immediately replaces the default 50 with the current music stream
			// volume.
			refreshVolume();

			mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// fromUser is ignored, so the progress set by refreshVolume is also written
					// back to the stream. FLAG_SHOW_UI makes the system volume panel appear on
					// each change.
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getVolumeFromProgress(progress), AudioManager.FLAG_SHOW_UI);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}
			});
		}
	}

	private void refreshVolume() {
		int audioValue = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		if (mVolumeSeekBar != null) {
			mVolumeSeekBar.setProgress(getProgressFromVolume(audioValue));
		}
	}

	public void configureButtonType(int resId) {
		mPlayButton.setImageDrawable(getResources().getDrawable(resId));
		// Tints with whatever mButtonColor holds, which stays 0 until configureEmbeddedStyle has
		// run.
		Utils.colorIcon(mPlayButton, mButtonColor);
	}

	private void configureTextColor(int color) {
		mCurrentTime.setTextColor(color);
		mTotalTime.setTextColor(color);
	}

	private void configureEmbeddedStyle(boolean isEmbedded) {
		mButtonColor = getResources().getColor(R.color.global_white);
		configureTextColor(getResources().getColor(R.color.global_white));

		// Embedded players hide both volume views and never install the volume listener.
		if (isEmbedded) {

			// Hide Sound level option
			Utils.setVisibilityForView(mVolumeSeekBar, View.GONE);
			Utils.setVisibilityForView(mSoundLevelImage, View.GONE);

		} else {
			configureVolumeSeekBar();
		}
	}

	@OnClick(R.id.audio_play_pause)
	public void onPlayClick() {
		// Like the seek callbacks, this uses mListener unchecked.
		mListener.onPlayPause();
	}

	public void update(int currentProgression, int currentTime) {
		// currentProgression is in seek-bar units, while currentTime is in milliseconds and is
		// formatted for display.
		mSeekBar.setProgress(currentProgression);
		mCurrentTime.setText(timeStringFromDuration(currentTime));
	}

	public void setDuration(int duration) {
		mTotalTime.setText(timeStringFromDuration(duration));
	}

	/**
	 * Receives the user's actions: onPlayPause on a button tap, onStartTracking when a drag on the
	 * progress bar begins, and onSeek with the bar's final position when it ends.
	 */
	public interface Listener {
		void onPlayPause();
		void onSeek(int position);
		void onStartTracking();
	}
}
