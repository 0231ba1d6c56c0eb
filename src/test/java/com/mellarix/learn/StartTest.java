/*
 * Drives the app's start on the phone layout under Robolectric, one activity per test, through
 * helpers inherited from AppTestCase (launch, launchAndLogIn, server, waitUntil, waitUntilLoaded).
 * Each test acts on views by id, runs the main looper, then polls until the expected screen,
 * dialog or data appears. The server object counts logins and can fail the next call to a path or
 * expire sessions, so login assertions compare against the count taken when the test instance was
 * built. The static helpers at the end read the modal container, the latest dialog, the sliding
 * menu's offset and every visible text under a view.
 */
package com.mellarix.learn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.events.OnAllDataLoadedEvent;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.dialogs.SearchPhoneDialog;
import com.mellarix.learn.ui.dialogs.WhereIsMyCodeDialog;
import com.mellarix.learn.ui.fragments.DownloadsFragment;
import com.mellarix.learn.ui.fragments.FavoritesFragment;
import com.mellarix.learn.ui.fragments.HelpFragment;
import com.mellarix.learn.ui.fragments.HomeFragment;
import com.mellarix.learn.ui.fragments.LoadingFragment;
import com.mellarix.learn.ui.fragments.LoginFragment;
import com.mellarix.learn.ui.fragments.OpenTrainingsFragment;
import com.mellarix.learn.ui.fragments.SettingsFragment;
import com.mellarix.learn.ui.fragments.TrainingsFragment;
import com.mellarix.learn.utils.UserManager;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start on the phone form, as a new user tries it, against the server stand-in: logging in by code,
 * by link, again after an expired session, offline with a stored login, and its error paths; Home's
 * tabs; the sliding menu, the toolbar and Back.
 */
public class StartTest extends AppTestCase {

    /** The instance's mainColor in the server's seed ("7b3fa0"), not the "009ee3" the app falls back to. */
    static final int LEARNER_COLOUR = Color.parseColor("#7b3fa0");

    /**
     * Read at construction, and JUnit builds a new instance for each test method, so each test
     * measures only the logins its own steps cause, whatever earlier tests did to the same server.
     */
    private final int loginsBefore = server().getLoginCount();

