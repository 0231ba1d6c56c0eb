/*
 * When configure is called, reads the gcm_enabled boolean flag from the given context's resources.
 */
package com.ralrilix.framework.platform.gcm;

import android.content.Context;

import com.ralrilix.framework.R;

public class PzGCM {

    // ** CONFIGURATION
    //
    /**
     * Configure Google Cloud Message
     *
     */
    public static void configure(Context context) {
        boolean gcmEnabled = context.getResources().getBoolean(R.bool.gcm_enabled);


    }

}
