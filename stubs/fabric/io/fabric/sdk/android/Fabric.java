// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served by any registry), as
// MellarixApplication calls it: Fabric.with(context, new Crashlytics()). Crash reporting is an
// outside service, so this stand-in starts nothing and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric sInstance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            sInstance = new Fabric();
        }
        return sInstance;
    }
}
