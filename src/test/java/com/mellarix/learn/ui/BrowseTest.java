/*
 * Drives the app as a logged-in learner, using Robolectric. Each test opens a menu, waits for a
 * list fragment in R.id.main_container, then scrolls and taps rows and checks row texts, item
 * counts and DataManager's cached lists. Loading is asynchronous, so every read goes through
 * waitUntil from AppTestCase. list and shown wait until the main fragment is resumed and laid out
 * before any view is touched. Several tests first change the server's seed data by reflection, by
 * reordering sessions or changing modality, folder or progression, so that pages come back holding
 * rows the app already has or leaves out. Row text is flattened by texts into the visible TextView
 * strings joined by "|", and the assertions compare that form.
 */
package com.mellarix.learn.ui;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellarix.learn.AppStart;
import com.mellarix.learn.AppTestCase;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.ui.fragments.CampusFragment;
import com.mellarix.learn.ui.fragments.HomeFragment;
import com.mellarix.learn.ui.fragments.LearningObjectDetailFragment;
import com.mellarix.learn.ui.fragments.OpenTrainingsDetailFragment;
import com.mellarix.learn.ui.fragments.SettingsFragment;
import com.mellarix.learn.ui.fragments.TrainingsDetailFragment;
import com.mellarix.learn.ui.fragments.TrainingsDiscussionsFragment;
import com.mellarix.learn.ui.fragments.TrainingsFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Browsing: my trainings, open trainings, campus and their details, tapped as a learner does,
 * against the server stand-in's seed (8 mobile sessions of mine, 6 open ones, pages of 5).
 */
public class BrowseTest extends AppTestCase {

    @Test
    public void myTrainingsPageToTheEndAndASessionShowsToDoAndCompletedInTabs() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        activity.findViewById(R.id.menu_trainings).performClick();
        RecyclerView list = list(activity, R.id.my_trainings_list);
        // A row's text is its visible TextViews joined by "|", here title, percent and time spent.
        // Views that are not VISIBLE add nothing, so a row whose percent is hidden has two parts,
        // as the one checked after scrolling shows.
        assertEquals("Leadership Essentials - Spring 2024|8%|Time spent : 17 min", rows(list).get(0));

        scrollToEnd(list);
        // With pages of 5, reaching 8 takes two loads: first 5 rows plus a pending row, then 8
        // rows with no pending row. The adapter and DataManager must both end at 8.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(8, DataManager.getInstance().getMyTrainings().size());
        assertTrue(rows(list).contains("Data Privacy Awareness - Refresher|Time spent : 0 sec"));
        // Back at the top, the first row comes from a recycled row of a session at 0 %.
        list.scrollToPosition(0);
        // Polled because scrollToPosition relays the list out later, and an immediate read could
        // still see the rows bound at the bottom.
        waitUntil("the top row", () -> rows(list).indexOf("Leadership Essentials - Spring 2024|8%|Time spent : 17 min") == 0);

        // Child 0 is the top laid-out row, which after the scroll above is the first session.
        list.getChildAt(0).performClick();
        shown(activity, TrainingsDetailFragment.class);
        RecyclerView phoneList = list(activity, R.id.training_detail_single_list);
        // On phones the detail shows a single list for both tabs, so the same RecyclerView is read
        // again after the tab changes. It opens on the to-do tab.
        waitUntil("the contents to do", () -> titles(phoneList).indexOf("Giving feedback") == 0);
        scrollToEnd(phoneList);
        // Ten contents to do once every page has loaded.
        assertEquals(10, phoneList.getAdapter().getItemCount());
        tab(activity, R.id.training_detail_tab_layout, 1);
        waitUntil("the completed contents", () -> titles(phoneList).equals(asList("Team handbook")));

