/*
 * Exercises discussions and comments through the UI in Robolectric, then checks three places: the
 * views in the main container, the server through server() lookups, and the Realm database.
 * Sending happens asynchronously, so every check against the server or Realm is polled with
 * waitUntil, while UI checks follow an idle of the main looper. Helpers split into learner steps
 * (opening screens, typing, tapping, toggling the network), view queries that walk only visible
 * views, and Realm queries by discussion title or comment text. The offline test swaps the
 * ConnectivityManager shadow's network and broadcasts CONNECTIVITY_ACTION, so the pending
 * discussion is sent once the network is back.
 */
package com.mellarix.learn.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mellarix.learn.AppStart;
import com.mellarix.learn.AppTestCase;
import com.mellarix.learn.R;
import com.mellarix.learn.data.model.Comment;
import com.mellarix.learn.data.model.Discussion;
import com.mellarix.learn.ui.fragments.LearningObjectDetailDiscussionFragment;
import com.mellarix.learn.ui.fragments.LearningObjectDetailFragment;
import com.mellarix.learn.ui.fragments.NewDiscussionFragment;
import com.mellarix.learn.ui.fragments.TrainingsDetailFragment;
import com.mellarix.learn.ui.fragments.TrainingsDiscussionsFragment;
import com.mellarix.learn.ui.views.AddNewCommentView;
import com.mellarix.learn.ui.views.CommentTrainingView;
import com.mellarix.learn.ui.views.TrainingDiscussionsItemView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Discussions and comments as a learner uses them: a session's discussions from its detail screen,
 * a new discussion, a content's comments; each sent by the job queue to the server stand-in.
 */
public class DiscussionsTest extends AppTestCase {

    /** The server numbers new comments after the seed's last one, 1002005. */
    private static final int FIRST_NEW_COMMENT_ID = 1002006;

    @Test
    public void sessionDiscussionShowsItsCommentsAndSendsANewOne() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        openSessionDiscussions(activity);
        View discussion = discussion(activity, "Welcome to the course");
        // The discussion's first comment has its own view. comments lists only CommentTrainingView
        // rows, so the first comment is not among them.
        assertEquals("Welcome everyone! Introduce yourself here.", text(discussion, R.id.discussion_first_comment));
        assertEquals(Arrays.asList("Hello, I am Jane and I lead the support team."), comments(discussion));

