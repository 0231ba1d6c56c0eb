/*
 * Drives the search screens end to end on a launched, logged-in app. Each test types or picks a
 * query in the phone dialog or the tablet popup. It then checks the results list, the title with
 * its count, and the recent searches. Recent searches are read in two ways: from the data store
 * through recentSearches, and from the form's rows through recentRows. That lets a test tell what
 * is kept apart from what is offered. The waits poll until views and titles settle, and nextSecond
 * separates searches whose order a test asserts.
 */
package com.mellarix.learn.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.mellarix.learn.AppStart;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LastSearch;
import com.mellarix.learn.ui.fragments.SearchResultsFragment;
import com.mellarix.learn.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search: the phone dialog and the tablet popup, the results with their count, the recent searches,
 * the filters, and the server's results.
 */
public class SearchTest extends LibraryTestCase {

    /**
     * Id of the results list that every list assertion in this class reads.
     */
    private static final int LIST = R.id.search_results_list;

    /** One tap on Search searches once, and a search from the results keeps them on screen. */
    @Test
    public void phoneSearchShowsTheLocalMatchesWithTheirCountAndPicksARecentSearchAgain() throws Exception {
        FragmentActivity app = launchAndLogIn();
        searchOnPhone(app, "podcast");
        View results = main(app).getView();
        // Only the first two rows are compared, newest episode first, though the title counts
        // three matches.
        assertEquals(Arrays.asList("Leadership podcast, episode 2", "Leadership podcast, episode 1"), titles(results, LIST).subList(0, 2));
        assertEquals("3 results for \"podcast\"", text(results, R.id.search_results_title));
        // After one search the store holds exactly that query.
        assertEquals(Arrays.asList("podcast"), recentSearches());

        // This puts a second boundary between the two searches, so the newest-first order asserted
        // below depends on their times.
        nextSecond();
        searchOnPhone(app, "quiz");
        // A search made from the results screen replaces its results instead of stacking another
        // screen, so the back stack keeps one entry.
        assertEquals(1, app.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("3 results for \"quiz\"", text(main(app).getView(), R.id.search_results_title));
        assertEquals(Arrays.asList("quiz", "podcast"), recentSearches());

        // Opening the toolbar search shows the dialog, and the wait ends once the dialog's Search
        // button exists.
        app.findViewById(R.id.toolbar_search).performClick();
        waitUntil("the search dialog", hasView(app, R.id.search_button));
        assertEquals(Arrays.asList("quiz", "podcast"), recentRows((ViewGroup) app.findViewById(R.id.search_query_last_query_group)));
        // Tapping a recent row runs that query again.
        pickRecent((ViewGroup) app.findViewById(R.id.search_query_last_query_group), "podcast");
        waitUntil("the podcast results", titleIs(app, "3 results for \"podcast\""));
        // Picking a stored query does not store a duplicate, so the count stays at two.
        assertEquals(2, recentSearches().size());
    }

    /** The popup searches once per tap; Home's headers open the search of their list. */
    @Test
    @Config(qualifiers = AppStart.TABLET)
    public void tabletPopupSearchesWithItsChoicesAndHomeHeadersOpenTheirSearches() throws Exception {
        // These run with the tablet qualifiers, where search opens as a popup window instead of
        // the phone dialog.
        FragmentActivity app = launchAndLogIn();
        // A Home header opens its own results, and only the first two titles are awaited.
        app.findViewById(R.id.rated_header).performClick();
        waitForMain(app, SearchResultsFragment.class);
        waitForTitlesStart(main(app).getView(), "Giving feedback", "Planning game");

        app.findViewById(R.id.toolbar_search).performClick();
        // Robolectric's shadow application tracks the latest PopupWindow, which is how the test
        // reaches the form's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View form = popup.getContentView();
        ((EditText) form.findViewById(R.id.search_query_input)).setText("safety");
        // The audio type choice narrows "safety" to a single title.
        form.findViewById(R.id.search_type_audio).performClick();
        tap(form.findViewById(R.id.search_button));
        // The popup must already be dismissed once the search tap returns.
        assertFalse(popup.isShowing());
        waitForTitles(main(app).getView(), LIST, Arrays.asList("Safety stories"));
        assertEquals(Arrays.asList("safety"), recentSearches());

        app.findViewById(R.id.toolbar_search).performClick();
        // A freshly opened popup offers the stored query as its only recent row.
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("safety"), recentRows((ViewGroup) again.findViewById(R.id.search_query_last_query_group)));
    }

    /** Nothing stored matches: the server's matches show once they come. */
    @Test
    public void theServerResultsShowWhenNothingStoredMatches() throws Exception {
        FragmentActivity app = launchAndLogIn();
        UserManager.getInstance().setMobile(false); // the learner shows all contents (Settings)
        // No stored content matches this query, so the single title comes from the server, and
        // waitForTitles polls until it arrives.
        searchOnPhone(app, "greeting");
        waitForTitles(main(app).getView(), LIST, Arrays.asList("Greeting customers"));
        assertEquals("1 results for \"greeting\"", text(main(app).getView(), R.id.search_results_title));
    }

