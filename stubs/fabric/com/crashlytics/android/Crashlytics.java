// Stand-in for com.crashlytics.android.Crashlytics (not served by any registry), the kit that
// MellarixApplication hands to Fabric.with. Crash reporting is an outside service: this kit
// reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
