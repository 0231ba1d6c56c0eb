package com.ralrilix.framework.platform;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralrilix.framework.platform.analytics.PzGoogleAnalytics;
import com.ralrilix.framework.platform.crittercism.PzCrittercism;

/**
 * Base activity that sets up analytics, crash reporting and the network service as soon as the
 * activity is created.
 */
public abstract class PzMainFragmentActivity extends FragmentActivity {

    // ** LIFECYCLE
    //
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every onCreate, so each module's configure is called again whenever the
        // activity is re-created.
        configurePzModules();
    }

    // ** PRIVATE METHODS
    //

    /**
     * Configure the Pz Modules present in ralrilix-framework
     */
    private void configurePzModules(){
        PzGoogleAnalytics.configure(getApplicationContext());
        PzCrittercism.configure(getApplicationContext());
        // The subclass hook runs last, after analytics and crash reporting are already configured.
        configureNetworkService();
    }

    // ** ABSTRACT METHODS
    //
    /**
     * Configure the platform specific NetworkService by overriding this method
     */
    protected abstract void configureNetworkService();
}
