package com.mellarix.learn.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mellarix.learn.AppTestCase;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LODownloaded;
import com.mellarix.learn.network.DownloadManager;
import com.mellarix.learn.ui.fragments.SearchResultsFragment;
import com.mellarix.learn.ui.views.DownloadActionView;
import com.mellarix.learn.ui.views.cells.TrainingDetailsItemView;
import com.mellarix.learn.utils.FileUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the search, favourites, downloads and settings tests, done as the user does them: a tap
 * is a touch down and up on the view, lists are read from the rows on screen.
 */
abstract class LibraryTestCase extends AppTestCase {

    /** A finger's tap: a touch down and up inside the view, then what it posted runs. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment main(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    static void waitForMain(final FragmentActivity activity, final Class<? extends Fragment> type) {
        waitUntil(type.getSimpleName() + " shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(main(activity)) && main(activity).isResumed();
            }
        });
    }

    /** Opens a screen from the menu. */
    static <T extends Fragment> T menu(FragmentActivity activity, int item, Class<T> screen) {
        activity.findViewById(item).performClick();
        waitForMain(activity, screen);
        return screen.cast(main(activity));
    }

    /** Phone: the toolbar's search button, the text, then the dialog's Search button. */
    static void searchOnPhone(FragmentActivity activity, String text, int... choices) {
        activity.findViewById(R.id.toolbar_search).performClick();
        waitUntil("the search dialog", hasView(activity, R.id.search_button));
        ((EditText) activity.findViewById(R.id.search_query_input)).setText(text);
        for (int choice : choices) {
            activity.findViewById(choice).performClick();
        }
        tap(activity.findViewById(R.id.search_button));
        waitForMain(activity, SearchResultsFragment.class);
    }

    static Callable<Boolean> hasView(final FragmentActivity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                return view != null && view.isShown() && view.getWidth() > 0;
            }
        };
    }

    /** The content rows the list shows, after the layout pass. */
    static List<TrainingDetailsItemView> rows(View screen, int list) {
        RecyclerView recycler = (RecyclerView) screen.findViewById(list);
        List<TrainingDetailsItemView> rows = new ArrayList<>();
        if (recycler.isShown()) {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                rows.add((TrainingDetailsItemView) recycler.getChildAt(i));
            }
        }
        return rows;
    }

    static List<String> titles(View screen, int list) {
        List<String> titles = new ArrayList<>();
        for (TrainingDetailsItemView row : rows(screen, list)) {
            titles.add(text(row, R.id.training_title));
        }
        return titles;
    }

    /** Waits until the list shows exactly these titles. */
    static void waitForTitles(final View screen, final int list, final List<String> expected) {
        waitUntil("the list " + expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(screen, list).equals(expected);
            }
        });
    }

    static TrainingDetailsItemView row(View screen, int list, String title) {
        for (TrainingDetailsItemView row : rows(screen, list)) {
            if (title.equals(text(row, R.id.training_title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(screen, list));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The count over the menu's Downloads item, or "" when hidden. */
    static String downloadBadge(FragmentActivity activity) {
        ViewGroup wrapper = (ViewGroup) activity.findViewById(R.id.menu_downloads).getParent();
        View badge = wrapper.getChildAt(wrapper.getChildCount() - 1);
        return badge instanceof TextView && badge.getVisibility() == View.VISIBLE
                && badge.getId() != R.id.menu_downloads ? ((TextView) badge).getText().toString() : "";
    }

    /** Searches, then taps the download action of the first row with this title among the results. */
    static DownloadActionView startDownload(FragmentActivity activity, String search, String title) {
        searchOnPhone(activity, search);
        return downloadRow(activity, title);
    }

    /** Taps the download action of the first row with this title among the results shown. */
    static DownloadActionView downloadRow(FragmentActivity activity, final String title) {
        final View results = main(activity).getView();
        waitUntil("the row " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(results, R.id.search_results_list).contains(title);
            }
        });
        DownloadActionView action = (DownloadActionView) row(results, R.id.search_results_list, title)
                .findViewById(R.id.training_download);
        action.performClick();
        return action;
    }

    static void waitUntilDownloaded(final String guid) {
        waitUntil(guid + " downloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LODownloaded downloaded = DataManager.getInstance().getDownloadedLearningObject(guid);
                return downloaded != null && downloaded.getIsCompleted() && !DownloadManager.getInstance().isDownloading(guid);
            }
        });
    }

    /** The downloaded content as it is kept: the protected zip. */
    static File content(String guid) {
        return FileUtils.getSecureZipFileForLearningObject(guid, RuntimeEnvironment.getApplication());
    }
}
