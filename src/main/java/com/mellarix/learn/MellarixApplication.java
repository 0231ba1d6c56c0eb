/*
 * Sets up process-wide services when the app starts: crash reporting, the default Realm database
 * configuration, the default font, a background job queue, and the application context that
 * several singleton managers need. onCreate runs the private configure steps one after another.
 * The constructor stores the instance in a static field, so other code can reach the application
 * object and the job queue it builds through getInstance and getJobManager. The analytics tracker
 * is not built at startup; it is created on first request and then reused.
 */
package com.mellarix.learn;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.mellarix.learn.data.Migration;
import com.mellarix.learn.network.DownloadManager;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.network.utils.ReconnectNetworkUtil;
import com.mellarix.learn.utils.CKLog;
import com.mellarix.learn.utils.ConfigurationManager;
import com.mellarix.learn.utils.UserManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MellarixApplication extends Application {

    private JobManager jobManager;

    private JobManager mJobManager;

    /**
     * Created lazily by getDefaultTracker and kept for the life of the process.
     */
    private Tracker mTracker;

    /***
     * Allow getting Application instance in all project
     */
    private static MellarixApplication instance;

    public MellarixApplication() {
        // The platform builds the Application object before it calls onCreate, so getInstance
        // returns this object by the time any configure step or later component runs.
        instance = this;
    }

    @Override
    public void onCreate() {
        // The framework's own setup must run before any of the app's initialisation that follows.
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Realm's default configuration is set before the managers get their context and before
        // the job queue is built.
        configureDatabase();
        configureCalligraphy();
        configureJobQueue();
        configureUserManager();
        configureConfigurationManager();
        configureDownloadManager();
        configureNetworkManager();
    }

    private void configureNetworkManager() {
        NetworkManager.setContext(this);
    }

    private void configureUserManager() {
        UserManager.getInstance().setContext(this);
    }

    private void configureConfigurationManager() {
        ConfigurationManager.setContext(this);
    }

    /**
     * The file is "learn.realm" at schema version 2. When an existing file is at a lower version,
     * Realm runs Migration.execute to bring it up to 2.
     */
    private void configureDatabase() {
        // Configure Realm for the application
        RealmConfiguration config = new RealmConfiguration.Builder(this)
                .name("learn.realm")
                .schemaVersion(2)
                .migration(new Migration())
                .build();
        // Code that later opens Realm with the default configuration gets this file name, schema
        // version and migration.
        Realm.setDefaultConfiguration(config);
    }

    private void configureCalligraphy() {
        // Views that set no font get the asset at this path. The R.attr.fontPath attribute lets a
        // layout pick a different font for a single view.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Gotham-Book.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    private void configureJobQueue() {
        // The queue sends its log output through CKLog with the tag "JOBS". It uses
        // ReconnectNetworkUtil to learn the network state.
        final Configuration configuration = new Configuration.Builder(getApplicationContext())
                .customLogger(new CustomLogger() {
                    private static final String TAG = "JOBS";
                    @Override
                    public boolean isDebugEnabled() {
                        // Because this returns true, the queue always calls d() for debug messages
                        // instead of dropping them.
                        return true;
                    }

                    @Override
                    public void d(String text, Object... args) {
                        // The queue passes a format string and its arguments separately, so they
                        // are joined here before logging.
                        CKLog.d(TAG, String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        CKLog.e(TAG, String.format(text, args));
                    }

                    @Override
                    public void e(String text, Object... args) {
                        CKLog.e(TAG, String.format(text, args));
                    }
                })
                .networkUtil(new ReconnectNetworkUtil(this))
                .build();
        // Until onCreate has run this line, getJobManager returns null.
        mJobManager = new JobManager(this, configuration);
    }

    public JobManager getJobManager() {
        return mJobManager;
    }

    public static MellarixApplication getInstance() {
        return instance;
    }

    private void configureDownloadManager() {
        DownloadManager.getInstance().setApplicationContext(this);
    }

    /**
     * The method is synchronized so that two threads making the first call at the same moment do
     * not each create a tracker. Both calls return the single instance built from
     * R.xml.global_tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
