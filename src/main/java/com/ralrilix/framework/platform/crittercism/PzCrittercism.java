package com.ralrilix.framework.platform.crittercism;

import android.content.Context;
import android.text.TextUtils;

import com.crittercism.app.Crittercism;
import com.ralrilix.framework.R;

/**
 * Initializes crash reporting only when the crittercism_enabled boolean resource is true.
 */
public class PzCrittercism {

    // ** CONFIGURATION
    //
    /**
     * Configure Crittercism SDK
     * @param context
     */
    public static void configure(Context context) {
        /* Find out if Crittercism is enabled in pz_configuration */
        boolean crittercismEnabled = context.getResources().getBoolean(R.bool.crittercism_enabled);

        if (crittercismEnabled) {
            /* Retrieve crittercismID from pz_configuration */
            String crittercismID = context.getString(R.string.crittercism_id);

            // An empty id with reporting enabled is a configuration error, so startup fails
            // instead of running without reporting.
            if (TextUtils.isEmpty(crittercismID)) {
                throw new IllegalStateException("No crittercismID set in pz_configuration.xml");
            }

            Crittercism.initialize(context, crittercismID);
        }
    }
}
