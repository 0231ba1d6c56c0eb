package com.mellarix.learn;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.testing.AppTestRunner;
import com.mellarix.learn.ui.activities.BaseMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each starts as a fresh install (no login, empty database) against the
 * server stand-in, launches the app as AppStart does, and runs the main looper while it waits.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {

    public static final String CODE = "DEMO-JDOE";
    public static final String LOGIN = "jdoe";

    private final List<ActivityController<? extends Activity>> mLaunched = new ArrayList<>();

    protected static StubServer server() {
        return AppTestRunner.server();
    }

    @Before
    public void freshInstall() throws Exception {
        waitUntil("no login running", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !NetworkManager.getInstance().isLoggingIn();
            }
        });
        server().reset();
        NetworkManager.getInstance().reset();
        NetworkManager.getInstance().setLogged(false);
        DataManager.getInstance().cleanDatabase(true);
    }

    @After
    public void closeActivities() throws Exception {
        // Answers still on their way reach the screens while they are there, as they would on a
        // device where the user stays, and not the next test.
        waitUntilQuiet();
        for (ActivityController<? extends Activity> controller : mLaunched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // This test's queue takes no more jobs: what it still holds would otherwise run during the
        // next test, against that test's server and login, and a new login it started there
        // would answer after the main looper has been reset.
        MellarixApplication.getInstance().getJobManager().stop();
        waitUntilQuiet();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the server has no request and no login is running, for a while.
     */
    private static void waitUntilQuiet() throws InterruptedException {
        for (int quiet = 0; quiet < 5; ) {
            runLooper(20);
            quiet = server().isIdle() && !NetworkManager.getInstance().isLoggingIn() ? quiet + 1 : 0;
        }
    }

    /**
     * Launches the app from the launcher, or from a link when one is given.
     */
    protected <T extends Activity> T launch(String link) throws Exception {
        ActivityController<? extends Activity> controller = AppStart.launch(link == null ? null : Uri.parse(link));
        mLaunched.add(controller);
        return (T) controller.get();
    }

    /**
     * Recreates a launched activity as Android does after a change it does not handle itself: the
     * screens are saved, then restored in the new activity, which is returned.
     */
    protected <T extends Activity> T recreate(Activity activity) {
        for (ActivityController<? extends Activity> controller : mLaunched) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError("not launched by this test: " + activity);
    }

    /**
     * Shows a new instance of the screen in its place, with its arguments and the state that it
     * saves, as Android restores a screen (Fragment.setInitialSavedState), and returns it once resumed.
     */
    protected static <T extends Fragment> T restore(final FragmentActivity activity, T screen) throws Exception {
        final T restored = (T) screen.getClass().newInstance();
        restored.setArguments(screen.getArguments());
        restored.setInitialSavedState(activity.getSupportFragmentManager().saveFragmentInstanceState(screen));
        ((BaseMainActivity) activity).changeMainFragment(restored, false, "restored", false);
        waitUntil("the restored screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return restored.isResumed();
            }
        });
        return restored;
    }

    /**
     * The app's notification with this title, or null.
     */
    protected static Notification notification(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return notification;
            }
        }
        return null;
    }

    /**
     * Taps a notification: fires the content intent that the app made, and starts the activity
     * that it names as Android does.
     */
    protected <T extends Activity> T open(Notification notification) throws Exception {
        notification.contentIntent.send();
        ActivityController<? extends Activity> controller = AppStart.start(
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        mLaunched.add(controller);
        return (T) controller.get();
    }

    /**
     * Launches the app and logs in with the code as a new user does: types it and taps Connect,
     * then waits for the loading screen to hand over to Home.
     */
    protected <T extends FragmentActivity> T launchAndLogIn() throws Exception {
        final T activity = launch(null);
        ((EditText) activity.findViewById(R.id.login_code)).setText(CODE);
        activity.findViewById(R.id.login_connect).performClick();
        waitUntilLoaded(activity);
        return activity;
    }

    protected static void waitUntilLoaded(final FragmentActivity activity) {
        waitUntil("the data loaded and Home shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DataManager.getInstance().getLearner() != null
                        && activity.getSupportFragmentManager().findFragmentById(R.id.modal_container) == null;
            }
        });
    }

    /**
     * Runs the main looper until the condition holds, for 20 seconds at most.
     */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("Timed out waiting for " + what);
    }

    /**
     * Runs the main looper for a while, for what has no end to wait for.
     */
    protected static void runLooper(long millis) throws InterruptedException {
        AppStart.runLooper(millis);
    }

    protected static boolean isTablet() {
        return RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.is_tablet);
    }
}
