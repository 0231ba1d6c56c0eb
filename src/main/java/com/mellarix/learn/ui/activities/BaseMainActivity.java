/*
 * Base for the main screen: it hosts a main and a modal fragment container under a toolbar, and
 * picks the first screen at startup from network state, an incoming data URI and a notification
 * extra. Changes to the modal container requested while the activity is paused are queued as
 * runnables and replayed after the next resume. Between onStart and onStop the activity is
 * registered with EventBus. There it handles moves of the video player to and from fullscreen, a
 * reconnection progress dialog and download errors. Subclasses supply main fragment changes,
 * fragment attach handling and toolbar menu events.
 */
package com.mellarix.learn.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.R;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnDownloadErrorEvent;
import com.mellarix.learn.events.OnProgressionChangeEvent;
import com.mellarix.learn.events.OnShowReconnectionPopup;
import com.mellarix.learn.events.OnToolbarMenuButtonClickEvent;
import com.mellarix.learn.events.OnVideoFullScreenBackEvent;
import com.mellarix.learn.events.OnVideoFullscreenEvent;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.players.PDFPlayer;
import com.mellarix.learn.ui.fragments.BaseFragment;
import com.mellarix.learn.ui.fragments.FullScreenVideoPlayerFragment;
import com.mellarix.learn.ui.fragments.LearningObjectDetailFragment;
import com.mellarix.learn.ui.fragments.MenuFragment;
import com.mellarix.learn.ui.views.ToolbarView;
import com.mellarix.learn.utils.DialogUtils;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.UserManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Main activity class. It manages the main screen.
 */
public abstract class BaseMainActivity extends AppCompatActivity implements BaseFragment.OnFragmentAttachedListener {

