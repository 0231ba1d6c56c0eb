/*
 * Robolectric tests on ContentTestCase that open a content's detail screen by tapping rows and
 * check its fields and its lists of other contents. On a phone those lists are tabs of
 * lo_tab_layout; on a tablet they sit in lo_linked_view_landscape beside the detail. The favourite
 * test sets a favourite from a session row, waits for the fake server and DataManager, then clears
 * it through NetworkManager with the detail open. Network and database work finish later, so every
 * such step polls with waitUntil.
 */
package com.mellarix.learn.ui;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellarix.learn.AppStart;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.players.ContentTestCase;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.utils.FragmentManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The detail screen of a content: its description and session, then the contents of the same
 * theme and those linked to it on the server, in tabs on a phone and beside it on a tablet; and the
 * favourite of a content, stored on the server by the job queue.
 */
public class LearningObjectDetailTest extends ContentTestCase {

    @Test
    public void phoneDetailShowsTheContentThenRelatedAndSuggestedTabs() throws Exception {
        BaseMainActivity activity = launchAndLogIn();
        ((TabLayout) activity.findViewById(R.id.home_tab_layout)).getTabAt(3).select();
        // The last argument is the id of the view inside the row to tap, here the title.
        tapRow((RecyclerView) activity.findViewById(R.id.home_phone_list), "Running a one-to-one", R.id.training_title);

        // waitForDetail returns the detail view once it shows this title; the texts below come
        // from the fake server's data for this content.
        View detail = waitForDetail(activity, "Running a one-to-one");
        assertEquals("35 min", text(detail, R.id.lo_description_duration));
        assertEquals("Maria Stone", text(detail, R.id.lo_description_author));
        assertEquals("Completed: 0%", text(detail, R.id.lo_description_progress_text));
        assertEquals("How to prepare and run a one-to-one meeting.", text(detail, R.id.lo_description_summary));
        assertEquals("Leadership Essentials - Spring 2024", text(detail, R.id.lo_session_title));

        TabLayout tabs = (TabLayout) detail.findViewById(R.id.lo_tab_layout);
        tabs.getTabAt(1).select();
        // Selecting tab 1 hides the description, so the content list takes its place.
        assertEquals(View.GONE, detail.findViewById(R.id.lo_description_view).getVisibility());
        // The test keeps this reference after opening "Giving feedback", so it relies on the
        // detail reusing the same list view.
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.content_list);
        tapRow(list, "Giving feedback", 0);
        waitForDetail(activity, "Giving feedback");
        // Tab 2 lists contents linked on the server, which arrive later, so the list is polled for
        // "Team handbook".
        tabs.getTabAt(2).select();
        waitUntil("the content linked on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findRow(list, "Team handbook") != null;
            }
        });
    }

    @Test
    @Config(qualifiers = AppStart.TABLET)
    public void tabletDetailShowsRelatedAndLinkedContentsBesideIt() throws Exception {
        BaseMainActivity activity = launchAndLogIn();
        // On the tablet the row is taken from top_sessions_list on the home screen, without the
        // tabs.
        tapRow((RecyclerView) activity.findViewById(R.id.top_sessions_list), "Running a one-to-one", R.id.training_title);

        View detail = waitForDetail(activity, "Running a one-to-one");
        assertEquals("Leadership Essentials - Spring 2024", text(detail, R.id.lo_session_title));
        View side = detail.findViewById(R.id.lo_linked_view_landscape);
        final RecyclerView list = (RecyclerView) side.findViewById(R.id.content_list);
        // Contents of the same theme show beside the detail at once, so they are asserted without
        // waiting.
        assertNotNull(findRow(list, "Leadership quiz"));
        tapRow(list, "Giving feedback", 0);
        waitForDetail(activity, "Giving feedback");
        // This button switches the side list to the contents linked on the server, which arrive
        // later.
        side.findViewById(R.id.bt_linked).performClick();
        waitUntil("the content linked on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findRow(list, "Team handbook") != null;
            }
        });
    }

    @Test
    public void favouriteIsStoredOnTheServerAndTheOpenDetailRefreshesWhenItIs() throws Exception {
        final BaseMainActivity activity = launchAndLogIn();
        // The session's screen is opened directly by its id rather than by taps.
        FragmentManager.showTrainingDetail(activity, "S-B1-1");
        // One-element array so the Callable can store the list it finds; the view may not exist
        // yet, so it is looked up on every poll.
        final RecyclerView[] list = new RecyclerView[1];
        waitUntil("the contents of the session", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list[0] = (RecyclerView) activity.findViewById(R.id.training_detail_single_list);
                return list[0] != null && findRow(list[0], "Leadership podcast, episode 1") != null;
            }
        });
        tapRow(list[0], "Leadership podcast, episode 1", R.id.training_add_favorite);
        // The star is selected at once, before the server has the favourite.
        assertTrue(findRow(list[0], "Leadership podcast, episode 1").findViewById(R.id.training_add_favorite).isSelected());
        waitUntil("the favourite stored on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled because the favourite reaches the server later than the star changes.
                return server().isFavourite(LOGIN, 104);
            }
        });
        // Once the server has it, the local object must be marked favourite too.
        assertTrue(DataManager.getInstance().getLearningObject(104).getIsFavorite());

        tapRow(list[0], "Leadership podcast, episode 1", R.id.training_layout);
        View detail = waitForDetail(activity, "Leadership podcast, episode 1");
        ((TabLayout) detail.findViewById(R.id.lo_tab_layout)).getTabAt(1).select();
        // What the row's favourite button calls, now with the detail screen open
        NetworkManager.getInstance().updateLearningObjectFavoriteStatus(DataManager.getInstance().getLearningObject(104), false);
        // The detail was left on tab 1, where the description is hidden, so a visible description
        // means the detail was reloaded after the server change.
        waitUntil("the favourite removed on the server and the detail reloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server().isFavourite(LOGIN, 104)
                        && activity.findViewById(R.id.lo_description_view).getVisibility() == View.VISIBLE;
            }
        });
        // The local record must follow the server and lose the flag.
        assertFalse(DataManager.getInstance().getLearningObject(104).getIsFavorite());
    }
}
