package com.mellarix.learn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

public class UserManager {

    private static UserManager INSTANCE = null;

    private static final String USER_PREFERENCES = "user_preferences";

    private static final String KEY_LOGIN = "login";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_INSTANCE_URL = "instance_url";
    private static final String KEY_DEVICE_ID = "deviceID";
    private static final String KEY_LOGO_URL = "logoURL";
    private static final String KEY_MAIN_COLOR = "mainColor";
    private static final String KEY_NONE_SUBTITLE = "noneSubtitle";
    private static final String KEY_SHOW_MOBILE_CONTENT = "showMobileContent";

    private Context context;
    private int mMainColorInt;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserManager();
        }
        return INSTANCE;
    }

    public void storeUserInformation(String login, String password, String instanceURL, String deviceID) {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_LOGIN, login);
        editor.putString(KEY_PASSWORD, password);
        editor.putString(KEY_INSTANCE_URL, instanceURL);
        editor.putString(KEY_DEVICE_ID, deviceID);
        editor.apply();
    }

    public void storeApplicationInformation(String logoURL, String mainColor) {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_LOGO_URL, logoURL);
        editor.putString(KEY_MAIN_COLOR, mainColor);
        editor.apply();
    }

    public void setNoneSubtitlePreference(boolean isNone) {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_NONE_SUBTITLE, isNone);
        editor.apply();
    }

    public boolean isNoneSubtitle() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        return settings.getBoolean(KEY_NONE_SUBTITLE, Boolean.FALSE);
    }

    public boolean isUserAuthenticated() {
        return getUserLogin() != null && getUserPassword() != null;
    }

    public String getUserLogin() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        return settings.getString(KEY_LOGIN, null);
    }

    public String getUserPassword() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        return settings.getString(KEY_PASSWORD, null);
    }

    public String getInstanceURL() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        return settings.getString(KEY_INSTANCE_URL, null);
    }

    public String getDeviceID() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        return settings.getString(KEY_DEVICE_ID, null);
    }

    public String getLogoURL(Context context) {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        return settings.getString(KEY_LOGO_URL, null);
    }

    public String getMainColor() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        String strColor = settings.getString(KEY_MAIN_COLOR, "#1e97ce");
        if (TextUtils.isEmpty(strColor)){
            strColor = "#1e97ce";
        }
        return strColor;
    }

    public int getMainColorInt() {
        if (mMainColorInt == 0 ) {
            SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
            String strColor = settings.getString(KEY_MAIN_COLOR, "#1e97ce");
            if (TextUtils.isEmpty(strColor)){
                strColor = "#1e97ce";
            }
            mMainColorInt = Color.parseColor(strColor);
        }
        return mMainColorInt;
    }

    public void clearUserInformation() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
        mMainColorInt = 0;
    }

    public boolean isMobile() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        return settings.getBoolean(KEY_SHOW_MOBILE_CONTENT, Boolean.TRUE);
    }

    public void setMobile(boolean isMobile) {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_SHOW_MOBILE_CONTENT, isMobile);
        editor.apply();
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