    private static final String TAG = BaseMainActivity.class.getSimpleName();
    static final String KEY_TOKEN_PARAMETER = "key";
    /**
     * True from onPause until the next onResume; while true, modal changes are deferred.
     */
    boolean mIsBackgroundMode = false;
    /**
     * Actions queued while paused; emptied on each resume.
     */
    ArrayList<Runnable> mResumeProcess = new ArrayList<>();
    @Bind(R.id.main_container)
    FrameLayout mMainContainerLayout;
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.modal_container)
    FrameLayout mModalContainerLayout;
    MenuFragment mMenu;
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView so the containers and toolbar already exist.
        ButterKnife.bind(this);
        // Retrieving menu fragment
        mMenu = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
        // Makes the hardware volume keys adjust media volume on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Set by a download notification; only the value "downloadNotification" opens the
        // downloads screen.
        String downloadNotification = getIntent().getStringExtra("menuFragment");

        if (isOnline()) {
            Uri data = getIntent().getData();
            if (data != null) {
                // A link carrying ?key=abc gives "abc", which is passed on to the token login;
                // without the parameter the plain login is shown. Home is shown after either.
                String codeFromQrCode = data.getQueryParameter(KEY_TOKEN_PARAMETER);
                if (codeFromQrCode == null) {
                    FragmentManager.showLoginScreen(BaseMainActivity.this);
                } else {
                    FragmentManager.showLoginScreenWithToken(BaseMainActivity.this, codeFromQrCode);
                }
                showHome();
            } else {
                // An authenticated user arriving with the extra gets only the downloads screen, or
                // nothing if the extra has another value; anyone else gets the login and home
                // screens.
                if (UserManager.getInstance().isUserAuthenticated() && downloadNotification != null) {
                    if (downloadNotification.equals("downloadNotification"))
                        FragmentManager.showDownloads(BaseMainActivity.this);
                } else {
                    FragmentManager.showLoginScreen(BaseMainActivity.this);
                    showHome();
                }
            }
        } else {
            // Offline, a data URI is ignored and the choice depends only on authentication and the
            // extra.
            if (UserManager.getInstance().isUserAuthenticated() && downloadNotification != null) {
                if (downloadNotification.equals("downloadNotification"))
                    FragmentManager.showDownloads(BaseMainActivity.this);
            } else {
                FragmentManager.showLoginScreen(BaseMainActivity.this);
                showHome();
            }
        }
    }

    public void showHome() {
        FragmentManager.showHome(this);
    }

    public abstract void onEvent(OnToolbarMenuButtonClickEvent event);

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public abstract void changeMainFragment(Fragment fragment, boolean addToBackStack, String tag, boolean forceReload);

    /**
     * Should be called by the fragment in order to warn the main activity.
     */
    @Override
    public abstract void onAttachedFragment(Fragment f, String id);

    @Override
    protected void onStart() {
        super.onStart();
        // Events posted while the activity is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Marks the network manager as logged out when the activity goes away.
        NetworkManager.getInstance().setLogged(false);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsBackgroundMode = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queued actions are posted rather than run inline, so they execute after onResume
        // returns. By then mIsBackgroundMode is false, so each re-call performs its change
        // directly.
        if (mIsBackgroundMode) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Runnable runnable : mResumeProcess) {
                mainHandler.post(runnable);
            }
        }
        // Cleared on every resume so an action is never posted a second time.
        mResumeProcess.clear();
        mIsBackgroundMode = false;
    }

    /**
     * Clear the fragment history back stack, it wont return to the previous main or modal fragment
     * if back button is pushed.
     */
    public void clearFragmentHistory() {
        android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            android.support.v4.app.FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            // Popping the first entry inclusively empties the whole back stack in one step.
            manager.popBackStackImmediate(first.getId(), android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Ask for exit confirmation if no fragment is in the back stack, otherwise call super function,
     * which will remove current fragment and show the previous one.
     */
    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // With an empty back stack, back would close the activity, so the user is asked first.
        if (count == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.globals_confirm_exit)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replace the modal fragment, deferred until resume when in background.
     */
    public void changeModalFragment(final Fragment fragment, final boolean addToBackStack, final String tag) {
        if (mIsBackgroundMode) {
            // The arguments are captured so the same call is repeated on resume.
            mResumeProcess.add(new Runnable() {

                @Override
                public void run() {
                    changeModalFragment(fragment, addToBackStack, tag);
                }
            });
        } else {
            android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            // Change the modal fragment
            transaction.replace(R.id.modal_container, fragment);
            if (addToBackStack) {
                // The tag names the back-stack entry, so pressing back restores the previous modal
                // state.
                transaction.addToBackStack(tag);
            }
            transaction.commit();
        }
    }

    /**
     * Close/remove and detach the modal.
     */
    public void closeModal() {
        if (mIsBackgroundMode) {
            mResumeProcess.add(new Runnable() {

                @Override
                public void run() {
                    closeModal();
                }
            });
        } else {
            android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Removes whatever fragment currently sits in the modal container.
            transaction.remove(getModalFragment());
            transaction.commit();
        }
    }

    public void hideStatusBar() {
        // FLAG_FULLSCREEN hides the status bar until showStatusBar clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected Fragment getModalFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.modal_container);
    }

    protected Fragment getMainFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    public MenuFragment getMenu() {
        return mMenu;
    }

    public void onEvent(OnVideoFullscreenEvent event) {
        boolean shouldBeFullscreen = event.displayFullscreen;
        // Detach the video player from the learning object detail fragment, and attach it to the modal in fullScreen
        if (getMainFragment() instanceof LearningObjectDetailFragment) {
            LearningObjectDetailFragment fragment = (LearningObjectDetailFragment) getMainFragment();
            if (shouldBeFullscreen) {
                FullScreenVideoPlayerFragment f = FullScreenVideoPlayerFragment.newInstance();
                // The player instance is taken out of the detail fragment and handed to the new
                // fullscreen fragment. That fragment goes on the back stack, so back returns from
                // it.
                f.setVideoPlayer(fragment.removeAndGetVideoPlayer());
                changeModalFragment(f, true, null);
            } else {
                // When leaving fullscreen the detail fragment takes its player back; nothing
                // happens if the main fragment is of another type.
                fragment.reattachPlayer();
            }
        }
    }

    public void onEvent(OnVideoFullScreenBackEvent event) {
        if (getMainFragment() instanceof LearningObjectDetailFragment) {
            LearningObjectDetailFragment fragment = (LearningObjectDetailFragment) getMainFragment();
            fragment.reattachPlayer();
        }
    }

    public void onEventMainThread(OnShowReconnectionPopup event) {
        if (event.showPopup) {
            // Created on first need and reused, so repeated popups show the same dialog.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
            }
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(getString(R.string.globals_reconnecting));
            mProgressDialog.show();
        } else {
            // Hiding before any show does nothing, since no dialog exists yet.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a connection still being set up
        // counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PDFPlayer.REQUEST_CODE) {
            // Any return from the PDF player, whatever its result code, sets progression to the
            // maximum.
            EventBus.getDefault().post(new OnProgressionChangeEvent(LearningObject.LO_MAX_PROGRESSION));
        }
    }

    public void onEventMainThread(OnDownloadErrorEvent event) {
        // The MainThread variant runs on the UI thread, where the dialog must be shown.
        DialogUtils.showInformationDialog(this, R.string.globals_failloadfile, R.string.globals_error);
    }
}