        // Sends a down/up touch pair to the view rather than calling performClick.
        touch(activity.findViewById(R.id.show_discussions));
        shown(activity, TrainingsDiscussionsFragment.class);
        // The detail screen and the discussions screen opened from it leave two back-stack
        // entries.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** My trainings shown again from their saved state, as Android restores a screen, list them again. */
    @Test
    public void myTrainingsRestoredFromTheirSavedStateListThemAgain() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        activity.findViewById(R.id.menu_trainings).performClick();
        String first = rows(list(activity, R.id.my_trainings_list)).get(0);
        // restore comes from AppTestCase and rebuilds the fragment from its saved state. Matching
        // the first row shows that the list is filled again.
        restore(activity, shown(activity, TrainingsFragment.class));
        assertEquals(first, rows(list(activity, R.id.my_trainings_list)).get(0));
    }

    @Test
    @Config(qualifiers = AppStart.TABLET)
    public void aSessionOnTabletShowsToDoAndCompletedInTwoRows() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        activity.findViewById(R.id.menu_trainings).performClick();
        RecyclerView list = list(activity, R.id.my_trainings_list);
        // The tablet screen lays all eight sessions out at once after the second page arrives, so
        // the test waits for that count instead of scrolling.
        waitUntil("every session", () -> rows(list).size() == 8);
        assertEquals("Leadership Essentials - Spring 2024|8%|Time spent : 17 min", rows(list).get(0));

        list.getChildAt(0).performClick();
        shown(activity, TrainingsDetailFragment.class);
        // On tablets, to-do and completed are two separate lists rather than one list switched by
        // tabs.
        RecyclerView toDo = list(activity, R.id.upcoming_trainings_list);
        assertEquals("Giving feedback", titles(toDo).get(0));
        assertTrue(titles(toDo).contains("Leadership quiz"));
        showsTitles(activity, R.id.watched_trainings_list, "Team handbook");

        touch(activity.findViewById(R.id.show_discussions_layout_tablet));
        shown(activity, TrainingsDiscussionsFragment.class);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void openTrainingsPageToTheEndAndAKnowledgeCenterShowsEachCategoryInTabs() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        activity.findViewById(R.id.menu_open_trainings).performClick();
        RecyclerView list = list(activity, R.id.my_open_trainings_list);
        scrollToEnd(list);
        assertEquals(6, list.getAdapter().getItemCount());
        // The open list holds six entries, counting knowledge centers, the campus and learning
        // channels.
        assertEquals(6, DataManager.getInstance().getKcOrCampusOrLearningChannelTrainings().size());

        list.scrollToPosition(0);
        waitUntil("the top row", () -> rows(list).indexOf("Open Campus|Free courses on digital tools, writing and organisation.") == 0);
        // row matches a substring of the flattened text, so the title alone finds the row.
        row(list, "Knowledge Center: Safety").performClick();
        shown(activity, OpenTrainingsDetailFragment.class);
        RecyclerView phoneList = list(activity, R.id.phone_list);
        // This week, highlighted, to watch, interactive, to read, to listen, viewed: count and last.
        String[] categories = {"4 Hazard hunt", "3 Lifting safely", "3 Working at height", "2 Hazard hunt",
                "4 Chemical labels", "2 Noise at work", "2 Fire drill"};
        // For each category tab i the loop selects it, pages its list to the end, and checks
        // "count lastTitle". For example, tab 0 must hold 4 items with "Hazard hunt" last.
        for (int i = 0; i < categories.length; i++) {
            tab(activity, R.id.tab_layout, i);
            scrollToEnd(phoneList);
            List<String> titles = titles(phoneList);
            assertEquals(categories[i], phoneList.getAdapter().getItemCount() + " " + titles.get(titles.size() - 1));
        }

        touch(activity.findViewById(R.id.show_discussions));
        shown(activity, TrainingsDiscussionsFragment.class);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    @Config(qualifiers = AppStart.TABLET)
    public void aLearningChannelOnTabletShowsItsCategoriesInRowsWithoutTheWeek() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        activity.findViewById(R.id.menu_open_trainings).performClick();
        RecyclerView list = list(activity, R.id.my_open_trainings_list);
        waitUntil("every open training", () -> rows(list).size() == 6);
        row(list, "Learning Channel: Wellbeing").performClick();
        shown(activity, OpenTrainingsDetailFragment.class);

        // For a learning channel on tablet the weekly list is GONE. The interactive category shows
        // its placeholder instead of rows.
        assertEquals(View.GONE, activity.findViewById(R.id.weekly_list).getVisibility());
        showsTitles(activity, R.id.highlighted_list, "Sleep well");
        showsTitles(activity, R.id.see_list, "Breathing break");
        showsTitles(activity, R.id.read_list, "Desk stretches", "Wellbeing resources");
        showsTitles(activity, R.id.listen_list, "Sleep well");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.placeholder_interactive_list).getVisibility());

        touch(activity.findViewById(R.id.show_discussions_layout_tablet));
        shown(activity, TrainingsDiscussionsFragment.class);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theCampusFiltersInTabsAndAFolderOpensItsFoldersAndContents() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        activity.findViewById(R.id.menu_open_trainings).performClick();
        row(list(activity, R.id.my_open_trainings_list), "Open Campus").performClick();
        shown(activity, CampusFragment.class);
        RecyclerView campus = list(activity, R.id.campus_list);

        // Tab 1 shows folders only (3), tab 2 shows contents only (12), and tab 0 shows both: 3 +
        // 12 = 15, with folders first. Folder rows hold one text each, so rows equals the bare
        // folder names.
        tab(activity, R.id.home_tab_layout, 1);
        waitUntil("the folders", () -> campus.getAdapter().getItemCount() == 3
                && rows(campus).equals(asList("Spreadsheets", "Writing", "Organisation")));
        tab(activity, R.id.home_tab_layout, 2);
        waitUntil("the contents", () -> campus.getAdapter().getItemCount() == 12
                && titles(campus).indexOf("Campus welcome guide") == 0);
        tab(activity, R.id.home_tab_layout, 0);
        waitUntil("folders then contents", () -> campus.getAdapter().getItemCount() == 15
                && rows(campus).indexOf("Spreadsheets") == 0 && titles(campus).indexOf("Campus welcome guide") == 0);

        row(campus, "Spreadsheets").performClick();
        // Opening a folder shows a new CampusFragment. shown returns that new instance, whose
        // header names the folder.
        CampusFragment folder = shown(activity, CampusFragment.class);
        assertEquals("Spreadsheets", ((TextView) folder.getView().findViewById(R.id.campus_folder_name)).getText());
        RecyclerView folderList = list(activity, R.id.campus_list);
        scrollToEnd(folderList);
        // Spreadsheets holds 4 items, led by its subfolder "Advanced spreadsheets".
        assertEquals(4, folderList.getAdapter().getItemCount());
        folderList.scrollToPosition(0);
        waitUntil("its folder first", () -> rows(folderList).indexOf("Advanced spreadsheets") == 0);

        // The click goes to the row's R.id.training_layout child, not to the row view itself.
        row(folderList, "Spreadsheet basics").findViewById(R.id.training_layout).performClick();
        LearningObjectDetailFragment detail = shown(activity, LearningObjectDetailFragment.class);
        // texts over the whole detail view is one joined string, so contains finds the title
        // anywhere in it.
        assertTrue(texts(detail.getView()).contains("Spreadsheet basics"));
    }

    @Test
    @Config(qualifiers = AppStart.TABLET)
    public void theCampusFiltersWithSegmentedButtonsOnTablet() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        activity.findViewById(R.id.menu_open_trainings).performClick();
        row(list(activity, R.id.my_open_trainings_list), "Open Campus").performClick();
        shown(activity, CampusFragment.class);
        RecyclerView campus = list(activity, R.id.campus_list);

        activity.findViewById(R.id.bt_folder).performClick();
        waitUntil("the folders", () -> campus.getAdapter().getItemCount() == 3
                && rows(campus).equals(asList("Spreadsheets", "Writing", "Organisation")));
        activity.findViewById(R.id.bt_content).performClick();
        waitUntil("the contents", () -> campus.getAdapter().getItemCount() == 12
                && titles(campus).indexOf("Campus welcome guide") == 0);
        activity.findViewById(R.id.bt_all).performClick();
        waitUntil("folders then contents", () -> campus.getAdapter().getItemCount() == 15
                && rows(campus).indexOf("Spreadsheets") == 0 && titles(campus).indexOf("Campus welcome guide") == 0);
    }

    /**
     * The server's lists change after the app loaded them (here a session moves to the top), so a
     * page repeats sessions the app holds: their content stays for Home, and the paging still ends
     * with the server's list.
     */
    @Test
    public void aPageOfKnownSessionsKeepsTheirContentAndEndsThePaging() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        int homeContents = DataManager.getInstance().getLearningObjectsForHome().size();
        // After both moves the server lists S-L2-1 first and then S-D2-2. Later pages therefore
        // repeat sessions the app already loaded.
        listFirstOnServer("S-D2-2");
        listFirstOnServer("S-L2-1");

        activity.findViewById(R.id.menu_trainings).performClick();
        scrollToEnd(list(activity, R.id.my_trainings_list));
        // Paging over the repeated sessions leaves Home's content count as it was at login.
        assertEquals(homeContents, DataManager.getInstance().getLearningObjectsForHome().size());
        activity.findViewById(R.id.menu_home).performClick();
        shown(activity, HomeFragment.class);
        activity.findViewById(R.id.menu_trainings).performClick();
        scrollToEnd(list(activity, R.id.my_trainings_list));
        // The count is checked again after going through Home and reopening the list. The same 7
        // here, and the same 5 below for open trainings, shows that coming back does not add the
        // repeated sessions again.
        assertEquals(7, list(activity, R.id.my_trainings_list).getAdapter().getItemCount());

        activity.findViewById(R.id.menu_open_trainings).performClick();
        scrollToEnd(list(activity, R.id.my_open_trainings_list));
        assertEquals(5, list(activity, R.id.my_open_trainings_list).getAdapter().getItemCount());
        activity.findViewById(R.id.menu_home).performClick();
        shown(activity, HomeFragment.class);
        activity.findViewById(R.id.menu_open_trainings).performClick();
        scrollToEnd(list(activity, R.id.my_open_trainings_list));
        assertEquals(5, list(activity, R.id.my_open_trainings_list).getAdapter().getItemCount());
    }

    @Test
    public void aLockedContentLeavesNoDimmedCellBehindWhenItsCellIsReused() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        activity.findViewById(R.id.menu_settings).performClick();
        shown(activity, SettingsFragment.class);
        // Clicks the mobile-content setting before the session is opened.
        activity.findViewById(R.id.profile_show_mobile_content).performClick();
        activity.findViewById(R.id.menu_trainings).performClick();
        list(activity, R.id.my_trainings_list).getChildAt(0).performClick();
        shown(activity, TrainingsDetailFragment.class);
        RecyclerView phoneList = list(activity, R.id.training_detail_single_list);

        ((LinearLayoutManager) phoneList.getLayoutManager()).scrollToPositionWithOffset(7, 0);
        waitUntil("the locked content", () -> titles(phoneList).contains("Leading remote teams"));
        // A locked content's overlay is at 0.8 alpha. After the tab switch the reused cell shows
        // completed content at full alpha 1, so the dim must be reset on rebind.
        assertEquals(0.8f, row(phoneList, "Leading remote teams").findViewById(R.id.overlay).getAlpha(), 0f);
        tab(activity, R.id.training_detail_tab_layout, 1);
        waitUntil("the completed contents", () -> titles(phoneList).equals(asList("Team handbook")));
        assertEquals(1f, row(phoneList, "Team handbook").findViewById(R.id.overlay).getAlpha(), 0f);
    }

    /**
     * The server's lists change after the app loaded them (here trainings change modality), so a
     * page can hold only sessions the list leaves out: the pages after it still load.
     */
    @Test
    public void aPageOfOtherModalitiesLeavesTheNextPagesOfMyTrainingsToLoad() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        // These five trainings become blended, so their sessions drop out of my trainings.
        for (String training : asList("TR-C1", "TR-K1", "TR-K2", "TR-L1", "TR-L2")) {
            set(onServer("trainings", "guid", training), "modality", "blended");
        }
        // Moving these two sessions to the end leaves the sessions that are kept behind a page
        // holding only left-out ones. Paging must still reach all 8.
        listLastOnServer("S-D2-1");
        listLastOnServer("S-D2-2");

        activity.findViewById(R.id.menu_trainings).performClick();
        RecyclerView list = list(activity, R.id.my_trainings_list);
        scrollToEnd(list);
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void aPageOfOtherModalitiesLeavesTheNextPagesOfOpenTrainingsToLoad() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        // These four trainings become "kc", so they now fall under the open list's modalities. The
        // open list must still page through to 6.
        for (String training : asList("TR-B1", "TR-B2", "TR-D1", "TR-D2")) {
            set(onServer("trainings", "guid", training), "modality", "kc");
        }

        activity.findViewById(R.id.menu_open_trainings).performClick();
        RecyclerView list = list(activity, R.id.my_open_trainings_list);
        scrollToEnd(list);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    /** A content moved on the server into a folder shows there, after a full page of other folders'. */
    @Test
    public void aCampusFolderLoadsItsContentsPastAPageOfOtherFolders() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        set(onServer("learningObjects", "id", 212), "folderId", 11);
        activity.findViewById(R.id.menu_open_trainings).performClick();
        row(list(activity, R.id.my_open_trainings_list), "Open Campus").performClick();
        shown(activity, CampusFragment.class);

        row(list(activity, R.id.campus_list), "Spreadsheets").performClick();
        shown(activity, CampusFragment.class);
        RecyclerView folderList = list(activity, R.id.campus_list);
        scrollToEnd(folderList);
        assertEquals(5, folderList.getAdapter().getItemCount());
        assertTrue(titles(folderList).contains("Focus at work"));
    }

    /**
     * Contents done but not for mobile are left out of the completed list of a learner on mobile
     * content only: the list pages past them to the one done later.
     */
    @Test
    public void theCompletedContentsPagePastTheOnesNotForMobile() throws Exception {
        // Before login, contents 102 to 111 are made not for mobile and marked complete. Content
        // 112 is completed after login, and it is the only one besides "Team handbook" that the
        // completed list should show.
        for (int id = 102; id <= 111; id++) {
            set(onServer("learningObjects", "id", id), "isMobile", false);
            progressionOnServer(id, 100);
        }
        FragmentActivity activity = launchAndLogIn();
        progressionOnServer(112, 100);
        activity.findViewById(R.id.menu_trainings).performClick();
        list(activity, R.id.my_trainings_list).getChildAt(0).performClick();
        shown(activity, TrainingsDetailFragment.class);
        RecyclerView phoneList = list(activity, R.id.training_detail_single_list);

        tab(activity, R.id.training_detail_tab_layout, 1);
        waitUntil("the completed contents", () -> titles(phoneList).equals(asList("Team handbook", "Leadership reading list")));
    }

    // ---- helpers ----

    private static Fragment mainFragment(FragmentActivity activity) {
        // The fragment in the main container, the screen currently on show.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Waiting for isResumed as well as the type makes sure the fragment's views exist before
        // callers read them.
        waitUntil(type.getSimpleName(), () -> type.isInstance(mainFragment(activity)) && mainFragment(activity).isResumed());
        return type.cast(mainFragment(activity));
    }

    /** The list of the screen on show, once it has rows. */
    private static RecyclerView list(FragmentActivity activity, int id) {
        // Reads the id through the main fragment's own view, so a view with the same id on an
        // earlier screen is not picked up. Waiting for a child lets callers read rows at once.
        waitUntil("a list with rows", () -> {
            View screen = mainFragment(activity).getView();
            return screen != null && screen.findViewById(id) != null
                    && ((RecyclerView) screen.findViewById(id)).getChildCount() > 0;
        });
        return (RecyclerView) mainFragment(activity).getView().findViewById(id);
    }

    private static boolean isPendingRow(View row) {
        // Compares the exact class, so subclasses of FrameLayout are not treated as the loading
        // row.
        return row.getClass() == FrameLayout.class;
    }

    /** The texts of each row laid out, pending row left out. */
    private static List<String> rows(RecyclerView list) {
        // Only rows currently laid out are read, not every adapter item.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!isPendingRow(list.getChildAt(i))) {
                rows.add(texts(list.getChildAt(i)));
            }
        }
        return rows;
    }

    /** The titles of the content rows laid out. */
    /** Waits until the list's rows, the pending row gone, hold these titles. */
    private static void showsTitles(FragmentActivity activity, int id, String... expected) {
        RecyclerView list = list(activity, id);
        waitUntil("the titles " + asList(expected) + ", not " + titles(list), () -> titles(list).equals(asList(expected)));
    }

    private static List<String> titles(RecyclerView list) {
        // Rows without R.id.training_title, such as folders or the pending row, add nothing.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.training_title);
            if (title != null) {
                titles.add(((TextView) title).getText().toString());
            }
        }
        return titles;
    }

    private static View row(RecyclerView list, String text) {
        // A one-element array lets the lambda store its result.
        View[] found = new View[1];
        waitUntil("a row with " + text, () -> {
            // Walks from last to first, so the topmost matching row is the one kept. For example,
            // with matches at children 0 and 2, found ends as child 0.
            for (int i = list.getChildCount() - 1; i >= 0; i--) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String texts(View view) {
        // Hidden subtrees give "", and the joining below skips empty strings. For example,
        // children "A", hidden, "B" give "A|B".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                texts.append(texts.length() > 0 ? "|" : "").append(text);
            }
        }
        return texts.toString();
    }

    /** Scrolls as the learner does until the last row is no pending row: the server has no more. */
    private static void scrollToEnd(RecyclerView list) {
        waitUntil("the end of the list", () -> {
            // Reads the holder of the last item before scrolling, then scrolls. Each poll makes
            // the pending row show, which asks for the next page. It returns true only once the
            // last item is bound and is not the pending row.
            int last = list.getAdapter().getItemCount() - 1;
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(last);
            list.scrollToPosition(last);
            return holder != null && !isPendingRow(holder.itemView);
        });
    }

    private static void tab(FragmentActivity activity, int tabLayout, int position) {
        // The TabLayout's first child holds one view per tab, and clicking the view at position
        // selects that tab as a tap would.
        TabLayout tabs = (TabLayout) mainFragment(activity).getView().findViewById(tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
    }

    /** A finger's tap: the touch screen's down then up on the view. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, with the up 80 ms later, at (5, 5) inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The server now lists this session first, as when its list changes after the app loaded. */
    @SuppressWarnings("unchecked")
    private static void listFirstOnServer(String sessionGuid) throws Exception {
        // Reaches the server's store, then its seed, then the sessions list, by reflection.
        Object store = field(server(), "mStore");
        List<Object> sessions = (List<Object>) field(field(store, "seed"), "sessions");
        for (Object session : sessions) {
            if (sessionGuid.equals(field(session, "guid"))) {
                // Returns right after moving the session, so the for-each never continues over the
                // list it has just changed. An unknown guid changes nothing.
                sessions.remove(session);
                sessions.add(0, session);
                return;
            }
        }
    }

    /** The server now lists this session last. */
    @SuppressWarnings("unchecked")
    private static void listLastOnServer(String sessionGuid) throws Exception {
        List<Object> sessions = (List<Object>) field(field(field(server(), "mStore"), "seed"), "sessions");
        // onServer throws if no session has this guid.
        Object session = onServer("sessions", "guid", sessionGuid);
        sessions.remove(session);
        sessions.add(session);
    }

    /** The item of the server's list (trainings, sessions, learningObjects) whose key has this value. */
    @SuppressWarnings("unchecked")
    private static Object onServer(String list, String key, Object value) throws Exception {
        for (Object item : (List<Object>) field(field(field(server(), "mStore"), "seed"), list)) {
            // The value must be boxed to the same type as the field, since Integer.equals is false
            // for a Long holding the same number.
            if (value.equals(field(item, key))) {
                return item;
            }
        }
        throw new AssertionError("no " + value + " in the server's " + list);
    }

    /** The learner (the seed's first) has done this content so far on the server, as on another device. */
    @SuppressWarnings("unchecked")
    private static void progressionOnServer(int loId, int progression) throws Exception {
        // Updates the learner's existing track for this content if there is one. Otherwise it
        // builds a new Store$Track through its no-argument constructor and adds it.
        Object learner = ((List<Object>) field(field(field(server(), "mStore"), "seed"), "learners")).get(0);
        List<Object> tracking = (List<Object>) field(learner, "tracking");
        for (Object track : tracking) {
            if (field(track, "itemId").equals(loId)) {
                set(track, "progression", progression);
                return;
            }
        }
        Constructor<?> newTrack = Class.forName("stubserver.Store$Track").getDeclaredConstructor();
        newTrack.setAccessible(true);
        Object track = newTrack.newInstance();
        set(track, "itemId", loId);
        set(track, "progression", progression);
        tracking.add(track);
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        // getDeclaredField looks only at the object's own class, so inherited fields are not
        // found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
