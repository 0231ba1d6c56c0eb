/*
 * Robolectric tests of favourites through the UI: the star on a search result, the Favourites
 * screen from the menu, removal by long press and the screen restored from saved state. Each
 * compares what the list shows with what the fake server holds for LOGIN. Both are polled with
 * waitUntil because the server copy changes after the screen does. Titles are read only from the
 * rows laid out on screen.
 */
package com.mellarix.learn.ui;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.mellarix.learn.R;
import com.mellarix.learn.ui.fragments.FavoritesFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites: the star of a content row, the list from the server, and a long press to remove one.
 */
public class FavouritesTest extends LibraryTestCase {

    /**
     * The server's list already holds favourites, so the new one is checked in its place among
     * them.
     */
    @Test
    public void theRowStarAddsAFavouriteTheListComesFromTheServerAndALongPressRemovesOne() throws Exception {
        FragmentActivity app = launchAndLogIn();
        searchOnPhone(app, "safety checklist");
        // The star's selected state shows the favourite flag; it must flip on the click itself,
        // before the server confirms.
        View star = row(main(app).getView(), R.id.search_results_list, "Safety checklist").findViewById(R.id.training_add_favorite);
        assertFalse(star.isSelected());
        star.performClick();
        assertTrue(star.isSelected());
        // The server's record changes after the star, so it is polled until uid 301 is a
        // favourite.
        waitUntil("the server has the favourite", isFavourite(301, true));

        View favourites = menu(app, R.id.menu_favorites, FavoritesFragment.class).getView();
        // waitForTitles uses List.equals, so order matters: the new favourite must appear second,
        // between the existing ones.
        waitForTitles(favourites, R.id.favorites_list, Arrays.asList("Giving feedback", "Safety checklist", "Lifting safely"));
        // titles reads only the rows the RecyclerView has laid out, so the adapter's count of 4
        // shows one more item beyond the three titles.
        assertEquals(4, ((RecyclerView) favourites.findViewById(R.id.favorites_list)).getAdapter().getItemCount());

        row(favourites, R.id.favorites_list, "Giving feedback").findViewById(R.id.training_layout).performLongClick();
        waitUntil("the offer to remove it", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With "Giving feedback" gone the rows shift up and "Breathing break" comes into view, so
        // three titles are again expected.
        waitForTitles(favourites, R.id.favorites_list, Arrays.asList("Safety checklist", "Lifting safely", "Breathing break"));
        // The server's flag for uid 102 is polled until it is cleared.
        waitUntil("the server has removed it", isFavourite(102, false));
    }

    /** The screen shown again from its saved state, as Android restores it, lists them again. */
    @Test
    public void restoredFromItsSavedStateTheScreenListsTheFavouritesAgain() throws Exception {
        FragmentActivity app = launchAndLogIn();
        FavoritesFragment favourites = menu(app, R.id.menu_favorites, FavoritesFragment.class);
        // Captured only once rows exist; otherwise an empty list could match an empty restored
        // screen and pass without showing anything.
        waitUntil("the favourites", hasRows(favourites.getView()));
        List<String> shown = titles(favourites.getView(), R.id.favorites_list);
        // The rebuilt fragment's list must match the captured titles in the same order.
        waitForTitles(restore(app, favourites).getView(), R.id.favorites_list, shown);
    }

    /**
     * True once at least one favourite row is laid out.
     */
    private static Callable<Boolean> hasRows(final View screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !titles(screen, R.id.favorites_list).isEmpty();
            }
        };
    }

    /**
     * A raw long press on a row's overlay picture must offer removal and add nothing to
     * modal_container.
     */
    @Test
    public void aLongPressOnAPictureOffersToRemoveItWithoutPlayingIt() throws Exception {
        FragmentActivity app = launchAndLogIn();
        final View favourites = menu(app, R.id.menu_favorites, FavoritesFragment.class).getView();
        waitUntil("the favourites", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(favourites, R.id.favorites_list).contains("Giving feedback");
            }
        });

        // A long press on the picture: down, held past the long-press time, then up. The offer to
        // remove it shows, and no player opens on the release.
        View picture = row(favourites, R.id.favorites_list, "Giving feedback").findViewById(R.id.overlay);
        // Both events share this down time; the up's event time is read after the looper clock has
        // moved on.
        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper clock 200 ms past the long-press timeout lets the view's
        // pending long-press callback run before the up arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Lets anything posted by the release run before checking that nothing opened.
        runLooper(2000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ViewGroup) app.findViewById(R.id.modal_container)).getChildCount());
    }

    /**
     * Asks the server on every poll and compares with the wanted state, so the same check serves
     * adding and removing.
     */
    private static Callable<Boolean> isFavourite(final int uid, final boolean favourite) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().isFavourite(LOGIN, uid) == favourite;
            }
        };
    }
}
