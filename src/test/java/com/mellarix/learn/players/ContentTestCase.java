package com.mellarix.learn.players;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellarix.learn.AppTestCase;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.fragments.LearningObjectDetailFragment;
import com.mellarix.learn.utils.FragmentManager;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the content tests share: the detail screen of a content, opened as its rows open it, its
 * texts, and the rows of a list tapped by their text.
 */
public abstract class ContentTestCase extends AppTestCase {

    /** Opens the detail screen of a content as a row of Home or of a training does. */
    protected static View openDetail(BaseMainActivity activity, int uid) {
        FragmentManager.showLearningObjectDetail(activity, DataManager.getInstance().getLearningObject(uid));
        return waitForDetail(activity, DataManager.getInstance().getLearningObject(uid).getTitle());
    }

    /** Waits until the detail screen shows the content of this title, and returns its view. */
    protected static View waitForDetail(final BaseMainActivity activity, final String title) {
        waitUntil("the detail of " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
                return main instanceof LearningObjectDetailFragment && main.getView() != null
                        && title.equals(text(main.getView(), R.id.lo_description_title));
            }
        });
        return activity.findViewById(R.id.main_container);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the picture of the content in its detail screen, which plays it. */
    protected static void tapPlay(BaseMainActivity activity) {
        activity.findViewById(R.id.lo_player_placeholder).findViewById(R.id.overlay).performClick();
    }

    /**
     * Taps the row of a list that shows this text, or the view of that row with this id (0: the
     * row itself), scrolling the list to it.
     */
    protected static void tapRow(RecyclerView list, String text, int id) {
        View row = findRow(list, text);
        if (row == null) {
            fail("No row shows " + text);
        }
        (id == 0 ? row : row.findViewById(id)).performClick();
        // Lets the next tap through (ButterKnife drops a click that follows another in a frame)
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows this text, scrolled to, or null. */
    protected static View findRow(RecyclerView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        int count = list.getAdapter() == null || !list.isShown() ? 0 : list.getAdapter().getItemCount();
        for (int position = 0; position < count; position = position == count - 1 ? count
                : Math.min(count - 1, position + Math.max(1, list.getChildCount() - 1))) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
