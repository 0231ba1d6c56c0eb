/*
 * Collects app-wide values: the database file name, a default color, item alpha levels, a time
 * multiplier and a menu animation duration.
 */
package com.mellarix.learn.utils;

public class Constants {

    public final static String DATABASE_NAME = "learn.realm";

    public final static boolean SKIP_LOADING = false;

    // Default color
    public final static String DEFAULT_COLOR = "#1e97ce";

    public static final float ACTIVATED_ITEM_ALPHA = 1f;
    public static final float DEACTIVATED_ITEM_ALPHA = 0.8f;

    /**
     * Minutes times this gives seconds; for example, 5 minutes becomes 300.
     */
    public static final int MINUTES_TO_SECONDS_MULTIPLE = 60;

    public static final long MENU_ANIMATION_DURATION = 400;

}
