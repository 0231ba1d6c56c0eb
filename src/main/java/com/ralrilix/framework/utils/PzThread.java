/*
 * Compares the calling thread's Looper with the main Looper and reports through PzLog.d whether
 * the named method ran on the main thread.
 */
package com.ralrilix.framework.utils;

import android.os.Looper;

public class PzThread {

    public static void checkIfExecutedOnMainThread(String method) {
        boolean isOnUiThread = Looper.myLooper() == Looper.getMainLooper();
        if (isOnUiThread) {
            PzLog.d("Thread", method + " called from the main thread");
        } else {
            PzLog.d("Thread", method + " called from background thread");
        }
    }

}
