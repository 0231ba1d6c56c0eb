/*
 * Exercises DataManager, reached through getInstance(), under Robolectric: each test saves model
 * objects built as the server's JSON would give them, then reads them back through the queries the
 * screens use. The database is cleaned fully before and after each test, so no stored row carries
 * over. saveCatalogue stores two trainings and six learning objects whose runtime, duration,
 * progression, views, sort order and mobile flag are chosen so that each filter and sort gives a
 * distinct order. The small builders at the end set the fields those queries depend on, and the
 * uid helpers keep list order so every assertion also checks ordering.
 */
package com.mellarix.learn.data;

import com.mellarix.learn.AppTestCase;
import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.data.model.Comment;
import com.mellarix.learn.data.model.Discussion;
import com.mellarix.learn.data.model.Folder;
import com.mellarix.learn.data.model.LastSearch;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.data.model.Training;
import com.mellarix.learn.data.model.TrainingSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The data layer as the app calls it: what the loading, search and discussion code stores through
 * DataManager, and what the screens then read back (the user is mobile, the app's default).
 */
public class DataManagerTest extends AppTestCase {

    /**
     * Taken once per test instance; every test here goes through this same object.
     */
    private final DataManager data = DataManager.getInstance();

    /** A downloaded object outlives one clean: a second one leaves no leftovers either way. */
    @Before
    @After
    public void wipeLeftovers() {
        // Runs before each test too, so a test starts empty even if the one before it failed
        // midway.
        data.cleanDatabase(true);
    }

    /** A server record with no locales field leaves the text null: no locale, and no crash. */
    @Test
    public void localeCodesOfALearningObjectWithoutLocales() {
        LearningObject lo = new LearningObject();
        // An object that never had locales set gives an empty list, not null.
        assertTrue(LearningObject.getLocaleCodes(lo).isEmpty());

        lo.setLocales("[\"en\",\"fr-FR\"]");
        // The locales field holds a JSON array as text; the codes come back in the array's order.
        assertEquals(Arrays.asList("en", "fr-FR"), LearningObject.getLocaleCodes(lo));
    }

    @Test
    public void sessionsOfStoredTrainingsAreSplitIntoMineAndOpenOnes() {
        List<TrainingSession> saved = saveCatalogue();
        // S-X is left out because its training TR-GONE was never stored; S-B and S-K keep the
        // order they were passed in.
        assertEquals(Arrays.asList("S-B", "S-K"), sessionUids(saved));
        assertEquals(2, data.getTrainingSessions().size());
        // The blended training's session counts as the learner's own, while the KC one is listed
        // as open.
        assertEquals(Arrays.asList("S-B"), sessionUids(data.getMyTrainings()));
        assertEquals(Arrays.asList("S-K"), sessionUids(data.getKcOrCampusOrLearningChannelTrainings()));
    }

    @Test
    public void homeListsUnfinishedMobileContentOfMyTrainings() {
        saveCatalogue();
        // From S-B: 103 is done (progression 100) and 104 is not mobile, so 102, 101 and 105
        // remain, ordered by sort order 1, 3, 5.
        assertEquals(Arrays.asList(102, 101, 105), uids(data.getLearningObjectsForHome()));
    }

    @Test
    public void sessionContentIsListedByCompletionAndType() {
        saveCatalogue();
        // 102 at 50 counts as not completed; only 103, at 100, counts as completed.
        assertEquals(Arrays.asList(102, 101, 105), uids(data.getNotCompletedLoForTrainingSessionId("S-B")));
        assertEquals(Arrays.asList(103), uids(data.getCompletedLoForTrainingSessionId("S-B")));
        // The video list holds the youtube item 105 as well as the video one 102.
        assertEquals(Arrays.asList(102, 105), uids(data.getVideoLearningObjectsForSessionId("S-B")));
        assertEquals(Arrays.asList(101), uids(data.getTextLearningObjectsForSessionId("S-B")));
        assertEquals(Arrays.asList(103), uids(data.getAudioLearningObjectsForSessionId("S-B")));
        // The type lists keep 104 although it is not mobile, unlike the completion lists above.
        assertEquals(Arrays.asList(104), uids(data.getInteractiveLearningObjectsForSessionId("S-B")));
    }

    @Test
    public void serverFavouritesReplaceTheStoredOnesAndToggleLocally() {
        LearningObject oldFavourite = lo(301, "S-B", "video", 5, 0, 1);
        oldFavourite.setIsFavorite(true);
        // 302 is stored first with progression 60, so the favourites save can be seen to keep it.
        data.saveLearningObjects(Arrays.asList(oldFavourite, lo(302, "S-B", "video", 5, 60, 2)));
        LearningObject stored = lo(302, "S-B", "video", 5, 0, 2);
        LearningObject fresh = lo(303, "S-B", "video", 5, 0, 3);
        stored.setIsFavorite(true);
        fresh.setIsFavorite(true);

        // The server's list replaces the stored favourites: 301, no longer in it, drops out, and
        // 303 is added.
        data.saveLearningObjectsForFavorites(Arrays.asList(stored, fresh));
        assertEquals(Arrays.asList(302, 303), uids(data.getFavorites()));
        // The server copy of 302 says 0, yet the stored progression 60 survives the save.
        assertEquals(60, data.getLearningObject(302).getProgression());

        data.changeFavoriteState(data.getLearningObject(301));
        // Toggling 301 makes it a favourite again, listed with the others in the order 301, 302,
        // 303.
        assertEquals(Arrays.asList(301, 302, 303), uids(data.getFavorites()));
    }

    @Test
    public void searchMatchesNormalizedTitleSummaryOrCode() {
        saveCatalogue();
        // SÉCU matches 101 by its accented title, 102 by its summary and 103 by its code; 104 also
        // has it in its title but is not mobile. Ordered by views, descending when the flag is
        // false: 102 (90), then 101 and 103 (40 each).
        assertEquals(Arrays.asList(102, 101, 103), uids(data.searchLearningObject("SÉCU", 0, "", "views", false)));
    }

    @Test
    public void searchFiltersByDurationAndRuntimeAndSorts() {
        saveCatalogue();
        // Each duration value picks a different subset of the catalogue, across both sessions; 104
        // never appears, as it is not mobile.
        assertEquals(Arrays.asList(101), uids(data.searchLearningObject(null, 10, "", "views", false)));
        assertEquals(Arrays.asList(102, 103, 105), uids(data.searchLearningObject(null, 20, "", "views", false)));
        assertEquals(Arrays.asList(201), uids(data.searchLearningObject(null, 30, "", "views", false)));
        // The runtime filter matches the exact runtime, so the youtube item 105 is left out here,
        // unlike the session's video list.
        assertEquals(Arrays.asList(102), uids(data.searchLearningObject(null, 0, "video", "views", false)));
        // True sorts by ascending views: 201 (5), 105 (10), 101 and 103 (40), 102 (90); the 40s
        // keep the same relative order as when descending.
        assertEquals(Arrays.asList(201, 105, 101, 103, 102), uids(data.searchLearningObject(null, 0, "", "views", true)));
    }

    @Test
    public void campusFoldersFormATreePerSession() {
        // A campus training, whose sessions get folders below.
        data.saveTrainings(Arrays.asList(training("TR-C", Training.MODALITY_CAMPUS)));
        List<TrainingSession> sessions = data.saveTrainingSessions(
                new ArrayList<>(Arrays.asList(session("S-C1", "TR-C"), session("S-C2", "TR-C"))));
        // A parent id of 0 marks a root folder; 13 sits inside 11.
        data.savePathSessionFolders(sessions.get(0), Arrays.asList(folder(11, 0, 2), folder(12, 0, 1), folder(13, 11, 1)));
        // Folder 21 belongs to the other session, so it must not show among S-C1's roots.
        data.savePathSessionFolders(sessions.get(1), Arrays.asList(folder(21, 0, 1)));
        LearningObject inFolder = lo(401, "S-C1", "reading", 5, 0, 1);
        // Only 401 is put in a folder; 402 has no folder id.
        inFolder.setFolderId(13);
        data.saveLearningObjects(Arrays.asList(inFolder, lo(402, "S-C1", "reading", 5, 0, 2)));

        // Roots ordered by sort order: 12 (1) before 11 (2).
        assertEquals(Arrays.asList(12, 11), folderUids(data.getRootFolders("S-C1")));
        assertEquals(Arrays.asList(13), folderUids(data.getSubFolders(11)));
        // The stored parent id becomes a link to the parent folder object.
        assertEquals(11, data.getFolder(13).getParentFolder().getUid());
        assertEquals(Arrays.asList(401), uids(data.getLearningObjectsForFolder(13)));
    }

    @Test
    public void aNewDiscussionIsFoundByItsContentAndTakesComments() {
        // The first comment is passed in, with the learning object's guid, its title and the
        // context the discussion belongs to.
        Discussion created = data.createDiscussion(comment(1500, "Is there a summary sheet?"), "LO-101",
                "Team handbook", Discussion.CONTEXT_LEARNING_OBJECT);
        Discussion stored = data.getDiscussionForLearningObjectId("LO-101");
        assertEquals(created.getUid(), stored.getUid());
        // A discussion created on the device is pending, as it has not reached the server yet.
        assertTrue(stored.isPending());

        // The new comment is appended after the first one, as the order checked below shows.
        data.insertCommentInDiscussion(stored, comment(1501, "Page 4 of the handbook."));
        List<String> texts = new ArrayList<>();
        for (Comment comment : data.getDiscussionForLearningObjectId("LO-101").getComments()) {
            texts.add(comment.getComment());
        }
        assertEquals(Arrays.asList("Is there a summary sheet?", "Page 4 of the handbook."), texts);
    }

    @Test
    public void serverDiscussionsAreListedByContextGuidNewestFirst() {
        // Dates are strings in year-month-day order, so the newest comes first.
        data.saveDiscussions(Arrays.asList(
                discussion(5001, Discussion.CONTEXT_TRAINING_SESSION, "S-B", "2024-03-01 09:30:00"),
                discussion(5002, Discussion.CONTEXT_TRAINING_SESSION, "S-B", "2024-03-05 10:00:00"),
                discussion(5003, Discussion.CONTEXT_LEARNING_OBJECT, "LO-101", "2024-03-06 10:00:00")));
        List<Integer> uids = new ArrayList<>();
        for (Discussion discussion : data.getDiscussionsForContextGuid("S-B")) {
            uids.add(discussion.getUid());
        }
        assertEquals(Arrays.asList(5002, 5001), uids);
        // The S-B discussions have the session context, so the learning-object lookup returns none
        // for that guid.
        assertNull(data.getDiscussionForLearningObjectId("S-B"));
        assertEquals(5003, data.getDiscussionForLearningObjectId("LO-101").getUid());
    }

    @Test
    public void aNewDiscussionWithATakenCommentIdIsRefusedAndRolledBack() {
        Discussion fromServer = discussion(5001, Discussion.CONTEXT_TRAINING_SESSION, "S-B", "2024-03-01 09:30:00");
        // Comments are a Realm list, so the server's discussion carries comment 1500 into the
        // database.
        fromServer.setComments(new RealmList<Comment>());
        fromServer.getComments().add(comment(1500, "Welcome everyone!"));
        data.saveDiscussions(Arrays.asList(fromServer));
        try {
            // Comment uid 1500 is already stored with the server's discussion.
            data.createDiscussion(comment(1500, "Same temporary id"), "LO-101", "Team handbook", Discussion.CONTEXT_LEARNING_OBJECT);
            fail("a duplicate comment uid was stored");
        } catch (RealmException expected) {
            // The catch cancels the write on the default Realm, so the discussion begun by the
            // failed call is rolled back and later writes can start.
            Realm.getDefaultInstance().cancelTransaction();
        }
        assertNull(data.getDiscussionForLearningObjectId("LO-101"));
        // The stored comment 1500 keeps its original text, not the new one.
        assertEquals("Welcome everyone!", data.getDiscussionsForContextGuid("S-B").get(0).getComments().get(0).getComment());
    }

    @Test(expected = IllegalArgumentException.class)
    public void orderingByAMissingFieldThrows() {
        saveCatalogue();
        // popularity is not a field of the learning objects, so the ordered query throws.
        data.getLearningObjectsOrdered("popularity", false);
    }

    @Test
    public void recentSearchesKeepGrowingPastTen() {
        for (int i = 1; i <= 12; i++) {
            LastSearch search = new LastSearch();
            search.setTitle("query " + i);
            // %02d pads the second, giving 10:00:01 up to 10:00:12, so the dates sort in insert
            // order.
            search.setLastDate(String.format("2024-03-01 10:00:%02d", i));
            data.insertSearchQuery(search);
        }
        List<LastSearch> searches = data.getLastSearchQueries();
        assertEquals(12, searches.size());
        // Newest date first; the twelfth search's uid is "12".
        assertEquals("query 12", searches.get(0).getTitle());
        assertEquals("12", searches.get(0).getUid());
    }

    @Test
    public void cleaningAtStartKeepsDownloadedContentAndSearches() {
        data.saveLearningObjects(Arrays.asList(lo(501, "S-B", "video", 5, 0, 1), lo(502, "S-B", "video", 5, 0, 2)));
        // Only 501 gets a downloaded record, which the save below marks completed.
        data.createDownloadedLearningObject(data.getLearningObject(501));
        data.saveLODownloaded("LO-501", true);
        LastSearch search = new LastSearch();
        search.setTitle("handbook");
        data.insertSearchQuery(search);

        // False is the cleaning used at start: downloaded objects and searches stay, the rest
        // goes.
        data.cleanDatabase(false);
        assertNotNull(data.getLearningObject(501).getLearningObjectDownloaded());
        assertNull(data.getLearningObject(502));
        assertTrue(data.getDownloadedLearningObject("LO-501").getIsCompleted());
        assertEquals(1, data.getLastSearchQueries().size());
    }

    @Test
    public void migrationFromVersionOneAddsTheNormalizedColumns() throws Exception {
        String[] added = {LearningObject.FIELD_NORMALIZED_TITLE, LearningObject.FIELD_NORMALIZED_CODE,
                LearningObject.FIELD_NORMALIZED_SUMMARY};
        try {
            // A separate file, so the main database's schema is left alone while v1.realm is
            // altered.
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder(RuntimeEnvironment.getApplication())
                    .name("v1.realm").schemaVersion(1).build());
            Realm v1 = Realm.getDefaultInstance();
            v1.beginTransaction();
            // The three normalised columns are removed, so the file at schema version 1 lacks
            // them.
            Table table = v1.getTable(LearningObject.class);
            for (String column : added) {
                table.removeColumn(table.getColumnIndex(column));
            }
            v1.commitTransaction();

            // Reopening the same file at version 2 with Migration runs that migration on it.
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder(RuntimeEnvironment.getApplication())
                    .name("v1.realm").schemaVersion(2).migration(new Migration()).build());
            Table migrated = Realm.getDefaultInstance().getTable(LearningObject.class);
            for (String column : added) {
                // The column name is the failure message, so a missing column is named.
                assertEquals(column, ColumnType.STRING, migrated.getColumnType(migrated.getColumnIndex(column)));
            }
            data.saveLearningObjects(Arrays.asList(lo(601, "S-B", "reading", 5, 0, 1)));
            // The lowercase query matches the title Content 601, so search works on the migrated
            // columns.
            assertEquals(Arrays.asList(601), uids(data.searchLearningObject("content 601", 0, "", "views", false)));
        } finally {
            // Restores the app's own database setup through its private method, so later tests do
            // not use v1.realm.
            Method configure = MellarixApplication.class.getDeclaredMethod("configureDatabase");
            configure.setAccessible(true);
            configure.invoke(RuntimeEnvironment.getApplication());
        }
    }

    // ---- what the server's JSON gives, built as Gson and the LearningObjectDeserializer do

    /**
     * My training TR-B (blended, session S-B) and an open KC training TR-K (session S-K) saved as
     * LoadingProcess does; a session of a training not stored (S-X) is dropped.
     */
    private List<TrainingSession> saveCatalogue() {
        data.saveTrainings(Arrays.asList(training("TR-B", Training.MODALITY_BLENDED), training("TR-K", Training.MODALITY_KC)));
        // The returned list holds only S-B and S-K, in that order, so get(0) and get(1) below are
        // those two.
        List<TrainingSession> sessions = data.saveTrainingSessions(new ArrayList<>(Arrays.asList(
                session("S-B", "TR-B"), session("S-X", "TR-GONE"), session("S-K", "TR-K"))));
        // Handbook: reading, 8 minutes, not started, sort order 3; the numbers of each object
        // below drive the search and sort tests.
        LearningObject handbook = lo(101, "S-B", "reading", 8, 0, 3);
        handbook.setTitle("Sécurité au bureau");
        handbook.setViews(40);
        LearningObject feedback = lo(102, "S-B", "video", 15, 50, 1);
        feedback.setSummary("Un feedback en toute securite");
        feedback.setViews(90);
        LearningObject podcast = lo(103, "S-B", "audio", 30, 100, 2);
        podcast.setCode("SECU-03");
        podcast.setViews(40);
        LearningObject quiz = lo(104, "S-B", "scorm", 45, 0, 4);
        quiz.setTitle("Sécurité : le quiz");
        // The only object not mobile, so Home, the completion lists and search leave it out.
        quiz.setIsMobile(false);
        LearningObject talk = lo(105, "S-B", "youtube", 10, 0, 5);
        talk.setViews(10);
        data.saveLearningObjectsForTrainingSessions(sessions.get(0), Arrays.asList(handbook, feedback, podcast, quiz, talk));
        LearningObject article = lo(201, "S-K", "url", 40, 0, 1);
        article.setViews(5);
        data.saveLearningObjectsForTrainingSessions(sessions.get(1), Arrays.asList(article));
        return sessions;
    }

    private static Training training(String guid, String modality) {
        Training training = new Training();
        training.setUid(guid);
        training.setTitle("Training " + guid);
        training.setModality(modality);
        return training;
    }

    private static TrainingSession session(String guid, String trainingGuid) {
        TrainingSession session = new TrainingSession();
        session.setUid(guid);
        session.setTrainingId(trainingGuid);
        session.setTitle("Session " + guid);
        return session;
    }

    /**
     * The guid is LO- plus the id, as the discussion and download tests use; the title Content
     * plus the id is what the migration test searches; objects are mobile by default.
     */
    private static LearningObject lo(int id, String sessionGuid, String runtime, int duration, int progression, int sortOrder) {
        LearningObject lo = new LearningObject();
        lo.setUid(id);
        lo.setLearningObjectID(1000 + id);
        lo.setGuid("LO-" + id);
        lo.setTitle("Content " + id);
        lo.setCode("C-" + id);
        lo.setSummary("");
        lo.setTrainingSession(sessionGuid);
        lo.setRuntime(runtime);
        lo.setDuration(duration);
        lo.setProgression(progression);
        lo.setSortOrder(sortOrder);
        lo.setIsMobile(true);
        return lo;
    }

    private static Folder folder(int id, int parentId, int sortOrder) {
        Folder folder = new Folder();
        folder.setUid(id);
        folder.setTitle("Folder " + id);
        // A parent id of 0 makes the folder a root.
        folder.setParentFolderID(parentId);
        folder.setSortOrder(sortOrder);
        return folder;
    }

    private static Discussion discussion(int uid, String context, String contextGuid, String date) {
        Discussion discussion = new Discussion();
        discussion.setUid(uid);
        discussion.setTitle("Discussion " + uid);
        discussion.setContext(context);
        discussion.setContextGuid(contextGuid);
        // The date as text, year-month-day-hour, used for newest-first ordering.
        discussion.setDate(date);
        return discussion;
    }

    /** As the discussion screens build a comment before it is sent. */
    private static Comment comment(int uid, String text) {
        Comment comment = new Comment();
        comment.setUid(uid);
        comment.setComment(text);
        // A fixed date, so only uid and text differ between comments.
        comment.setDate("2024-03-10 12:00:00");
        return comment;
    }

    private static List<Integer> uids(List<LearningObject> learningObjects) {
        List<Integer> uids = new ArrayList<>();
        // Kept in the list's order, so the assertions also check how the query sorted.
        for (LearningObject lo : learningObjects) {
            uids.add(lo.getUid());
        }
        return uids;
    }

    private static List<Integer> folderUids(List<Folder> folders) {
        List<Integer> uids = new ArrayList<>();
        for (Folder folder : folders) {
            uids.add(folder.getUid());
        }
        return uids;
    }

    private static List<String> sessionUids(List<TrainingSession> sessions) {
        List<String> uids = new ArrayList<>();
        for (TrainingSession session : sessions) {
            uids.add(session.getUid());
        }
        return uids;
    }
}
