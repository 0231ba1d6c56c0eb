/*
 * Answers form-factor and orientation questions from boolean resources of the application passed
 * to setContext.
 */
package com.mellarix.learn.utils;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;

public class ConfigurationManager {

   private static MellarixApplication sContext;

    /**
     * setContext must run first; while sContext is still null these calls throw
     * NullPointerException.
     */
    public static boolean isTablet() {
        return sContext.getResources().getBoolean(R.bool.is_tablet);
    }

    public static boolean isSmartphone() {
        return ! sContext.getResources().getBoolean(R.bool.is_tablet);
    }

    public static boolean isLandscape() {
        return sContext.getResources().getBoolean(R.bool.is_landscape);
    }

    public static void setContext(MellarixApplication context) {
        sContext = context;
    }

}