        // sendComment idles the main looper so the new comment is shown. The item is then looked
        // up again rather than reused.
        sendComment(discussion, "Count me in");
        discussion = discussion(activity, "Welcome to the course");
        // Newest comments come first.
        assertEquals(Arrays.asList("Count me in", "Hello, I am Jane and I lead the support team."), comments(discussion));
        waitUntil("the comment on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().getComments(5001).contains("Count me in");
            }
        });
        // The first comment the server creates gets the id just after the seed's last comment.
        waitUntil("the comment's server id stored", commentUidIs("Count me in", FIRST_NEW_COMMENT_ID));

        // A third comment below the first: two stay shown, the others behind "Show all comments".
        sendComment(discussion, "See you there");
        discussion = discussion(activity, "Welcome to the course");
        // Three comments now, but only two are visible. views skips hidden subtrees, so the count
        // follows the toggle.
        assertEquals(2, comments(discussion).size());
        TextView toggle = textView(discussion, "Show all comments");
        toggle.performClick();
        assertEquals(3, comments(discussion).size());
        assertEquals("Hide comments", toggle.getText().toString());
        toggle.performClick();
        assertEquals(2, comments(discussion).size());
        assertEquals("Show all comments", toggle.getText().toString());
    }

    @Test
    public void newDiscussionIsSentAndListed() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        openSessionDiscussions(activity);
        // Phones use the _phone create button, while the tablet test uses
        // R.id.trainings_create_discussion.
        activity.findViewById(R.id.trainings_create_discussion_phone).performClick();
        writeDiscussion(activity, "Reading group", "Who wants to join?");

        waitForFragment(activity, TrainingsDiscussionsFragment.class);
        assertNotNull(discussion(activity, "Reading group"));
        waitUntil("the discussion on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().findDiscussion("S-B1-1", "Reading group") > 0;
            }
        });
        // The discussion's message is stored on the server as its first comment.
        assertEquals(Arrays.asList("Who wants to join?"), server().getComments(server().findDiscussion("S-B1-1", "Reading group")));
        waitUntil("the discussion no longer pending", storedDiscussionIsPending("Reading group", false));
        // Once sent, the stored discussion carries the id the server gave it.
        assertEquals(server().findDiscussion("S-B1-1", "Reading group"), storedDiscussion("Reading group").getUid());
    }

    @Test
    @Config(qualifiers = AppStart.TABLET)
    public void discussionMadeOfflineIsSentWhenTheNetworkIsBack() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        openSessionDiscussions(activity);
        // The network is off before the discussion is written, so it stays pending locally.
        setNetwork(false);
        activity.findViewById(R.id.trainings_create_discussion).performClick();
        writeDiscussion(activity, "Offline notes", "Written on the train");

        waitForFragment(activity, TrainingsDiscussionsFragment.class);
        assertNotNull(discussion(activity, "Offline notes"));
        // Runs the looper for a second of time so any retry would have happened. The discussion is
        // still pending and absent from the server, which returns -1 for it.
        runLooper(1000);
        assertTrue(storedDiscussionIsPending("Offline notes", true).call());
        assertEquals(-1, server().findDiscussion("S-B1-1", "Offline notes"));

        // Turning the network back on sends the broadcast that lets the pending discussion go out.
        setNetwork(true);
        waitUntil("the discussion on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().findDiscussion("S-B1-1", "Offline notes") > 0;
            }
        });
        waitUntil("the discussion no longer pending", storedDiscussionIsPending("Offline notes", false));
    }

    @Test
    public void contentCommentsAreListedAndANewOneSent() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        openSessionDetail(activity);
        ((TabLayout) activity.findViewById(R.id.training_detail_tab_layout)).getTabAt(1).select();
        openContent(activity, "Team handbook");
        openContentComments(activity, "Team handbook", "2 comments");
        assertEquals(Arrays.asList("Yes, see the Meeting templates document.",
                "Is there a template for the first team meeting?"), comments(activity.findViewById(R.id.main_container)));

        sendComment(activity.findViewById(R.id.main_container), "Thanks, found it");
        // The count in the subtitle goes from 2 to 3 as soon as the comment is sent.
        assertEquals("3 comments", text(activity.findViewById(R.id.main_container), R.id.lo_detail_content_subtitle));
        assertEquals("Thanks, found it", comments(activity.findViewById(R.id.main_container)).get(0));
        waitUntil("the comment on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().getComments(5002).contains("Thanks, found it");
            }
        });
        // The same id as in the first test, since this is also the first comment the server
        // creates here.
        waitUntil("the comment's server id stored", commentUidIs("Thanks, found it", FIRST_NEW_COMMENT_ID));
    }

    @Test
    public void firstCommentOnAContentCreatesItsDiscussion() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        // The first Home item, "Giving feedback", has no discussion yet. Its first comment creates
        // one on the server under "LO-102".
        activity.findViewById(R.id.item_layout).performClick();
        openContentComments(activity, "Giving feedback", "0 comments");
        View screen = activity.findViewById(R.id.main_container);
        // With no comments, the placeholder shows. It must be GONE once a comment is added.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lo_detail_comment_discussions_placeholder_text).getVisibility());

        sendComment(screen, "Is there a transcript?");
        assertEquals(View.GONE, screen.findViewById(R.id.lo_detail_comment_discussions_placeholder_text).getVisibility());
        assertEquals(Arrays.asList("Is there a transcript?"), comments(screen));
        waitUntil("the discussion on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().findDiscussion("LO-102", "Giving feedback") > 0;
            }
        });
        assertEquals(Arrays.asList("Is there a transcript?"), server().getComments(server().findDiscussion("LO-102", "Giving feedback")));
        waitUntil("the discussion no longer pending", storedDiscussionIsPending("Giving feedback", false));
    }

    @Test
    public void blankCommentTitleOrMessageIsNotStored() throws Exception {
        FragmentActivity activity = launchAndLogIn();
        openSessionDiscussions(activity);
        int discussions = storedDiscussionCount();
        int comments = storedCommentCount();
        // A comment of only spaces is not added, so the one seeded comment remains.
        sendComment(discussion(activity, "Welcome to the course"), "   ");
        assertEquals(1, comments(discussion(activity, "Welcome to the course")).size());

        activity.findViewById(R.id.trainings_create_discussion_phone).performClick();
        waitForFragment(activity, NewDiscussionFragment.class);
        View action = activity.findViewById(R.id.add_discussion_action);
        ((EditText) activity.findViewById(R.id.discussion_title_input)).setText("Only a title");
        // The action is not selected while one field is empty. Clicking it must neither store
        // anything nor leave the screen.
        assertFalse(action.isSelected());
        action.performClick();
        ((EditText) activity.findViewById(R.id.discussion_title_input)).setText("");
        ((EditText) activity.findViewById(R.id.discussion_comment_input)).setText("Only a message");
        assertFalse(action.isSelected());
        action.performClick();
        // Lets any work posted by the clicks run before the screen and counts are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(mainFragment(activity) instanceof NewDiscussionFragment);
        assertEquals(discussions, storedDiscussionCount());
        assertEquals(comments, storedCommentCount());
    }

    // ---- steps a learner takes ----

    /** From Home, the title of the first content opens its session, Leadership Essentials (S-B1-1). */
    private static void openSessionDetail(FragmentActivity activity) {
        activity.findViewById(R.id.item_title).performClick();
        waitForFragment(activity, TrainingsDetailFragment.class);
    }

    private static void openSessionDiscussions(final FragmentActivity activity) {
        openSessionDetail(activity);
        // The discussions button has a different id on tablets.
        touch(activity.findViewById(isTablet() ? R.id.show_discussions_layout_tablet : R.id.show_discussions));
        waitForFragment(activity, TrainingsDiscussionsFragment.class);
        waitUntil("the session's discussion listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return discussion(activity, "Welcome to the course") != null;
            }
        });
    }

    /** Taps the content's row in the session's list. */
    private static void openContent(final FragmentActivity activity, final String title) {
        waitUntil(title + " listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return textView(activity.findViewById(R.id.main_container), title) != null;
            }
        });
        View row = textView(activity.findViewById(R.id.main_container), title);
        // Climbs from the title's TextView to the enclosing row, R.id.training_layout, and taps
        // that row.
        while (row.getId() != R.id.training_layout) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The comments button of the content's detail, once it has counted them. */
    private static void openContentComments(final FragmentActivity activity, final String title, final String count) {
        waitForFragment(activity, LearningObjectDetailFragment.class);
        // The comments view is found once, and its text is polled until the count has loaded.
        final TextView comments = (TextView) activity.findViewById(R.id.lo_description_comments);
        waitUntil("the comments counted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.equals(comments.getText().toString());
            }
        });
        comments.performClick();
        waitForFragment(activity, LearningObjectDetailDiscussionFragment.class);
        assertEquals(title, text(activity.findViewById(R.id.main_container), R.id.lo_detail_content_title));
        assertEquals(count, text(activity.findViewById(R.id.main_container), R.id.lo_detail_content_subtitle));
    }

    private static void writeDiscussion(FragmentActivity activity, String title, String message) {
        waitForFragment(activity, NewDiscussionFragment.class);
        View action = activity.findViewById(R.id.add_discussion_action);
        ((EditText) activity.findViewById(R.id.discussion_title_input)).setText(title);
        ((EditText) activity.findViewById(R.id.discussion_comment_input)).setText(message);
        // The action is selected only once both title and message hold text.
        assertTrue(action.isSelected());
        action.performClick();
    }

    private static void sendComment(View container, String text) {
        // Uses the first visible comment box under the container, so the comment goes to that
        // discussion or content.
        AddNewCommentView box = views(container, AddNewCommentView.class).get(0);
        ((EditText) box.findViewById(R.id.add_comment_input)).setText(text);
        box.findViewById(R.id.add_comment_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as the touch screen delivers it: down, then up once the main thread has run. */
    private static void touch(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling between down and up lets work posted on the down run before the up arrives.
        shadowOf(Looper.getMainLooper()).idle();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The network as the system changes it: the state, then the broadcast. */
    private static void setNetwork(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a WiFi network state, subtype 0 and available, that is connected or disconnected
        // as asked.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // The broadcast makes receivers read the new state, and the looper idle delivers it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- what the learner sees ----

    private static Fragment mainFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static void waitForFragment(final FragmentActivity activity, final Class<? extends Fragment> type) {
        waitUntil(type.getSimpleName() + " shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for isResumed as well as the type makes sure the fragment's views exist.
                return type.isInstance(mainFragment(activity)) && mainFragment(activity).isResumed();
            }
        });
    }

    /** The listed discussion with this title, null if none. */
    private static View discussion(FragmentActivity activity, String title) {
        for (TrainingDiscussionsItemView item : views(activity.findViewById(R.id.main_container), TrainingDiscussionsItemView.class)) {
            // Titles must match exactly.
            if (title.equals(text(item, R.id.discussion_title))) {
                return item;
            }
        }
        return null;
    }

    /** The texts of the comments shown, top to bottom. */
    private static List<String> comments(View container) {
        List<String> texts = new ArrayList<>();
        for (CommentTrainingView comment : views(container, CommentTrainingView.class)) {
            texts.add(text(comment, R.id.comment_text));
        }
        return texts;
    }

    private static String text(View container, int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    private static TextView textView(View container, String text) {
        for (TextView view : views(container, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Views that are not VISIBLE are skipped with their whole subtree, so collapsed comments
        // and GONE placeholders are not counted.
        if (root.getVisibility() == View.VISIBLE) {
            if (type.isInstance(root)) {
                found.add(type.cast(root));
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    found.addAll(views(((ViewGroup) root).getChildAt(i), type));
                }
            }
        }
        return found;
    }

    // ---- what the database holds ----

    private static Discussion storedDiscussion(String title) {
        // Takes the first stored discussion with this title, or null if there is none.
        return Realm.getDefaultInstance().where(Discussion.class).equalTo("title", title).findFirst();
    }

    private static Callable<Boolean> storedDiscussionIsPending(final String title, final boolean pending) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Discussion discussion = storedDiscussion(title);
                // Gives false while nothing is stored, so polling continues until the discussion
                // exists.
                return discussion != null && discussion.isPending() == pending;
            }
        };
    }

    private static Callable<Boolean> commentUidIs(final String text, final int uid) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches the comment by its "comment" text field.
                Comment comment = Realm.getDefaultInstance().where(Comment.class).equalTo("comment", text).findFirst();
                return comment != null && comment.getUid() == uid;
            }
        };
    }

    private static int storedDiscussionCount() {
        // Counts every stored discussion, and storedCommentCount every comment. They are compared
        // before and after the blank inputs.
        return Realm.getDefaultInstance().where(Discussion.class).findAll().size();
    }

    private static int storedCommentCount() {
        return Realm.getDefaultInstance().where(Comment.class).findAll().size();
    }
}
