/*
 * Robolectric tests that drive the downloads feature through the UI, using the LibraryTestCase
 * helpers to search, tap a row's download action and read lists and the menu badge from the views
 * on screen. Each test logs in, starts the download of GUID from the search results, and waits
 * until DataManager holds a completed record that DownloadManager no longer reports as running.
 * Only then does it check the screen, the notifications or the stored zip. Every wait polls a
 * Callable through waitUntil, so each step acts, waits for its condition, then asserts.
 */
package com.mellarix.learn.ui;

import android.app.Notification;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import com.mellarix.learn.AppStart;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.events.OnWebserviceLoadedEvent;
import com.mellarix.learn.ui.activities.TabletMainActivity;
import com.mellarix.learn.ui.fragments.DownloadsFragment;
import com.mellarix.learn.ui.fragments.SearchResultsFragment;
import com.mellarix.learn.ui.views.DownloadActionView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Downloads: the download action of a content row, the menu badge, the Downloads screen and its
 * long press, the notification that opens Downloads, and downloads kept across refreshes and starts.
 */
public class DownloadsTest extends LibraryTestCase {

    /**
     * Guid of the "Safety checklist" row, passed to waitUntilDownloaded, content and the
     * DataManager lookups; the "Fire drill" row is looked up by "LO-302" directly.
     */
    private static final String GUID = "LO-301";

    @Test
    public void aRowDownloadShowsItsProgressIsCountedOnTheMenuAndIsListed() throws Exception {
        FragmentActivity app = launchAndLogIn();
        DownloadActionView action = startDownload(app, "safety checklist", "Safety checklist");
        // Child 1 of the action view is taken as its progress bar, so the cast fails if the view's
        // child order changes.
        ProgressBar progress = (ProgressBar) action.getChildAt(1);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitUntilDownloaded(GUID);
        // The badge changes on its own some time after the download completes, so it is polled;
        // badgeIs compares the text exactly.
        waitUntil("the badge counts it", badgeIs(app, "1"));
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(content(GUID).exists());

        View downloads = menu(app, R.id.menu_downloads, DownloadsFragment.class).getView();
        waitForTitles(downloads, R.id.downloads_list, Arrays.asList("Safety checklist"));
        // downloadBadge gives "" unless the last child beside the menu item is a visible TextView
        // other than the item itself, so opening Downloads must hide the count.
        assertEquals("", downloadBadge(app));
    }

    /** cleanDatabase(false) at each start keeps downloaded objects, also once the server's copy was saved again. */
    @Test
    public void aDownloadStaysAfterARefreshFromTheServerAndTheNextStartAndTheNotificationOpensIt() throws Exception {
        FragmentActivity app = launchAndLogIn();
        startDownload(app, "safety checklist", "Safety checklist");
        waitUntilDownloaded(GUID);
        final ServerResults listener = new ServerResults();
        // Registered before the search so no OnWebserviceLoadedEvent it causes is missed; the
        // finally block unregisters it even when the wait fails, so no listener stays on the
        // default bus for later tests.
        EventBus.getDefault().register(listener);
        try {
            searchOnPhone(app, "safety");
            // Passes on the first counted event, once the server's results for the search have
            // been saved over the local copy.
            waitUntil("the server's copy saved again", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return listener.loaded.get() > 0;
                }
            });
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        // The next start of the app, after which the record, the notification and the zip are
        // checked again.
        waitUntilLoaded(this.<FragmentActivity>launch(null));
        Notification notification = notification("Safety checklist");
        // String.valueOf turns a missing text into "null", so a notification without text fails
        // the comparison instead of throwing.
        assertEquals(app.getString(R.string.downloadnotification_done), String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        FragmentActivity downloads = open(notification);
        // The notification must bring up the same activity class the phone launch used.
        assertEquals(app.getClass(), downloads.getClass());
        waitForMain(downloads, DownloadsFragment.class);
        waitForTitles(main(downloads).getView(), R.id.downloads_list, Arrays.asList("Safety checklist"));
        assertNotNull("the downloaded object was deleted at the start",
                DataManager.getInstance().getDownloadedLearningObject(GUID).getLearningObject());
        assertTrue(content(GUID).exists());
    }

