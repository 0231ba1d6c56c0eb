/*
 * Checks that each action queued through NetworkManager reaches the server and comes back into the
 * Realm database. Most tests log in, fetch one learning object and clear the recorded events, then
 * queue an action. Each test then polls with waitUntil for one of three signs: a recorded
 * OnLearningObjectUpdatedEvent, a changed field on the fetched object, or the server's state. The
 * discussion tests first store local comments or pending discussions with temporary ids through
 * DataManager, then check that the server's ids and state replace them.
 */
package com.mellarix.learn.network;

import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.Comment;
import com.mellarix.learn.data.model.Discussion;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnLearningObjectUpdatedEvent;

import org.junit.Test;

import java.util.concurrent.Callable;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The queued actions, each through the app's job queue against the server: its effect on the
 * server and in the database.
 */
public class ActionsTest extends NetworkTestCase {

    @Test
    public void favourite() {
        // logInAndFetch clears the recorder, so the update event awaited below can only come from
        // this action.
        final LearningObject lo = logInAndFetch(101);

        NetworkManager.getInstance().updateLearningObjectFavoriteStatus(lo, true);

        // waitUntilUpdated also asserts that the event names this object's uid, not another one.
        waitUntilUpdated(lo);
        assertTrue(server().isFavourite(LOGIN, 101));
        // The same object read before the action shows the new value, so the database write
        // reaches it without another query.
        assertTrue(lo.getIsFavorite());
    }

    @Test
    public void rating() {
        final LearningObject lo = logInAndFetch(102);

        NetworkManager.getInstance().updateLearningObjectRating(lo, 3);

        waitUntilUpdated(lo);
        assertEquals(3, server().getRate(LOGIN, 102));
        // getRate is compared as a floating value with zero tolerance, so it must be exactly 3.
        assertEquals(3, lo.getRate(), 0);
    }

    @Test
    public void trackingStoresTheServersProgression() {
        final LearningObject lo = logInAndFetch(104);

        // The second and third arguments reach the server as time spent 30 and progression 40, as
        // the asserts below check.
        NetworkManager.getInstance().trackContent(lo, 30, 40, null);

        // No event is awaited here: the test waits until the server's progression has been written
        // back into the object.
        waitUntil("the progression back in the learning object", new Callable<Boolean>() {
            @Override
            public Boolean call() { return lo.getProgression() == 40; }
        });
        assertEquals(40, server().getProgression(LOGIN, 104));
        assertEquals(30, server().getTimeSpent(LOGIN, 104));
    }

