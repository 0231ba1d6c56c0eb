/*
 * Holds one static helper that takes a context, a database path and a target file name.
 */
package com.mellarix.learn.utils;

import android.content.Context;

public class DevelopmentUtils {

    public static void copyDatabaseToSD(Context context, String databasePathAndName, String savedDBName) {

    }

}
