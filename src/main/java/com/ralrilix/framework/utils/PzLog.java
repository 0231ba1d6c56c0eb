/*
 * Turns cursors, intent extras, platform properties and the fragment back stack into one text
 * message per item and routes each through the tag-based d method. The one-argument shortcuts pass
 * the shared static APPLICATION_NAME as the tag. That field is null until something assigns it.
 * The cursor and intent helpers emit a header line, then one "--> name:value" line per column or
 * extra.
 */
package com.ralrilix.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import java.util.Locale;
import java.util.Set;

/**
 * A class to help log stuff.
 */
public class PzLog {

    /**
     * Shared tag for every one-argument shortcut; it defaults to null until assigned.
     */
    public static String APPLICATION_NAME;

    public static void v(String tag, String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }

    //BEGIN log shortcuts

    public static void v(String message) {
        // Each shortcut forwards to its two-argument overload, reading APPLICATION_NAME at call
        // time.
        v(APPLICATION_NAME, message);
    }

    public static void d(String message) {
        d(APPLICATION_NAME, message);
    }

    public static void e(String message) {
        e(APPLICATION_NAME, message);
    }

    public static void w(String message) {
        w(APPLICATION_NAME, message);
    }

    //END log shortcuts

    /**
     * Logs the properties of the columns of a Cursor for the current row
     *
     * @param cursor the cursor to log the properties from.
     */
    public static void logCursorRow(Cursor cursor) {
        // Works on whatever row the cursor already sits on and never moves it; logFullCursor is
        // the caller that positions it.
        d("Row " + cursor.getPosition() + ":");
        String[] columnNames = cursor.getColumnNames();
        for (String name : columnNames) {
            // Every column is read back as a string through its index, so non-text columns depend
            // on the cursor's own string conversion.
            d("--> " + name + ":" + cursor.getString(cursor.getColumnIndex(name)));
        }
    }

    /**
     * Logs the properties of the columns of a full Cursor
     *
     * @param cursor the cursor to log the properties from.
     */
    public static void logFullCursor(Cursor cursor) {
        // A null cursor is ignored, and an empty one makes moveToFirst return false, so nothing is
        // emitted. After the loop the cursor is left past its last row.
        if (cursor != null) {
            if (cursor.moveToFirst())
                do {
                    logCursorRow(cursor);
                } while (cursor.moveToNext());
        }
    }

    /**
     * Emits the intent's toString, then one line per extra key; each extra value is concatenated
     * through its toString, so a null value prints as "null".
     */
    public static void logIntent(Intent intent) {
        d("Intent: " + intent.toString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Set<String> keyset = extras.keySet();
            for (String name : keyset) {
                d("--> " + name + ":" + extras.get(name));
            }
        }
    }

    /**
     * Same steps as the one-argument variant, but every line goes under the caller's tag instead
     * of APPLICATION_NAME.
     */
    public static void logIntent(String tag, Intent intent) {
        d(tag, "Intent: " + intent.toString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Set<String> keyset = extras.keySet();
            for (String name : keyset) {
                d(tag, "--> " + name + ":" + extras.get(name));
            }
        }
    }


    /**
     * Emits a header, then one line per PzAndroidSystem getter, called in this fixed order.
     */
    public static void logPlatformProperties(Context context) {
        d("Platform properties:");
        d("--> UDID: " + PzAndroidSystem.getAndroidUdid(context));
        d("--> UDID generated: " + PzAndroidSystem.getAndroidUdidGenerated(context));
        d("--> Android version: " + PzAndroidSystem.getAndroidVersionName());
        d("--> Application version: " + PzAndroidSystem.getApplicationVersion(context));
        d("--> Manufacturer: " + PzAndroidSystem.getManufacturer());
        d("--> Phone model: " + PzAndroidSystem.getPhoneModel());
        d("--> User agent: " + PzAndroidSystem.getUserAgent(context));
        d("--> Locale: " + PzAndroidSystem.getLocale());

    }

    /**
     * Index 0 is the first entry added to the stack and count-1 is the most recent. With an empty
     * back stack only the header is emitted.
     */
    public static void logFragmentListFromBackStack(FragmentManager fragmentManager) {
        int count = fragmentManager.getBackStackEntryCount();
        d("Back stack");
        for (int i = 0; i < count; ++i) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
            d(String.format(Locale.getDefault(), "-- %1$d - %2$s", i, entry.getName()));
        }
    }
}