    @Test
    public void logInWithCodeShowsHomeWithTheServersDataColourAndLogo() throws Exception {
        // A null link means a plain start, which opens the login screen whose code field is filled
        // next.
        final FragmentActivity activity = launch(null);
        // A one-element array because the anonymous callback can only capture effectively final
        // locals, yet it must hand the view back to the test.
        final View[] loading = new View[1];
        // Registered before the click so the loading screen's view is caught as it is created, and
        // its progress bar can still be read after loading has ended; false limits the callback to
        // this manager's own fragments.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof LoadingFragment) {
                    loading[0] = v;
                }
            }
        }, false);
        ((EditText) activity.findViewById(R.id.login_code)).setText(CODE);
        activity.findViewById(R.id.login_connect).performClick();
        waitUntilLoaded(activity);

        // Exactly one login: the code click logs in once, and loading the data does not log in
        // again.
        assertEquals(1, server().getLoginCount() - loginsBefore);
        // The loading bar went through every step LoadingProcess counted, up to the end.
        RoundCornerProgressBar bar = (RoundCornerProgressBar) loading[0].findViewById(R.id.loading_bar);
        // Above 7 and equal to its max: the bar ran through many steps to its end, not merely to a
        // tiny max; the delta 0 makes the float comparison exact.
        assertTrue(bar.getProgress() > 7);
        assertEquals(bar.getMax(), bar.getProgress(), 0);
        // Home: the learner of the server's profile, the first content left to do in their training.
        assertEquals("Jane Doe", text(activity, R.id.menu_learner_name));
        assertTrue(texts(activity.findViewById(R.id.home_phone_list)).contains("Giving feedback"));
        // The title's colour is the instance colour from the loaded data, so a Home painted in the
        // fallback colour fails here.
        assertEquals(LEARNER_COLOUR, ((TextView) activity.findViewById(R.id.home_title)).getCurrentTextColor());
        // The logo URL is the server's base URL joined to the image path it returned, so it
        // follows whatever address the server runs at.
        assertEquals(server().getUrl() + "/content/images/logo.png", UserManager.getInstance().getLogoURL(activity));
        // Polled rather than asserted, since the image view gets its drawable some time after Home
        // appears.
        waitUntil("the logo shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) activity.findViewById(R.id.toolbar_logo)).getDrawable() != null;
            }
        });
    }

    @Test
    public void aWrongOrEmptyCodeShowsTheErrorDialog() throws Exception {
        FragmentActivity activity = launch(null);
        // Both an unknown code and an empty one go through the same activity, so the screen must
        // be usable again after each failure.
        for (String code : new String[]{"DEMO-NOBODY", ""}) {
            ((EditText) activity.findViewById(R.id.login_code)).setText(code);
            activity.findViewById(R.id.login_connect).performClick();
            waitUntil("the error dialog", latestDialogSays(R.string.loginviewcontroller_alert_error_login_badtoken));
            // Dismissed so the next round's latestDialogSays, which needs a showing dialog, cannot
            // be satisfied by this one.
            ShadowDialog.getLatestDialog().dismiss();
            // The connect button is enabled again after a failure, so the learner can retry
            // without restarting.
            assertTrue(activity.findViewById(R.id.login_connect).isEnabled());
        }
        assertFalse(UserManager.getInstance().isUserAuthenticated());
        // The login screen stays in the modal container, and no Home replaces it.
        assertTrue(modal(activity) instanceof LoginFragment);
    }

    @Test
    public void whereIsMyCodeOpensItsHelpOverTheLoginScreen() throws Exception {
        FragmentActivity activity = launch(null);
        activity.findViewById(R.id.login_where_is_code).performClick();
        // Runs the queued main-looper tasks, so the fragment transaction started by the click is
        // committed before the container is read.
        idle();
        // On the phone the help is a screen in the modal container, with Back to leave it.
        Fragment help = modal(activity);
        assertTrue(help instanceof WhereIsMyCodeDialog);
        assertTrue(help.getView().findViewById(R.id.where_is_my_code_text).isShown());
        help.getView().findViewById(R.id.where_is_my_code_close).performClick();
        // Lets the close click's transaction run before the container is checked again.
        idle();
        assertTrue(modal(activity) instanceof LoginFragment);
        assertTrue(activity.findViewById(R.id.login_code).isShown());
    }

    @Test
    public void logInFromALinkWithTheCode() throws Exception {
        // The code arrives in the link's key parameter, so login and loading start with no click
        // at all.
        FragmentActivity activity = launch("mellarix://login?key=" + CODE);
        waitUntilLoaded(activity);
        assertEquals(1, server().getLoginCount() - loginsBefore);
        // The learner stored after the link login carries the LOGIN constant the code maps to.
        assertEquals(LOGIN, DataManager.getInstance().getLearner().getLogin());
        assertTrue(texts(activity.findViewById(R.id.home_phone_list)).contains("Giving feedback"));
    }

    @Test
    public void aWrongPasswordClearsTheCredentialsAndTheCode() throws Exception {
        FragmentActivity activity = launch(null);
        // The access code gives a login and password that the instance refuses.
        server().failNext("/api/login", 401);
        ((EditText) activity.findViewById(R.id.login_code)).setText(CODE);
        // The failure set just above applies only to the next call to that path, so later logins
        // in other tests are unaffected.
        activity.findViewById(R.id.login_connect).performClick();
        waitUntil("the error dialog", latestDialogSays(R.string.loginviewcontroller_alert_error_login_network));
        assertFalse(UserManager.getInstance().isUserAuthenticated());
        // The refused code is also erased from the field, not just the stored credentials.
        assertEquals("", text(activity, R.id.login_code));
        assertTrue(activity.findViewById(R.id.login_connect).isEnabled());
        assertTrue(modal(activity) instanceof LoginFragment);
        // The refused call is not counted, so the count stays where it was before the test.
        assertEquals(0, server().getLoginCount() - loginsBefore);
    }

    @Test
    public void aFatalErrorWhileLoadingReturnsToTheLoginScreen() throws Exception {
        FragmentActivity activity = launch(null);
        // The login itself succeeds; the profile request that loading makes next fails, the case
        // the test's name calls fatal.
        server().failNext("/api/profile", 500);
        ((EditText) activity.findViewById(R.id.login_code)).setText(CODE);
        activity.findViewById(R.id.login_connect).performClick();
        waitUntil("the error dialog", latestDialogSays(R.string.loginviewcontroller_alert_error_login_network));
        // Lets the return to the login screen run after the dialog has appeared.
        idle();
        assertTrue(modal(activity) instanceof LoginFragment);
        assertTrue(activity.findViewById(R.id.login_code).isShown());
        assertFalse(UserManager.getInstance().isUserAuthenticated());
        // No learner is kept from the failed load, so a later start does not find half-loaded
        // data.
        assertNull(DataManager.getInstance().getLearner());
    }

    @Test
    public void loadingLeftForAnotherAppAndReturnedToEndsOnHome() throws Exception {
        // AppStart.launch hands back the controller, not just the activity, so the test can drive
        // its lifecycle below.
        ActivityController<? extends Activity> controller = AppStart.launch(null);
        final FragmentActivity activity = (FragmentActivity) controller.get();
        final boolean[] loading = new boolean[1];
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                // Or-assigned so the flag stays true once the loading screen has started, even
                // when other fragments start later.
                loading[0] |= f instanceof LoadingFragment;
            }
        }, false);
        ((EditText) activity.findViewById(R.id.login_code)).setText(CODE);
        activity.findViewById(R.id.login_connect).performClick();
        // Waits only until loading has begun, so the pause below really interrupts it.
        waitUntil("the loading started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loading[0];
            }
        });
        // The user leaves for another app while it loads, and comes back.
        controller.pause().stop();
        // The activity is started and resumed again, as on returning from another app.
        controller.start().resume();
        waitUntilLoaded(activity);
        assertTrue(texts(activity.findViewById(R.id.home_phone_list)).contains("Giving feedback"));
        // Destroyed so the activity's lifecycle is closed before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void anExpiredSessionLogsInAgain() throws Exception {
        final FragmentActivity activity = launchAndLogIn();
        // Every session the server issued so far is refused from here on.
        server().expireSessions();
        // Open trainings asks the instance for more open sessions than Home stored: 401, then a new login
        // (or one of Home's last calls got the 401 first).
        activity.findViewById(R.id.menu_open_trainings).performClick();
        // At least two, not exactly two, because more than one call may meet the expired session;
        // isLogged confirms the renewal has finished.
        waitUntil("a new login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().getLoginCount() - loginsBefore >= 2 && NetworkManager.getInstance().isLogged();
            }
        });
        // The new session works: Open trainings, opened again, gets them from the server.
        activity.findViewById(R.id.menu_home).performClick();
        // Going Home first and then opening Open trainings again makes that screen request its
        // data afresh with the new session.
        idle();
        activity.findViewById(R.id.menu_open_trainings).performClick();
        waitUntil("the open trainings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.findViewById(R.id.main_container)).contains("Knowledge Center: Digital Tools");
            }
        });
    }

    /**
     * NATIVE graphics make the draw below render real pixels; the tab indicator's colour can only
     * be checked on them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startedOfflineWithAStoredLoginShowsTheStoredHome() throws Exception {
        // A first run logs in and loads, so the data and the login are stored for the second run.
        ActivityController<? extends Activity> first = AppStart.launch(null);
        ((EditText) first.get().findViewById(R.id.login_code)).setText(CODE);
        first.get().findViewById(R.id.login_connect).performClick();
        waitUntilLoaded((FragmentActivity) first.get());
        // Destroyed before the offline start, so the second launch below is a fresh activity.
        first.pause().stop().destroy();

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, as the app sees it when the phone is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The server in this process stays reachable: it fails the login as the missing network would.
        server().failNext("/api/login", 503);
        // The second start finds the stored login and tries to log in again.
        final FragmentActivity activity = launch(null);
        // An empty modal container means the app gave up on logging in and left the stored Home in
        // place.
        waitUntil("the login given up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return modal(activity) == null;
            }
        });
        // The network error is still shown, although the stored Home is usable behind it.
        assertTrue(latestDialogSays(R.string.loginviewcontroller_alert_error_login_network).call());
        assertTrue(UserManager.getInstance().isUserAuthenticated());
        assertTrue(texts(activity.findViewById(R.id.home_phone_list)).contains("Giving feedback"));
        // The count is still one: only the first run's login succeeded.
        assertEquals(1, server().getLoginCount() - loginsBefore);
        // The tabs in the stored learner's colour: the selected one's indicator, on its bottom row.
        View tabs = activity.findViewById(R.id.home_tab_layout);
        // The tab layout drawn off screen into a bitmap of its own size, so single pixels can be
        // read.
        Bitmap bitmap = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(bitmap));
        // The layout's first child holds the tab views, and its first child is the first tab, the
        // one selected at start.
        View firstTab = ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(0);
        // The x is the tab's centre, for example left 0 and right 270 give 135; the y is the last
        // row, height minus one.
        assertEquals(LEARNER_COLOUR, bitmap.getPixel((firstTab.getLeft() + firstTab.getRight()) / 2, tabs.getHeight() - 1));
    }

    @Test
    public void homeTabsShowTheServersItems() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        // Per tab: its title, then the first items of the server's data in the tab's order.
        String[][] expected = {
                {"My trainings", "Giving feedback", "Leadership quiz"},
                {"Open trainings", "Open Campus", "Free courses on digital tools, writing and organisation."},
                {"Recently added", "Innovation talk: small bets", "Breathing break"},
                {"Most viewed", "Safety checklist", "Running a one-to-one"},
                {"Top rated", "Giving feedback", "Planning game"}};
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.home_tab_layout);
        // Exactly five tabs, one per row of expected, so a tab added or removed fails here.
        assertEquals(expected.length, tabs.getTabCount());
        // Each tab is clicked through the custom view's parent, the tab view itself, as a finger
        // would.
        for (int i = 0; i < expected.length; i++) {
            ((View) tabs.getTabAt(i).getCustomView().getParent()).performClick();
            idle();
            assertEquals(expected[i][0], text(activity, R.id.home_title));
            String list = texts(activity.findViewById(R.id.home_phone_list));
            // The list's text is the failure message, so a failed check shows what the tab did
            // list.
            assertTrue(list, list.contains(expected[i][1]) && list.contains(expected[i][2]));
        }
    }

    @Test
    public void homeKeepsTheSelectedTabWhenItsDataIsLoadedAgain() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.home_tab_layout);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        // Runs the tab switch before the event below is posted.
        idle();
        // As the loading screen announces the data it loaded.
        EventBus.getDefault().post(new OnAllDataLoadedEvent());
        // Runs whatever Home does on the event on the main looper.
        idle();
        // The selection survives the refresh, rather than going back to the first tab.
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("Recently added", text(activity, R.id.home_title));
        String list = texts(activity.findViewById(R.id.home_phone_list));
        // Holding the Recently added item and lacking My trainings' second one shows the list was
        // rebuilt for the selected tab, not for the first.
        assertTrue(list, list.contains("Innovation talk: small bets") && !list.contains("Leadership quiz"));
    }

    @Test
    public void theSlidingMenuOpensAtStartTogglesAndOpensEachScreen() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        // Open at start, right after login.
        assertTrue(menuShown(activity));
        activity.findViewById(R.id.toolbar_menu).performClick();
        assertFalse(menuShown(activity));
        activity.findViewById(R.id.toolbar_menu).performClick();
        assertTrue(menuShown(activity));
        // A swipe to the left on the learner's name; slanted, so the SlidingMenu leaves it to the menu.
        swipe(activity, 200, 60, 50, 160);
        // The swipe closes the menu, as the toolbar button does.
        assertFalse(menuShown(activity));

        // Parallel arrays: each menu item and the screen it must put in the main container; Home
        // comes last, so the loop leaves the app on Home.
        int[] items = {R.id.menu_trainings, R.id.menu_open_trainings, R.id.menu_favorites, R.id.menu_downloads,
                R.id.menu_settings, R.id.menu_help, R.id.menu_home};
        Class<?>[] screens = {TrainingsFragment.class, OpenTrainingsFragment.class, FavoritesFragment.class,
                DownloadsFragment.class, SettingsFragment.class, HelpFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(R.id.toolbar_menu).performClick();
            assertTrue(menuShown(activity));
            activity.findViewById(items[i]).performClick();
            assertFalse(menuShown(activity));
            // Compared by exact class, so a subclass or another screen fails.
            assertEquals(screens[i], activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
        }
    }

    @Test
    public void theToolbarOpensSearchAndBackOnAnEmptyStackAsksToConfirmTheExit() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        activity.findViewById(R.id.toolbar_search).performClick();
        idle();
        // The search opens in the modal container, over the current screen.
        assertTrue(modal(activity) instanceof SearchPhoneDialog);
        // Back first closes the search, then, with nothing left to go back to, asks.
        activity.onBackPressed();
        idle();
        assertNull(modal(activity));
        activity.onBackPressed();
        // With the search gone and nothing left to go back to, Back shows the exit confirmation
        // instead of leaving.
        assertTrue(latestDialogSays(R.string.globals_confirm_exit).call());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the positive button's click queued.
        idle();
        // Confirming ends the activity.
        assertTrue(activity.isFinishing());
    }

    // ---- helpers ----

    /** Whether the phone's sliding menu shows, once it has slid. */
    static boolean menuShown(FragmentActivity activity) {
        // Advances the main looper's clock by 500 ms, so a slide animation can run to its end
        // before the offset is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup slidingMenu = (ViewGroup) activity.findViewById(R.id.sliding_menu_layout);
        // The second child's horizontal offset: above zero, it has been pushed right, which is
        // read as the menu showing.
        return slidingMenu.getChildAt(1).getTranslationX() > 0;
    }

    /** A finger put down at one point, moved and lifted at the other within 50 ms. */
    static void swipe(FragmentActivity activity, float fromX, float fromY, float toX, float toY) {
        View window = activity.getWindow().getDecorView();
        // The same down time is given to every event of the gesture, so they form a single touch.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Four moves at 10 ms steps, each a fifth further along; from x 200 to 50, the first move
        // is at 200 + (50 − 200) × 1 / 5 = 170.
        for (int step = 1; step <= 4; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5, 0));
        }
        // The lift lands exactly on the end point, 50 ms after the touch.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    static void idle() {
        // Runs every task already due on the main looper, without advancing its clock, so delayed
        // tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment modal(FragmentActivity activity) {
        // Null when nothing is in the modal container, as after the search closes or a login is
        // given up.
        return activity.getSupportFragmentManager().findFragmentById(R.id.modal_container);
    }

    static String text(FragmentActivity activity, int id) {
        // The text as a String, ready to compare with assertEquals.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Callable<Boolean> latestDialogSays(final int message) {
        // A Callable rather than a boolean, so the same check can be polled by waitUntil or run
        // once with call().
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // False when no dialog exists or it is dismissed; otherwise its message must equal
                // the resource string read in the dialog's own context.
                return dialog != null && dialog.isShowing() && ((TextView) dialog.findViewById(android.R.id.message))
                        .getText().toString().equals(dialog.getContext().getString(message));
            }
        };
    }

    /** The texts shown in the view and its children, one a line. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with all its children, so text in an
        // invisible or gone branch never counts.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                // Buttons and edit fields are TextViews too, so their text is collected as well.
                texts.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collectTexts(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }
}
