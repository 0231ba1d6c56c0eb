/*
 * Process-wide store for the signed-in user's login, password, server URL, device ID, branding and
 * two playback preferences, all kept in one private SharedPreferences file. setContext must be
 * called on the singleton before any method except getLogoURL, because every other method reads
 * the file through the stored context. Writes go through apply, so they reach the in-memory
 * preferences at once and the disk later. The password is encrypted through the Android Keystore
 * when possible and kept as a plain entry otherwise, and getUserPassword reads whichever entry
 * exists. The parsed main color is cached in a field that the writers reset.
 */
package com.mellarix.learn.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class UserManager {

    /**
     * Created lazily by getInstance; its context field stays null until setContext is called.
     */
    private static UserManager INSTANCE = null;

    private static final String USER_PREFERENCES = "user_preferences";

    private static final String KEY_LOGIN = "login";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PASSWORD_ENCRYPTED = "passwordEncrypted";
    private static final String KEY_INSTANCE_URL = "instance_url";
    private static final String KEY_DEVICE_ID = "deviceID";
    private static final String KEY_LOGO_URL = "logoURL";
    private static final String KEY_MAIN_COLOR = "mainColor";
    private static final String KEY_NONE_SUBTITLE = "noneSubtitle";
    private static final String KEY_SHOW_MOBILE_CONTENT = "showMobileContent";

    /**
     * The password is needed again for each new login after a 401, so it is kept, encrypted with an
     * AES key of the Android Keystore, which never leaves it.
     */
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String PASSWORD_KEY_ALIAS = "user_password";
    private static final String PASSWORD_CIPHER = "AES/GCM/NoPadding";
    /**
     * GCM nonce length in bytes: the stored value keeps this many IV bytes in front of the cipher
     * text, and decryption splits it at the same offset.
     */
    private static final int PASSWORD_IV_LENGTH = 12;

    private Context context;
    /**
     * Cached result of Color.parseColor on the stored main color; 0 means not parsed yet, so a
     * color whose int value is 0 is parsed again on each call.
     */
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
        // Kept as it is only where no Android Keystore key can be had (before Android 6).
        String encryptedPassword = encryptPassword(password);
        // The plain entry is written only when encryption failed; putString with null removes the
        // key, so a successful encryption also wipes any plain password left by an earlier store.
        editor.putString(KEY_PASSWORD, encryptedPassword == null ? password : null);
        // When encryption is not possible, null likewise removes any earlier encrypted entry, so
        // getUserPassword falls back to the plain one.
        editor.putString(KEY_PASSWORD_ENCRYPTED, encryptedPassword);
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
        // Resets the cache so the next getMainColorInt parses the new color.
        mMainColorInt = 0;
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
        // A password that fails to decrypt counts as absent, so a lost Keystore key makes the user
        // unauthenticated even though a login is stored.
        return getUserLogin() != null && getUserPassword() != null;
    }

    public String getUserLogin() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        return settings.getString(KEY_LOGIN, null);
    }

    public String getUserPassword() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        String encryptedPassword = settings.getString(KEY_PASSWORD_ENCRYPTED, null);
        // The encrypted entry wins when both exist; if it is present but cannot be decrypted, the
        // result is null, without any fallback to the plain entry.
        return encryptedPassword != null ? decryptPassword(encryptedPassword) : settings.getString(KEY_PASSWORD, null);
    }

    /**
     * The password encrypted with the Keystore key (the IV first, then the cipher text, in Base64),
     * or null where there is no such key.
     */
    private static String encryptPassword(String password) {
        // Below Android 6 there are no Keystore AES keys, so null tells the caller to keep the
        // plain entry.
        if (password == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, getPasswordKey());
            byte[] encrypted = cipher.doFinal(password.getBytes("UTF-8"));
            byte[] stored = new byte[PASSWORD_IV_LENGTH + encrypted.length];
            // The cipher chose its own IV at init, and it is copied to the front so decryption can
            // rebuild the GCM parameters; an 8-byte password gives 8 bytes of cipher text plus a
            // 16-byte tag, 36 bytes with the IV, which is 48 Base64 characters.
            System.arraycopy(cipher.getIV(), 0, stored, 0, PASSWORD_IV_LENGTH);
            System.arraycopy(encrypted, 0, stored, PASSWORD_IV_LENGTH, encrypted.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null when the Keystore key is gone (e.g. a backup restored on another device): the user then
     * logs in again with a code.
     */
    private static String decryptPassword(String encryptedPassword) {
        try {
            byte[] stored = Base64.decode(encryptedPassword, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
            // The first 12 bytes are the IV, and the 128-bit tag matches the default that
            // encryption appended; a different key or altered bytes make doFinal throw, which the
            // catch turns into null.
            cipher.init(Cipher.DECRYPT_MODE, getPasswordKey(), new GCMParameterSpec(128, stored, 0, PASSWORD_IV_LENGTH));
            return new String(cipher.doFinal(stored, PASSWORD_IV_LENGTH, stored.length - PASSWORD_IV_LENGTH), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The Keystore key, made on first use.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static SecretKey getPasswordKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        // The Android Keystore must be loaded with a null parameter before aliases can be queried.
        keyStore.load(null);
        if (keyStore.containsAlias(PASSWORD_KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(PASSWORD_KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        // The key is limited to GCM without padding, so PASSWORD_CIPHER must keep using that mode.
        generator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    public String getInstanceURL() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        return settings.getString(KEY_INSTANCE_URL, null);
    }

    public String getDeviceID() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        return settings.getString(KEY_DEVICE_ID, null);
    }

    /**
     * Reads through the context passed in, not the stored one, so it works before setContext.
     */
    public String getLogoURL(Context context) {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        return settings.getString(KEY_LOGO_URL, null);
    }

    public String getMainColor() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        String strColor = settings.getString(KEY_MAIN_COLOR, Constants.DEFAULT_COLOR);
        if (TextUtils.isEmpty(strColor)){
            strColor = Constants.DEFAULT_COLOR;
        }
        return strColor;
    }

    public int getMainColorInt() {
        // Uses the same default and empty-string fallback as getMainColor; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (mMainColorInt == 0 ) {
            SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
            String strColor = settings.getString(KEY_MAIN_COLOR, Constants.DEFAULT_COLOR);
            if (TextUtils.isEmpty(strColor)){
                strColor = Constants.DEFAULT_COLOR;
            }
            mMainColorInt = Color.parseColor(strColor);
        }
        return mMainColorInt;
    }

    public void clearUserInformation() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Removes every key in the file, including the subtitle and mobile-content preferences;
        // the Keystore key stays in place and getPasswordKey reuses it on the next store.
        editor.clear();
        editor.apply();
        mMainColorInt = 0;
    }

    public boolean isMobile() {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFERENCES, Activity.MODE_PRIVATE);
        // Defaults to true when the preference has never been set, whereas isNoneSubtitle defaults
        // to false.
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
