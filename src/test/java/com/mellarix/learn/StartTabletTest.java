/*
 * Runs the start of the app under the tablet qualifiers, with each test launching through
 * AppTestCase. The first test opens the where-is-my-code help from the login screen and expects a
 * dialog that its close button dismisses. The second logs in, waits for the menu logo, then checks
 * each of Home's five rows (header text, header colour, two items) and that each header opens its
 * screen. The third walks the side menu's items, checking the screen, toolbar title and menu
 * width, swipes the menu open and closed, and opens the search popup. mainScreen and menuWidth
 * read the fragments in the main and menu containers.
 */
package com.mellarix.learn;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellarix.learn.ui.dialogs.WhereIsMyCodeDialog;
import com.mellarix.learn.ui.fragments.DownloadsFragment;
import com.mellarix.learn.ui.fragments.FavoritesFragment;
import com.mellarix.learn.ui.fragments.HelpFragment;
import com.mellarix.learn.ui.fragments.HomeFragment;
import com.mellarix.learn.ui.fragments.OpenTrainingsFragment;
import com.mellarix.learn.ui.fragments.SearchFragment;
import com.mellarix.learn.ui.fragments.SearchResultsFragment;
import com.mellarix.learn.ui.fragments.SettingsFragment;
import com.mellarix.learn.ui.fragments.TrainingsFragment;
import com.mellarix.learn.utils.FragmentManager;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.mellarix.learn.StartTest.LEARNER_COLOUR;
import static com.mellarix.learn.StartTest.idle;
import static com.mellarix.learn.StartTest.text;
import static com.mellarix.learn.StartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start on the tablet form, where it runs other code than on the phone: the help as a dialog,
 * Home's five rows and their headers, the side menu and the toolbar's title.
 */
@Config(qualifiers = AppStart.TABLET)
public class StartTabletTest extends AppTestCase {