    @Test
    public void trackingIsSentWhileAnotherWriteIsUnderWay() {
        final LearningObject lo = logInAndFetch(104);
        // A write transaction is held open on this thread while the tracking job runs, and the job
        // must still reach the server.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            NetworkManager.getInstance().trackContent(lo, 30, 40, null);

            waitUntil("the tracking on the server", new Callable<Boolean>() {
                @Override
                public Boolean call() { return server().getProgression(LOGIN, 104) == 40; }
            });
        } finally {
            // Committing in finally keeps the Realm from being left inside a transaction when the
            // wait above times out.
            realm.commitTransaction();
        }
        // The progression in the object is checked only after the commit has released the
        // transaction.
        waitUntil("the progression back in the learning object", new Callable<Boolean>() {
            @Override
            public Boolean call() { return lo.getProgression() == 40; }
        });
    }

    @Test
    public void commentGetsTheServersId() {
        logIn(null);
        // The session's discussions are loaded first, so the comment can be added to one of them
        // already in the database.
        NetworkManager.getInstance().getDiscussions(Discussion.CONTEXT_TRAINING_SESSION, "S-B1-1", null);
        waitUntil("the discussions", new Callable<Boolean>() {
            @Override
            public Boolean call() { return discussion("Welcome to the course") != null; }
        });
        Discussion discussion = discussion("Welcome to the course");
        // 999001 is the comment's temporary uid until the server answers.
        Comment comment = comment(999001, "Thanks!");
        DataManager.getInstance().insertCommentInDiscussion(discussion, comment);

        NetworkManager.getInstance().addCommentBackoff(comment, discussion);

        // Once the send succeeds, no comment with uid 999001 is left in the database.
        waitUntil("the temporary id replaced", new Callable<Boolean>() {
            @Override
            public Boolean call() { return commentWithId(999001) == null; }
        });
        // The server's newest comment on that discussion must be the one just sent.
        assertEquals("Thanks!", server().getComments(5001).get(server().getComments(5001).size() - 1));
        Comment sent = discussion.getComments().get(discussion.getComments().size() - 1);
        assertEquals("Thanks!", sent.getComment());
        assertTrue(sent.getUid() >= 1002000);
    }

    @Test
    public void pendingDiscussionIsSent() {
        logIn(null);
        // Stores a local pending discussion for session S-B1-2, with this comment as its first
        // one.
        DataManager.getInstance().createDiscussion(comment(999002, "Hello all"), "S-B1-2", "New here", Discussion.CONTEXT_TRAINING_SESSION);

        NetworkManager.getInstance().addSendPendingDiscussionsAction();

        waitUntilSent("New here");
        Discussion sent = discussion("New here");
        // The local discussion's uid becomes the id the server gives it for the same session and
        // title.
        assertEquals(server().findDiscussion("S-B1-2", "New here"), sent.getUid());
        assertEquals("Hello all", server().getComments(sent.getUid()).get(0));
    }

    @Test
    public void aFailedDiscussionStaysPendingAndTheOthersAreSent() throws Exception {
        logIn(null);
        // A session the server no longer has: its request fails.
        DataManager.getInstance().createDiscussion(comment(999003, "Lost"), "S-GONE", "Gone", Discussion.CONTEXT_TRAINING_SESSION);
        // Without the pause, both discussions could be created in the same millisecond and get one
        // uid.
        Thread.sleep(2); // the discussion uid is the time in ms
        DataManager.getInstance().createDiscussion(comment(999004, "Kept"), "S-B1-2", "Sent", Discussion.CONTEXT_TRAINING_SESSION);

        NetworkManager.getInstance().addSendPendingDiscussionsAction();

        waitUntilSent("Sent");
        // The failed discussion stays pending while the other one, sent in the same action, no
        // longer is.
        assertTrue(discussion("Gone").isPending());
    }

    @Test
    public void aSentDiscussionWhoseNextCommentFailsIsNotSentAgain() {
        logIn(null);
        // The first comment is accepted and the second is refused, yet the discussion must end up
        // not pending and keep the server's uid.
        DataManager.getInstance().createDiscussion(comment(999005, "First"), "S-B1-2", "Two comments", Discussion.CONTEXT_TRAINING_SESSION);
        // Spaces only, which the server refuses
        DataManager.getInstance().insertCommentInDiscussion(discussion("Two comments"), comment(999006, " "));

        NetworkManager.getInstance().addSendPendingDiscussionsAction();

        waitUntilSent("Two comments");
        assertEquals(server().findDiscussion("S-B1-2", "Two comments"), discussion("Two comments").getUid());
    }

    private void waitUntilUpdated(final LearningObject lo) {
        waitUntil("OnLearningObjectUpdatedEvent", new Callable<Boolean>() {
            @Override
            public Boolean call() { return recorder.last(OnLearningObjectUpdatedEvent.class) != null; }
        });
        // Only the newest update event is checked, and it must carry this object's uid.
        assertEquals(lo.getUid(), recorder.last(OnLearningObjectUpdatedEvent.class).getLearningObjectUid());
    }

    private static void waitUntilSent(final String title) {
        waitUntil(title + " sent", new Callable<Boolean>() {
            // The discussion is looked up again on every poll, by its title.
            @Override
            public Boolean call() { return !discussion(title).isPending(); }
        });
    }

    private static Comment comment(int temporaryId, String text) {
        Comment comment = new Comment();
        comment.setUid(temporaryId);
        comment.setComment(text);
        // Every comment built here gets the same date string. Only the uid and the text differ.
        comment.setDate("2024-05-01 10:00:00");
        return comment;
    }

    private static Discussion discussion(String title) {
        // Returns the first discussion with this title in the default Realm, or null when there is
        // none.
        return Realm.getDefaultInstance().where(Discussion.class).equalTo("title", title).findFirst();
    }

    private static Comment commentWithId(int uid) {
        // Returns null once no comment with this uid is left, which is how a replaced temporary id
        // is seen.
        return Realm.getDefaultInstance().where(Comment.class).equalTo(Comment.FIELD_UID, uid).findFirst();
    }
}