    /** A ';' or ':' in the text is searched as typed. */
    @Test
    public void aColonOrASemicolonInTheTextIsSearchedAsTyped() throws Exception {
        FragmentActivity app = launchAndLogIn();
        // The colon stays in the query and matches the one title that holds "talk: small".
        searchOnPhone(app, "talk: small");
        waitForTitles(main(app).getView(), LIST, Arrays.asList("Innovation talk: small bets"));
        assertEquals("1 results for \"talk: small\"", text(main(app).getView(), R.id.search_results_title));

        searchOnPhone(app, "talk; small");
        // With a semicolon nothing matches, so the placeholder view shows.
        assertEquals(View.VISIBLE, main(app).getView().findViewById(R.id.search_results_placeholder).getVisibility());
    }

    /** The results shown again from their saved state, as Android restores a screen, are listed again. */
    @Test
    public void restoredFromItsSavedStateTheScreenListsTheResultsAgain() throws Exception {
        FragmentActivity app = launchAndLogIn();
        searchOnPhone(app, "podcast");
        // The titles are captured before restoring so the rebuilt screen can be compared row by
        // row.
        List<String> shown = titles(main(app).getView(), LIST);
        assertFalse(shown.isEmpty());
        // The wait passes only when the restored fragment lists the same titles in the same order.
        waitForTitles(restore(app, main(app)).getView(), LIST, shown);
    }

    /** Duration 10-30 min, videos, most viewed first: the choices reach the query as the form shows them. */
    @Test
    public void durationTypeAndSortNarrowAndOrderTheResults() throws Exception {
        FragmentActivity app = launchAndLogIn();
        // This is an empty query with three choice ids passed after the text: duration, type and
        // sort. The title still quotes the empty text.
        searchOnPhone(app, "", R.id.search_duration_medium, R.id.search_type_video, R.id.search_sort_viewed);
        View results = main(app).getView();
        assertEquals("6 results for \"\"", text(results, R.id.search_results_title));
        // With most viewed first, the first three titles are checked in that order.
        assertEquals(Arrays.asList("Giving feedback", "Spreadsheet basics", "Project kick-off"), titles(results, LIST).subList(0, 3));
    }

    /** The four newest searches are offered, newest first; an empty search is not remembered. */
    @Test
    public void theFourNewestSearchesAreOfferedAndAnEmptySearchIsNotRemembered() throws Exception {
        final FragmentActivity app = launchAndLogIn();
        // Five searches, one second apart, are one more than the four the form offers.
        for (String text : new String[]{"safety", "quiz", "podcast", "feedback", "handbook"}) {
            nextSecond();
            searchOnPhone(app, text);
        }
        app.findViewById(R.id.toolbar_search).performClick();
        waitUntil("the search dialog", hasView(app, R.id.search_button));
        ViewGroup recent = (ViewGroup) app.findViewById(R.id.search_query_last_query_group);
        // The form lists the four newest, newest first, so "safety", the oldest, is not shown.
        assertEquals(Arrays.asList("handbook", "feedback", "podcast", "quiz"), recentRows(recent));

        // The keyboard's Search, then an empty search from the same form before it has closed.
        EditText input = (EditText) app.findViewById(R.id.search_query_input);
        nextSecond();
        input.setText("sleep");
        // The keyboard action searches for "sleep", and the empty text sent straight after must
        // not be remembered.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the dialog closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The dialog counts as closed once no fragment sits in the modal container.
                return app.getSupportFragmentManager().findFragmentById(R.id.modal_container) == null;
            }
        });
        // All six queries stay stored, newest first, including "safety", which the form hides. The
        // empty one is absent.
        assertEquals(Arrays.asList("sleep", "handbook", "feedback", "podcast", "quiz", "safety"), recentSearches());
    }

    /**
     * Titles of the stored recent searches, in the order the data store returns them.
     */
    private static List<String> recentSearches() {
        List<String> titles = new ArrayList<>();
        for (LastSearch search : DataManager.getInstance().getLastSearchQueries()) {
            titles.add(search.getTitle());
        }
        return titles;
    }

    /**
     * Titles of the recent rows in a form, in child order. Each child must contain a
     * last_search_view.
     */
    private static List<String> recentRows(ViewGroup group) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            titles.add(text(group.getChildAt(i), R.id.last_search_view));
        }
        return titles;
    }

    /**
     * Clicks the first row whose title equals the given one. If no row matches, it fails the test
     * instead of returning quietly.
     */
    private static void pickRecent(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (text(group.getChildAt(i), R.id.last_search_view).equals(title)) {
                group.getChildAt(i).findViewById(R.id.last_search_view).performClick();
                return;
            }
        }
        throw new AssertionError("no recent search " + title);
    }

    private static Callable<Boolean> titleIs(final FragmentActivity app, final String title) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The type and view checks come first, so text is never asked to read a view that
                // is not built yet.
                return main(app) instanceof SearchResultsFragment && main(app).getView() != null
                        && title.equals(text(main(app).getView(), R.id.search_results_title));
            }
        };
    }

    private static void waitForTitlesStart(final View screen, final String... first) {
        waitUntil("the list starting with " + Arrays.toString(first), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> titles = titles(screen, LIST);
                // A list shorter than the expected prefix yields false here, instead of a subList
                // out of range.
                return titles.size() >= first.length && titles.subList(0, first.length).equals(Arrays.asList(first));
            }
        });
    }

    /** Searches are dated to the second: a person's searches are seconds apart. */
    private static void nextSecond() {
        // Whole seconds since the epoch. For example, called at 10.4 s, the wait returns at 11.0 s
        // or later.
        final long second = System.currentTimeMillis() / 1000;
        waitUntil("the next second", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() / 1000 > second;
            }
        });
    }
}
