/*
 * Provides static logging entry points by level (d, e, w, v), with or without a tag. It also has
 * helpers that turn a cursor row, a whole cursor, an intent with its extras, device properties or
 * a fragment back stack into a series of debug lines. Every helper passes its lines to d, so d
 * alone decides what is written.
 */
package com.mellarix.learn.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.ralrilix.framework.utils.PzAndroidSystem;

import java.util.Locale;

public class CKLog {

    public static String APPLICATION_NAME = "MellaRix";

    public static void d(String tag, String message) {
    }
    public static void d(String message) {
    }
    public static void e(String tag, String message) {
    }
    public static void e(String tag, String message, Throwable t){
    }
    public static void e(String message, Throwable t){
    }
    public static void w(String tag, String message) {
    }
    public static void w(String message) {
    }
    public static void w(String tag, String message, Throwable throwable) {
    }
    public static void v(String tag, String message) {
    }
    public static void v(String message) {
    }

    /**
     * Logs only the row the cursor points at, one line per column, reading each column with
     * getString whatever its type; the cursor does not move.
     */
    public static void logCursorRow(Cursor row) {
        CKLog.d("Row " + row.getPosition() + ":");
        for (String columnName: row.getColumnNames()) {
            CKLog.d("--> " + columnName + ":" + row.getString(row.getColumnIndex(columnName)));
        }
    }
    public static void logFullCursor(Cursor cursor) {
        // A null or empty cursor logs nothing, because moveToFirst returns false on an empty
        // cursor; after the loop the cursor sits past the last row.
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                CKLog.logCursorRow(cursor);
            } while (cursor.moveToNext());
        }
    }
    public static void logIntent(Intent intent) {
        CKLog.d("Intent: " + intent.toString());
        // getExtras is null for an intent without extras, so only the intent line is logged;
        // String.valueOf prints a null extra as "null".
        Bundle extras = intent.getExtras();
        if(extras != null) {
            for (String key : extras.keySet()) {
                CKLog.d("--> " + key + ":" + String.valueOf(extras.get(key)));
            }
        }
    }
    public static void logIntent(String tag, Intent intent) {
        // Same lines as the untagged overload, sent through the tagged d.
        CKLog.d(tag, "Intent: " + intent.toString());
        Bundle extras = intent.getExtras();
        if(extras != null) {
            for (String key : extras.keySet()) {
                CKLog.d(tag, "--> " + key + ":" + String.valueOf(extras.get(key)));
            }
        }
    }
    /**
     * Emits a header plus eight labelled lines, one per platform helper call.
     */
    public static void logPlatformProperties(Context context) {
        CKLog.d("Platform properties:");
        CKLog.d("--> UDID: " + PzAndroidSystem.getAndroidUdid(context));
        CKLog.d("--> UDID generated: " + PzAndroidSystem.getAndroidUdidGenerated(context));
        CKLog.d("--> Android version: " + PzAndroidSystem.getAndroidVersionName());
        CKLog.d("--> Application version: " + PzAndroidSystem.getApplicationVersion(context));
        CKLog.d("--> Manufacturer: " + PzAndroidSystem.getManufacturer());
        CKLog.d("--> Phone model: " + PzAndroidSystem.getPhoneModel());
        CKLog.d("--> User agent: " + PzAndroidSystem.getUserAgent(context));
        CKLog.d("--> Locale: " + PzAndroidSystem.getLocale());
    }

    public static void logFragmentListFromBackStack(android.support.v4.app.FragmentManager fragmentManager) {
        int count = fragmentManager.getBackStackEntryCount();
        CKLog.d("Back stack");
        // Index 0 is the bottom of the back stack, so two entries print "-- 0 - name" then "-- 1 -
        // name", and an unnamed entry shows "null".
        for(int i=0; i< count; i++) {
            android.support.v4.app.FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
            CKLog.d(String.format(Locale.getDefault(), "-- %d - %s", i, entry.getName()));
        }
    }

}
