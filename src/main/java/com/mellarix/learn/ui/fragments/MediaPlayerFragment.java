/*
 * Full-screen player for one learning object, whose uid comes from the arguments and which is
 * loaded from DataManager. onCreateView builds a ContentPlayer for the object, or reuses the
 * current one and points it at the new root container. Playback follows the lifecycle: play in
 * onStart, pause in onStop, dispose when the view is destroyed. When the fragment itself is
 * destroyed, temporary offline content is deleted and corruptAfterPlaying runs for the object's
 * guid.
 */
package com.mellarix.learn.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.network.DownloadManager;
import com.mellarix.learn.players.ContentPlayer;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.utils.LearningObjectUtils;

public class MediaPlayerFragment extends BaseFullScreenPlayerFragment {

	private static final String ARG_LEARNING_OBJECT_ID = "arg_learning_object";

	@Bind(R.id.player_layout)
	FrameLayout mPlayerRoot;

	@Bind(R.id.audio_player_view)
	LinearLayout mAudioPlayerView;

	@Bind(R.id.audio_close_button)
	ImageButton mCloseButton;

	private boolean mIsPaused = false;

	private LearningObject mLearningObject;

	private ContentPlayer mPlayer;

	public static MediaPlayerFragment newInstance(LearningObject learningObject) {
		Bundle args = new Bundle();
		// Only the uid goes into the arguments; the object is fetched again from DataManager in
		// onCreateView.
		args.putInt(ARG_LEARNING_OBJECT_ID, learningObject.getUid());
		MediaPlayerFragment fragment = new MediaPlayerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String getFragmentTitle() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			// getInt returns 0 when the key is missing.
			int uid = args.getInt(ARG_LEARNING_OBJECT_ID);
			mLearningObject = DataManager.getInstance().getLearningObject(uid);
		}
		View view = inflater.inflate(R.layout.fragment_media_player, container,
				false);
		ButterKnife.bind(this, view);
		// A player set earlier, through setContentPlayer or a previous view, is kept and only
		// attached to the new root, so playback state survives view recreation.
		if (mPlayer == null) {
			mPlayer = LearningObjectUtils.getContentPlayerForLearningObject(
					(BaseMainActivity) getActivity(), mLearningObject,
					mPlayerRoot, true);
			mPlayer.setFullscreenContainer(mPlayerRoot);
		} else {
			mPlayer.setEmbeddedContainer(mPlayerRoot);
			mPlayer.setFullscreenContainer(mPlayerRoot);
		}
		// The player decides whether a close button appears; without one, the button is hidden.
		if (!mPlayer.needCloseButton()) {
			mCloseButton.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundColor(getResources().getColor(R.color.global_black));
	}

	@Override
	public void onStart() {
		super.onStart();
		mPlayer.play();
	}

	@Override
	public void onDestroyView() {
		((BaseMainActivity) getActivity()).showStatusBar();
		mPlayer.dispose();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		DownloadManager.getInstance().deleteTempOfflineContent();
		// The object's guid is used here, so mLearningObject must have been loaded for the
		// fragment to be destroyed cleanly.
		DownloadManager.getInstance()
				.corruptAfterPlaying(mLearningObject.getGuid());
		super.onDestroy();
	}

	@Override
	public void onStop() {
		mPlayer.pause();
		super.onStop();
	}

	@OnClick(R.id.audio_close_button)
	public void OnCloseClick() {
		// Closing pops the back stack, which removes this fragment and triggers the teardown
		// above.
		getActivity().getSupportFragmentManager().popBackStack();
	}

	/**
	 * Set a new ContentPlayer to be used.
	 * 
	 * @param contentPlayer
	 *            ContentPlayer to be used by the fragment.
	 */
	public void setContentPlayer(ContentPlayer contentPlayer) {
		// onCreateView attaches its containers only to a player that is set before it runs.
		mPlayer = contentPlayer;
	}
}
