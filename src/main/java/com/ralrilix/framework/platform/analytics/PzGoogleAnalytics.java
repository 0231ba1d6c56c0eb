/*
 * Keeps one shared Google Analytics tracker in a static field. configure builds the tracker from
 * the google_analytics_production XML resource, and trackScreen then sends a screen view through
 * it. configure must therefore run before trackScreen, or trackScreen throws
 * IllegalStateException.
 */
package com.ralrilix.framework.platform.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralrilix.framework.R;

public class PzGoogleAnalytics {
    private static Tracker gaTracker = null;


    // ** CONFIGURATION
    //
    /**
     * Configure Google Analytics SDK
     * @param context
     */
    public static void configure(Context context) {
        GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
        // Calling configure again replaces the stored tracker with a new one.
        gaTracker = ga.newTracker(R.xml.google_analytics_production);
    }


    // ** METHODS
    //
    public static void trackScreen(Context context, String screenName) {
        if (gaTracker == null) {
            throw new IllegalStateException("Google Analytics should be first configured with PzGoogleAnalytics.configure()");
        }

        gaTracker.setScreenName(screenName);
        gaTracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
