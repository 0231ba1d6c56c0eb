// Stand-in for Fabric's io.fabric.sdk.android.Kit (the Fabric SDK is not served by any
// registry): the type of what Fabric.with is given, such as Crashlytics.
package io.fabric.sdk.android;

public abstract class Kit {
}