    /**
     * On the tablet the notification opens the tablet's activity, with Downloads beside its menu,
     * which lists them again once the activity is recreated with its saved state.
     */
    @Test
    @Config(qualifiers = AppStart.TABLET)
    public void onTheTabletTheNotificationOpensDownloads() throws Exception {
        FragmentActivity app = launchAndLogIn();
        // On the tablet no search dialog is used; the top sessions header opens a
        // SearchResultsFragment, whose rows downloadRow reads.
        app.findViewById(R.id.top_sessions_header).performClick();
        waitForMain(app, SearchResultsFragment.class);
        downloadRow(app, "Safety checklist");
        waitUntilDownloaded(GUID);
        FragmentActivity downloads = open(notification("Safety checklist"));
        assertEquals(TabletMainActivity.class, downloads.getClass());
        waitForMain(downloads, DownloadsFragment.class);
        waitForTitles(main(downloads).getView(), R.id.downloads_list, Arrays.asList("Safety checklist"));

        // The recreated activity is a new instance, so its fragment and list are looked up again
        // rather than through downloads.
        FragmentActivity recreated = recreate(downloads);
        waitForMain(recreated, DownloadsFragment.class);
        waitForTitles(main(recreated).getView(), R.id.downloads_list, Arrays.asList("Safety checklist"));
    }

    /** A tap while downloading cancels; a long press on Downloads deletes the content and its record. */
    @Test
    public void aSecondTapCancelsADownloadAndALongPressDeletesOne() throws Exception {
        FragmentActivity app = launchAndLogIn();
        startDownload(app, "safety checklist", "Safety checklist");
        waitUntilDownloaded(GUID);

        // The second download is tapped again at once, before it can finish, so the click reaches
        // a running download.
        DownloadActionView action = startDownload(app, "fire drill", "Fire drill");
        action.performClick();
        // The hidden bar and the missing LO-302 record are checked without waiting, so the cancel
        // must take effect within the click.
        assertEquals(View.GONE, action.getChildAt(1).getVisibility());
        assertNull(DataManager.getInstance().getDownloadedLearningObject("LO-302"));

        View downloads = menu(app, R.id.menu_downloads, DownloadsFragment.class).getView();
        waitForTitles(downloads, R.id.downloads_list, Arrays.asList("Safety checklist"));
        row(downloads, R.id.downloads_list, "Safety checklist").findViewById(R.id.training_layout).performLongClick();
        // The dialog appears after the long press is handled, so the latest dialog is polled until
        // it is a showing AlertDialog.
        waitUntil("the offer to delete it", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty list also matches a hidden RecyclerView, since rows returns nothing then; the
        // placeholder check confirms the empty state is shown.
        waitForTitles(downloads, R.id.downloads_list, Collections.<String>emptyList());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.placeholder_layout).getVisibility());
        assertTrue(DataManager.getInstance().getDownloadedLearningObjects().isEmpty());
        assertFalse(content(GUID).exists());
        assertNull("the cancelled download's notification stays", notification("Fire drill"));
        assertNull("the deleted download's notification stays", notification("Safety checklist"));
    }

    /** Told when the server's learning objects have been saved. */
    public static class ServerResults {
        /**
         * Atomic because onEvent may run on the posting thread while waitUntil reads the count
         * from another.
         */
        final AtomicInteger loaded = new AtomicInteger();

        /**
         * EventBus of this generation finds subscriber methods by the onEvent name, so renaming
         * this method stops the counting.
         */
        public void onEvent(OnWebserviceLoadedEvent event) {
            loaded.incrementAndGet();
        }
    }

    /**
     * Read again on every poll of waitUntil, so it sees the badge once the download is counted.
     */
    private static Callable<Boolean> badgeIs(final FragmentActivity app, final String count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.equals(downloadBadge(app));
            }
        };
    }
}
