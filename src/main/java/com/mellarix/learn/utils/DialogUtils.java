package com.mellarix.learn.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

/**
 * Helpers for the app's simple dialogs.
 */
public class DialogUtils {

    /**
     * Shows a message with a title and a single OK button that closes it. The context must be an
     * activity.
     */
    public static void showInformationDialog(Context context, @StringRes int message, @StringRes int title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
