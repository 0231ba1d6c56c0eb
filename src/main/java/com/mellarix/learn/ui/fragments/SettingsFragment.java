/*
 * Settings screen that shows the signed-in learner's profile, a switch for mobile-only content and
 * a logout button. onCreateView inflates and binds the views and reads the theme colour;
 * onViewCreated reports a screen view; onStart then fills every view from DataManager and
 * UserManager through bindUI, so the text is refreshed each time the fragment becomes visible.
 * Toggling the switch writes straight back to UserManager. Logout clears local data, downloads,
 * network state and user information before returning to the login flow and announcing the logout
 * on the EventBus.
 */
package com.mellarix.learn.ui.fragments;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.Learner;
import com.mellarix.learn.events.OnLogoutEvent;
import com.mellarix.learn.network.DownloadManager;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.UserManager;
import com.mellarix.learn.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.profile_title)
    TextView mTitle;
    @Bind(R.id.profile_firstname)
    TextView mFirstName;
    @Bind(R.id.profile_lastname)
    TextView mLastName;
    @Bind(R.id.profile_email)
    TextView mEmail;
    @Bind(R.id.profile_last_connection)
    TextView mLastConnection;
    @Bind(R.id.profile_url)
    TextView mProfileUrl;
    @Bind(R.id.profile_picture)
    ImageView mPicture;
    @Bind(R.id.profile_show_mobile_content)
    SwitchCompat mShowMobileContentOnly;
    @Bind(R.id.profile_logout)
    Button mLogout;
    @Bind(R.id.profile_version_number)
    TextView mVersionNumber;

    Learner mLearner;
    /**
     * Output format follows the device locale; mDateParser below reads the server's fixed pattern,
     * and the two are chained in bindUI.
     */
    DateFormat mDateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    java.text.SimpleDateFormat mDateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    int mCustomColor;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.menuviewcontroller_settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, mainView);
        // Color.parseColor throws IllegalArgumentException if the stored main colour is not a
        // valid colour string, which would stop the view from being created.
        mCustomColor = Color.parseColor(UserManager.getInstance().getMainColor());
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Tracker t = MellarixApplication.getInstance().getDefaultTracker();
        t.setScreenName(getString(R.string.analytics_settings));
        // Tracker.set keeps custom dimension 1 on this tracker, so later hits from it also carry
        // the instance URL.
        t.set("&cd1", UserManager.getInstance().getInstanceURL());
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStart() {
        super.onStart();
        bindUI();
    }

    private void bindUI() {
        mLearner = DataManager.getInstance().getLearner();
        mTitle.setTextColor(mCustomColor);
        mFirstName.setText(mLearner.getFirstname());
        mLastName.setText(mLearner.getLastname());
        mEmail.setText(mLearner.getEmail());
        // OR-ing the flag keeps any existing paint flags, and repeating it on each onStart changes
        // nothing further.
        mEmail.setPaintFlags(mEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mEmail.setTextColor(mCustomColor);
        mProfileUrl.setText(UserManager.getInstance().getInstanceURL());
        mProfileUrl.setPaintFlags(mProfileUrl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mProfileUrl.setTextColor(mCustomColor);

        try {
            Date lastConnection = mDateParser.parse(mLearner.getLastAccessDate());
            // Dots in the locale's short date are turned into slashes, so a date written with dots
            // displays with slashes instead.
            String stringDate = mDateFormat.format(lastConnection).replace('.', '/');
            mLastConnection.setText(getString(R.string.settingsviewcontroller_lastconnection_caption) + " " + stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mShowMobileContentOnly.setChecked(UserManager.getInstance().isMobile());
        // setChecked runs before the listener is registered in this pass, so the first restore
        // does not call setMobile; on later onStart calls the earlier listener is still attached
        // and writes the same stored value back.
        mShowMobileContentOnly.setOnCheckedChangeListener(this);
        Utils.colorSwitch(mShowMobileContentOnly, mCustomColor);

        // The placeholder shows until the image arrives, and Glide ties the request to the host
        // activity's lifecycle.
        Glide.with(getActivity()).load(mLearner.getBigPictureUrl()).placeholder(R.drawable.ic_learner_placeholder).crossFade().into(mPicture);

        Utils.setRoundedColoredBackground(mLogout, mCustomColor, getResources().getDimension(R.dimen.global_button_radius));
        mLogout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hardware_keyboard_arrow_right, 0);
        // Clearing the transformation shows the logout label with its own capitalization rather
        // than any all-caps transform from the button style.
        mLogout.setTransformationMethod(null);

        mVersionNumber.setText("1.1.5");
        mVersionNumber.setTextColor(Color.GRAY);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the switch directly; it equals isChecked here, so either source stores the same
        // value.
        UserManager.getInstance().setMobile(mShowMobileContentOnly.isChecked());
    }

    @OnClick(R.id.profile_logout)
    public void onLogoutClick() {
        // Local state is wiped before any navigation, and the host activity must be a
        // BaseMainActivity or the casts below throw ClassCastException.
        DataManager.getInstance().cleanDatabase(true);
        DownloadManager.getInstance().deleteDownloadedContent();
        NetworkManager.getInstance().reset();
        UserManager.getInstance().clearUserInformation();
        ((BaseMainActivity) getActivity()).showHome();
        FragmentManager.showLoginScreen((BaseMainActivity) getActivity());
        // Posting last means OnLogoutEvent handlers run after the database, downloads, network and
        // user information have already been reset.
        EventBus.getDefault().post(new OnLogoutEvent());
    }

}
