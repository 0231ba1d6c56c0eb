package com.mellarix.learn.ui.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.mellarix.learn.utils.ConfigurationManager;

// Fragments that present audio or video playback let the orientation follow the sensor on a small device,
// and go back to portrait when they stop
public abstract class BaseFullScreenPlayerFragment extends BaseFragment {

	@Override
	public void onStart() {
		super.onStart();

		if (!ConfigurationManager.isTablet()) {
			Activity activity = getActivity();
			if (activity != null && !activity.isFinishing()) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}

	@Override
	public void onStop() {
		if (!ConfigurationManager.isTablet()) {
			Activity activity = getActivity();
			if (activity != null && !activity.isFinishing()) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		super.onStop();
	}
}