    @Test
    public void whereIsMyCodeOpensItsHelpInADialog() throws Exception {
        // Starts from the launcher without logging in.
        FragmentActivity activity = launch(null);
        activity.findViewById(R.id.login_where_is_code).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The help is also registered in the fragment manager under TAG_WHERE_IS_MY_CODE as a
        // WhereIsMyCodeDialog, not shown as a full screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(FragmentManager.TAG_WHERE_IS_MY_CODE) instanceof WhereIsMyCodeDialog);
        dialog.findViewById(R.id.where_is_my_code_close).performClick();
        idle();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void homeShowsFiveRowsOfTheServersItemsAndEachHeaderOpensItsScreen() throws Exception {
        // Returns once the learner is loaded and the modal container is empty.
        FragmentActivity activity = launchAndLogIn();
        // Per row: its header, and the first items of the server's data in the row's order.
        int[][] rows = {
                {R.id.trainings_header, R.id.trainings_list},
                {R.id.explore_header, R.id.channels_list},
                {R.id.upcoming_header, R.id.upcoming_list},
                {R.id.top_sessions_header, R.id.top_sessions_list},
                {R.id.rated_header, R.id.rated_list}};
        // Parallel to rows. The first string need only begin the header's texts. The other two
        // must both appear somewhere in the row; contains does not check their order.
        String[][] expected = {
                {"My trainings", "Giving feedback", "Leadership quiz"},
                {"Open trainings", "Open Campus", "Knowledge Center: Safety"},
                {"Recently added", "Innovation talk: small bets", "Breathing break"},
                {"Most viewed", "Safety checklist", "Running a one-to-one"},
                {"Top rated", "Giving feedback", "Planning game"}};
        // Also parallel to rows: the last three headers all open SearchResultsFragment.
        Class<?>[] screens = {TrainingsFragment.class, OpenTrainingsFragment.class, SearchResultsFragment.class,
                SearchResultsFragment.class, SearchResultsFragment.class};
        // Waits, for at most 20 seconds, until the menu logo has a drawable before any row is
        // read.
        final ImageView logo = (ImageView) activity.findViewById(R.id.menu_logo);
        waitUntil("the logo shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logo.getDrawable() != null;
            }
        });
        for (int i = 0; i < rows.length; i++) {
            View header = activity.findViewById(rows[i][0]);
            String title = texts(header);
            assertTrue(title, title.startsWith(expected[i][0]));
            // The header title takes the learner colour that StartTest defines.
            assertEquals(LEARNER_COLOUR, ((TextView) header.findViewById(R.id.home_header_title)).getCurrentTextColor());
            String row = texts(activity.findViewById(rows[i][1]));
            assertTrue(row, row.contains(expected[i][1]) && row.contains(expected[i][2]));
        }
        // Each header is clicked from Home, and menu_home goes back so that the next header is on
        // screen again.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i][0]).performClick();
            idle();
            assertEquals(screens[i], mainScreen(activity).getClass());
            activity.findViewById(R.id.menu_home).performClick();
            idle();
        }
    }

    @Test
    public void theSideMenuWidensOnHomeTheToolbarShowsTheTitleAndEachItemOpensItsScreen() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        // Both widths resolve under the tablet qualifiers; on Home the menu is at the opened
        // width.
        int opened = activity.getResources().getDimensionPixelSize(R.dimen.menu_opened_width);
        int closed = activity.getResources().getDimensionPixelSize(R.dimen.menu_closed_width);
        assertEquals("Home", text(activity, R.id.toolbar_title));
        assertMenuWidth(activity, opened);

        int[] items = {R.id.menu_trainings, R.id.menu_open_trainings, R.id.menu_favorites, R.id.menu_downloads,
                R.id.menu_settings, R.id.menu_help};
        Class<?>[] screens = {TrainingsFragment.class, OpenTrainingsFragment.class, FavoritesFragment.class,
                DownloadsFragment.class, SettingsFragment.class, HelpFragment.class};
        int[] titles = {R.string.menuviewcontroller_trainings, R.string.menuviewcontroller_opentrainings,
                R.string.menuviewcontroller_favorites, R.string.menuviewcontroller_downloads,
                R.string.menuviewcontroller_settings, R.string.helpviewcontroller_title_caption};
        // items, screens and titles are parallel. Every item other than Home narrows the menu to
        // the closed width, and the screens' margin follows it.
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            idle();
            assertEquals(screens[i], mainScreen(activity).getClass());
            assertEquals(activity.getString(titles[i]), text(activity, R.id.toolbar_title));
            assertMenuWidth(activity, closed);
        }
        // Beside another screen than Home, a swipe to the right on the menu widens it over the screen, one to
        // the left narrows it.
        StartTest.swipe(activity, 40, 700, 200, 690);
        assertEquals(opened, menuWidth(activity));
        StartTest.swipe(activity, 200, 700, 40, 690);
        assertEquals(closed, menuWidth(activity));
        activity.findViewById(R.id.menu_home).performClick();
        idle();
        assertEquals(HomeFragment.class, mainScreen(activity).getClass());
        assertMenuWidth(activity, opened);
        activity.findViewById(R.id.toolbar_search).performClick();
        // The search popup is the latest PopupWindow, and the assertion needs SearchFragment to be
        // one.
        PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(search instanceof SearchFragment && search.isShowing());
    }

    /** The menu's width, once it has moved. */
    private static int menuWidth(FragmentActivity activity) {
        // Moves the looper's clock on by a second so that delayed tasks, such as the menu's
        // resize, finish before the width is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return activity.getSupportFragmentManager().findFragmentById(R.id.menu_fragment).getView().getWidth();
    }

    /** The menu's width and the screens' left margin beside it. */
    private static void assertMenuWidth(FragmentActivity activity, int width) {
        assertEquals(width, menuWidth(activity));
        // The main container's left margin equals the menu's width, so the screens sit beside the
        // menu rather than under it.
        assertEquals(width, ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.main_container).getLayoutParams()).leftMargin);
    }

    static Object mainScreen(FragmentActivity activity) {
        // The fragment currently shown in main_container, or null when none is.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }
}
