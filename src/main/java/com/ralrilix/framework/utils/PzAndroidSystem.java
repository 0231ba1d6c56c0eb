/*
 * Static helpers that read device and app facts from the Android platform: device ids, external
 * storage state, locale, SDK level and label, package version data, model, maker and a user-agent
 * string. The generated id is cached in the private android_system preferences, so later calls
 * return the same value. Every other method reads live state on each call and keeps no fields.
 */
package com.ralrilix.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;

import java.util.Date;
import java.util.Locale;

/**
 * A list of Android System OS essentials tools
 *
 *
 */
public class PzAndroidSystem {
	// ** PRIVATE CONSTANTS
	//
	private static final String ANDROID_SYSTEM_PREFERENCE = "android_system";
	/**
	 * Preference key under which getAndroidUdidGenerated stores and later reads its generated id.
	 */
	private static final String GENERATED_UDID = "generated_udid";

	// ** METHODS
	//

	/**
	 * Get Android Udid.
	 * 
	 * @param context
	 * @return the REAL UDID of device
	 */
	public static String getAndroidUdid(Context context) {
		String androidId = android.provider.Settings.Secure.getString(
				context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		// A null ANDROID_ID falls back to the fixed text "emulator", so this method never returns
		// null.
		if (androidId == null) {
			androidId = "emulator";
		}

		return androidId;
	}

	/**
	 * Get Android Udid regenarated by this client with the device id and the
	 * today's date.
	 * 
	 * @param context
	 * @return a "fake" UDID of device composed with the identifier of device
	 *         and Date.
	 */
	public static String getAndroidUdidGenerated(Context context) {
		// The cached value is read first, and a new id is built and saved only when the key is
		// absent. This keeps the id stable across calls and restarts until the app's data is
		// cleared.
		SharedPreferences sharedPref = context.getSharedPreferences(
				ANDROID_SYSTEM_PREFERENCE, Context.MODE_PRIVATE);
		String udid = sharedPref.getString(GENERATED_UDID, null);
		if (udid == null) {
			String androidId = android.provider.Settings.Secure.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);

			if (androidId == null) {
				androidId = "emulator";
			}

			// Appends the current epoch milliseconds to the device id, so id "abc" at time 1000
			// gives "abc1000".
			udid = androidId + new Date().getTime();

			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString(GENERATED_UDID, udid);
			// commit writes synchronously, so the value is on disk before the id is returned.
			editor.commit();
		}

		return udid;
	}
	/*
	 * Get the SDCard availability and writability.
	 */
	public static boolean hasAvailableSDCard() {
		String state = Environment.getExternalStorageState();
		// Counts as available when mounted either read-write or read-only.
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}
	
	public static boolean hasWritableSDCard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts here, so a read-only card is available but not writable.
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	public static Locale getLocale() {
		return Locale.getDefault();
	}

	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getAndroidVersionName() {
		int version = Build.VERSION.SDK_INT;

		String version_name;

		// SDK levels 1 to 19 map to fixed labels, and any other level, including every higher one,
		// falls through to the default label.
		switch (version) {
		case 1: {
			version_name = "1.0 Apple Pie";
			break;
		}
		case 2: {
			version_name = "1.1 Banana Bread";
			break;
		}
		case 3: {
			version_name = "1.5 Cupcake";
			break;
		}
		case 4: {
			version_name = "1.6 Donut";
			break;
		}
		case 5: {
			version_name = "2.0 Eclair";
			break;
		}
		case 6: {
			version_name = "2.0.1 Eclair";
			break;
		}
		case 7: {
			version_name = "2.1 Eclair";
			break;
		}
		case 8: {
			version_name = "2.2 -> 2.2.3 Froyo";
			break;
		}
		case 9: {
			version_name = "2.3 Gingerbread";
			break;
		}
		case 10: {
			version_name = "2.3.3 -> 2.3.7 Gingerbread";
			break;
		}
		case 11: {
			version_name = "3.0 Honeycomb";
			break;
		}
		case 12: {
			version_name = "3.1 Honeycomb";
			break;
		}
		case 13: {
			version_name = "3.2 -> 3.2.6 Honeycomb";
			break;
		}
		case 14: {
			version_name = "4.0.1 -> 4.0.2 Ice Scream Sandwich";
			break;
		}
		case 15: {
			version_name = "4.0.3 -> 4.0.4 Ice Scream Sandwich";
			break;
		}
		case 16: {
			version_name = "4.1 -> 4.1.1 Jelly Bean";
			break;
		}
		case 17: {
			version_name = "4.2 -> 4.2.2 Jelly Bean";
			break;
		}
		case 18: {
			version_name = "4.3 -> 4.3.1 Jelly Bean";
			break;
		}
		case 19: {
			version_name = "4.4 -> 4.4.2 KitKat";
			break;
		}
		default: {
			version_name = "version 4.4.2+";
			break;
		}
		}

		return version_name;
	}

	public static String getApplicationVersion(Context context) {
		PackageInfo pInfo = null;

		// A NameNotFoundException is swallowed, leaving pInfo null, so the method reports
		// "undefined" instead of throwing.
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return pInfo == null ? "undefined" : pInfo.versionName;
	}

	public static int getApplicationVersionCode(Context context) {
		PackageInfo pInfo = null;

		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}

		// Returns 0 when the package lookup fails.
		return pInfo == null ? 0 : pInfo.versionCode;
	}
	public static String getApplicationPackageName(Context context) {
		
		return context.getPackageName();
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getUserAgent(Context context) {
		String userAgent = "Android API level " + Build.VERSION.SDK_INT;
		// Append application name and version
		Resources appR = context.getResources();
		// app_name is resolved by name at run time in the calling package; if no such string
		// exists, getIdentifier yields 0 and getText throws.
		String userAgentName = (String) appR.getText(
				appR.getIdentifier("app_name", "string", context.getPackageName()));
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// The app name and version are appended only when package info was found, so level 19 with
		// app Foo at version 1.2 gives "Android API level 19 ; Foo 1.2".
		if (info != null) {
			userAgent += " ; " + userAgentName + " " + info.versionName;
		}
		return userAgent;
	}
}
