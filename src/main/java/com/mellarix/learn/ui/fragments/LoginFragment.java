/*
 * Login screen that trades an access code, typed in or passed as a QR-code argument, for
 * credentials from the authentication service. On success it stores them in UserManager and starts
 * NetworkManager.login(). The result comes back as an OnLoggedEvent, received only while the
 * fragment is registered on the EventBus between onStart and onStop. A user who is already
 * authenticated gets a blank layout and a resumed login instead of the code form. A logged-in
 * result opens the loading screen. A failed login shows an error and, when online, wipes the
 * stored credentials; offline it goes to the home screen.
 */
package com.mellarix.learn.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.events.OnLoggedEvent;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.network.responses.AuthenticationResponse;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.UserManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralrilix.framework.utils.PzAndroidSystem;
import com.ralrilix.framework.utils.PzUI;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginFragment extends Fragment {

	private static final String ARG_TOKEN_QRCODE = "ARG_TOKEN_QRCODE";

	/**
	 * Nullable because the binder uses optional lookups, so the view may be absent from the
	 * inflated layout.
	 */
	@Nullable
	@Bind(R.id.login_code)
	EditText mCodeET;

	@Nullable
	@Bind(R.id.loading_progress)
	ProgressBar mProgressSpinner;

	@Nullable
	@Bind(R.id.login_connect)
	Button mLoginButton;

	/**
	 * Token read from the arguments; it stays null when the fragment was built without one.
	 */
	private String mToken;

	@SuppressWarnings("unused")
	public static LoginFragment newInstance() {
		return new LoginFragment();
	}

	public static LoginFragment newInstance(String tokenFromQrCode) {
		Bundle args = new Bundle();
		args.putString(ARG_TOKEN_QRCODE, tokenFromQrCode);
		LoginFragment fragment = new LoginFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Set in onCreateView and read in onViewCreated to choose between resuming a login and asking
	 * for a code.
	 */
	private boolean isAlreadyLoggedIn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Get the token from qrcode
		Bundle bundle = getArguments();
		if (bundle != null) {
			mToken = bundle.getString(ARG_TOKEN_QRCODE);
		}

		// The authentication state picks the layout, so it is checked before inflating and
		// binding.
		isAlreadyLoggedIn = UserManager.getInstance().isUserAuthenticated();

		View view = inflater.inflate(
				isAlreadyLoggedIn ? R.layout.fragment_login_blank
						: R.layout.fragment_login, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Sends a screen view that carries the instance URL as custom dimension 1.
		Tracker tracker = MellarixApplication.getInstance()
				.getDefaultTracker();
		tracker.setScreenName(getString(R.string.analytics_login));
		tracker.set("&cd1", UserManager
				.getInstance().getInstanceURL());
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		configureLoadingSpinner();

		// Already authenticated: resume the login instead of asking for a code.
		if (isAlreadyLoggedIn) {
			login();
		} else if (mToken != null) { // Do we have a token to use from qrcode?
			authenticate(mToken);
		}
	}

	private void configureLoadingSpinner() {
		if (mProgressSpinner != null) {
			// Color.parseColor needs a color string such as "#RRGGBB"; MULTIPLY tints the
			// spinner's indeterminate drawable with it.
			int mainColor = Color.parseColor(UserManager.getInstance()
					.getMainColor());
			mProgressSpinner
					.getIndeterminateDrawable()
					.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
		}
	}

	@Nullable
	@OnClick(R.id.login_connect)
	public void onConnectClick() {
		PzUI.hideSoftKeyboard(mCodeET);

		// An empty field opens the invalid-code dialog without any network call.
		String token = mCodeET.getText().toString();
		if (TextUtils.isEmpty(token)) // Check if a token was entered
		{
			// If editText is empty show an invalid token error
			showInvalidCodeDialog();
		} else if (getActivity() != null) {
			// The button is disabled while a request is pending to block repeat submits; it is
			// re-enabled by a rejected code, a network failure or an OnLoggedEvent.
			mLoginButton.setEnabled(false);
			authenticate(token);
		}
	}

	@Nullable
	@OnClick(R.id.login_where_is_code)
	public void onWhereIsMyCodeClick() {
		if (getActivity() != null) {
			FragmentManager.showWhereIsMyCode((BaseMainActivity) getActivity());
		}
	}

	@Nullable
	@OnClick(R.id.login_code_clear)
	public void onCodeClearClick() {
		if (mCodeET != null)
			mCodeET.setText("");
	}

	private void showInvalidCodeDialog() {
		if (getActivity() != null) {
			// The dialog cannot be cancelled, so the user must close it with OK; nothing is shown
			// once the fragment is detached.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(null);
			builder.setMessage(
					R.string.loginviewcontroller_alert_error_login_badtoken)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	private void showNetworkErrorDialog() {

		if (getActivity() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(null);
			builder.setMessage(
					R.string.loginviewcontroller_alert_error_login_network)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Sends the code asynchronously. A successful reply with getSuccess true stores login,
	 * password, instance URL and device ID, then starts the network login. The outcome of that
	 * login arrives later through onEventMainThread, not here.
	 */
	private void authenticate(String token) {
		NetworkManager.getInstance()
				.getAuthenticationService()
				.authenticate(token, new Callback<AuthenticationResponse>() {
					@Override
					public void success(
							AuthenticationResponse authenticationResponse,
							Response response) {
						if (getActivity() != null) {
							// getSuccess is a Boolean, so null is checked first; null and false
							// both count as a rejected code.
							if (authenticationResponse.getSuccess() != null
									&& authenticationResponse.getSuccess()) {
								String login = authenticationResponse
										.getValue().getLearnerLogin();
								String password = authenticationResponse
										.getValue().getPassword();
								String instanceURL = authenticationResponse
										.getValue().getInstanceUrl();

								String deviceID = PzAndroidSystem
										.getAndroidUdidGenerated(getActivity());

								UserManager.getInstance().storeUserInformation(
										login, password, instanceURL, deviceID);
								NetworkManager.getInstance().login();
							} else {
								showInvalidCodeDialog();
								if (mLoginButton != null) {
									mLoginButton.setEnabled(true);
								}
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// Transport failures show the network dialog rather than the invalid-code
						// dialog and let the user retry.
						showNetworkErrorDialog();
						if (mLoginButton != null) {
							mLoginButton.setEnabled(true);
						}
					}
				});
	}

	/**
	 * Resumes a stored session. If already logged in it goes straight to the loading screen. If a
	 * login is already in progress it does nothing and waits for the event. Otherwise it starts a
	 * login.
	 */
	private void login() {
		if (NetworkManager.getInstance().isLogged()) {
			onLoggedIn();
		} else if (!NetworkManager.getInstance().isLoggingIn()) {
			NetworkManager.getInstance().login();
		}
	}

	/**
	 * EventBus calls this on the main thread, so it may touch views. A response is checked before
	 * an error; an event with neither only re-enables the button.
	 */
	public void onEventMainThread(OnLoggedEvent event) {
		if (mLoginButton != null) {
			mLoginButton.setEnabled(true);
		}
		if (event.getLoginResponse() != null) {
			onLoggedIn();
		} else if (event.getError() != null) {
			onLoginError();
		}
	}

	private void onLoggedIn() {
		FragmentManager.showLoadingScreen((BaseMainActivity) getActivity());
	}

	/**
	 * The network dialog is shown in both branches.
	 */
	private void onLoginError() {
		showNetworkErrorDialog();
		// Online, the failure is treated as bad credentials: the session is reset and the stored
		// user and code field are cleared. Offline, the stored credentials are kept.
		if (NetworkManager.isOnline()) {
			// Logout only if we are online
			NetworkManager.getInstance().reset();
			UserManager.getInstance().clearUserInformation();
			if (mCodeET != null)
				mCodeET.setText("");
		} else {
			// Offline: keep the stored credentials and go to the home screen
			FragmentManager.dismissLoading((BaseMainActivity) getActivity());
			FragmentManager.showHome((BaseMainActivity) getActivity());
		}
	}

}
