/*
 * Runs the initial data load behind a progress bar and a logo, then goes on to the home screen or
 * back to login. onStart starts a LoadingProcess, or starts one over, and onStop stops it. The
 * fragment listens to that process: each progress or failure callback advances a counter toward a
 * total that the process can revise. When the counter reaches the total, the loading screen is
 * dismissed and an all-data-loaded event is posted. A fatal error shows a dialog, resets network
 * and user state, and returns to login.
 */
package com.mellarix.learn.ui.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.events.OnAllDataDeletedEvent;
import com.mellarix.learn.events.OnAllDataLoadedEvent;
import com.mellarix.learn.network.LoadingProcess;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.utils.DialogUtils;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.UserManager;

import de.greenrobot.event.EventBus;

public class LoadingFragment extends Fragment implements LoadingProcess.Listener
{

	@Bind(R.id.loading_progress) ProgressBar mProgressSpinner;
	@Bind(R.id.loading_bar) RoundCornerProgressBar mProgressBar;
	@Bind(R.id.loading_logo) ImageView mLogo;

	private LoadingProcess mLoadingProcess;

	/**
	 * mCurrentWS counts callbacks, and mTotalWS is the target; the target stays 30 until
	 * onTotalCountUpdate revises it. Both return to these values when loading starts over.
	 */
	private int mCurrentWS = 0;
	private int mTotalWS = 30;

	/**
	 * This flag is never reset, so only the first fatal callback acts.
	 */
	private boolean mLoadingFailed;

	public static LoadingFragment newInstance()
	{
		return new LoadingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_loading, container, false);
		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		startLoading();
	}

	@Override
	public void onStop()
	{
		stopLoading();

		super.onStop();
	}

	private void stopLoading()
	{
		if (mLoadingProcess != null)
		{
			mLoadingProcess.stop();
		}
	}

	private void startLoading()
	{
		// A process stopped with the screen has dropped its answers, so loading starts over.
		if (mLoadingProcess != null && mLoadingProcess.isStopped())
		{
			mLoadingProcess = null;
			mCurrentWS = 0;
			mTotalWS = 30;
		}
		// The database is cleared only when no process exists: on the first start, after a stop,
		// or after goToHome or onFatal reset the field.
		if (mLoadingProcess == null)
		{
			DataManager.getInstance().cleanDatabase(false);
			EventBus.getDefault().post(new OnAllDataDeletedEvent());
		}

		// An unauthenticated user is sent to login without a process being started, though the
		// database has already been cleared above.
		if (UserManager.getInstance().isUserAuthenticated())
		{
			if (mLoadingProcess == null)
			{
				mLoadingProcess = new LoadingProcess(this);
				mLoadingProcess.start();
				// The view is only customised when a new process starts.
				customize();
			}
		}
		else
		{
			FragmentManager.showLoginScreen((BaseMainActivity) getActivity());
		}
	}

	private void customize()
	{
		int mainColor = Color.parseColor(UserManager.getInstance().getMainColor());
		String logoURL = UserManager.getInstance().getLogoURL(getActivity());

		mProgressSpinner.getIndeterminateDrawable().setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
		Glide.with(getActivity())
				.load(logoURL)
				.crossFade()
				.into(mLogo);
		mProgressBar.setProgressColor(mainColor);
		// Posted to the bar's queue, so it applies the counts as they stand when it runs.
		mProgressBar.post(new Runnable()
		{
			@Override
			public void run()
			{
				mProgressBar.setMax(mTotalWS);
				mProgressBar.setProgress(mCurrentWS);
			}
		});
	}

	private void goBackToLogin()
	{
		// The activity can be gone by the time a callback arrives, so navigation is skipped in
		// that case.
		if (getActivity() != null)
		{
			FragmentManager.showLoginScreen((BaseMainActivity) getActivity());
		}
	}

	private void goToHome()
	{
		if (getActivity() != null)
		{
			// Clearing the field means a later startLoading cleans the database and loads again.
			mLoadingProcess = null;
			FragmentManager.dismissLoading((BaseMainActivity) getActivity());
			EventBus.getDefault().post(new OnAllDataLoadedEvent());
		}
	}

	@Override
	public void onProgress(String msg)
	{
		progress();
	}

	@Override
	public void onFailed(String msg)
	{
		// A failed step advances the bar just like a successful one, so it still counts toward
		// completion.
		progress();
	}

	@Override
	public void onFatal(String msg)
	{
		if (!mLoadingFailed)
		{
			mLoadingProcess = null;
			mLoadingFailed = true;

			DialogUtils.showInformationDialog(getActivity(), R.string.loginviewcontroller_alert_error_login_network, R.string.globals_error);
			NetworkManager.getInstance().reset();
			UserManager.getInstance().clearUserInformation();
			goBackToLogin();
		}
	}

	@Override
	public void onTotalCountUpdate(int count)
	{
		// see "progress" when it's finished
		mTotalWS = count + 7;
	}

	private void progress()
	{
		mCurrentWS++;
		mProgressBar.setMax(mTotalWS);
		mProgressBar.setProgress(mCurrentWS);

		// The check uses >= so loading also finishes when the total shrinks below the counter. For
		// example, with a counter at 12 and an update count of 3, the total becomes 10, and the
		// next callback gives 13 >= 10.
		if (mCurrentWS >= mTotalWS)
		{
			goToHome();
		}
	}
}
