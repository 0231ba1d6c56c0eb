/*
 * Checks how LearningObjectUtils picks a player class from a content's runtime, how
 * NetworkManager.trackContent combines time and progression with a content's tracking record on
 * the server and in the database, and how ScormPlayer and ScormActivity read SCORM data. Each test
 * but the first logs in with launchAndLogIn, and the tracking and completion tests wait on the
 * server's values with waitUntil.
 */
package com.mellarix.learn.players;

import android.webkit.WebView;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.players.video.VideoPlayer;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.activities.ScormActivity;
import com.mellarix.learn.utils.LearningObjectUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the players rest on: which player each runtime gets, tracking a content with and
 * without a tracking record, and how the SCORM data is read and set up.
 */
public class PlayerRulesTest extends ContentTestCase {

    @Test
    public void eachRuntimeGetsItsPlayer() {
        assertEquals(PDFPlayer.class, playerFor("reading"));
        assertEquals(VideoPlayer.class, playerFor("video"));
        assertEquals(AudioPlayer.class, playerFor("audio"));
        assertEquals(ScormPlayerLauncher.class, playerFor("scorm"));
        // The url runtime uses the same SCORM launcher.
        assertEquals(ScormPlayerLauncher.class, playerFor("url"));
        // With no content at all, no player is returned and no exception is thrown.
        assertNull(LearningObjectUtils.getContentPlayerForLearningObject(null, null, null, false));
    }

    @Test
    public void trackingUsesTheTrackingRecordOrCreatesOneAndKeepsTheServersProgression() throws Exception {
        launchAndLogIn();
        // 103 has tracking record 2 (50%, 420 s); 104 has none
        NetworkManager.getInstance().trackContent(DataManager.getInstance().getLearningObject(103), 60, 30, null);
        NetworkManager.getInstance().trackContent(DataManager.getInstance().getLearningObject(104), 45, 20, null);
        // The times add up: 420 + 60 = 480 s for 103, and its progression stays at the server's 50
        // although 30 is sent. 104 gets a new record holding 45 s and 20%.
        waitUntil("both tracked on the server and in the database", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().getTimeSpent(LOGIN, 103) == 480 && server().getTimeSpent(LOGIN, 104) == 45
                        && DataManager.getInstance().getLearningObject(103).getProgression() == 50
                        && DataManager.getInstance().getLearningObject(104).getProgression() == 20;
            }
        });
        assertEquals(50, server().getProgression(LOGIN, 103));
    }

    @Test
    public void scormCompletionCountsWhenTheProgressMeasureIsEmpty() throws Exception {
        BaseMainActivity activity = launchAndLogIn();
        ScormPlayer player = new ScormPlayer(activity, new WebView(activity), DataManager.getInstance().getLearningObject(103));
        // An empty progress measure with completion_status completed still counts as 100%, as the
        // wait below expects.
        player.onTrack("{\"cmi.progress_measure\":\"\",\"cmi.completion_status\":\"completed\",\"cmi.session_time\":\"PT0H0M0S\"}");
        waitUntil("the completion on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().getProgression(LOGIN, 103) == 100;
            }
        });
    }

    @Test
    public void scormWithoutTrackingDataStartsFromTheInitialData() throws Exception {
        launchAndLogIn();
        LearningObject lo = DataManager.getInstance().getLearningObject(103);
        Realm realm = Realm.getDefaultInstance();
        // The empty raw_tracking_data is written inside a Realm write transaction, so the activity
        // built next reads it.
        realm.beginTransaction();
        lo.setScormData("{\"version\":\"scorm2004\",\"raw_tracking_data\":\"\"}");
        realm.commitTransaction();
        realm.close();
        ActivityController<ScormActivity> scorm = Robolectric.buildActivity(ScormActivity.class,
                ScormActivity.newIntent(RuntimeEnvironment.getApplication(), lo)).setup();
        ShadowWebView page = shadowOf((WebView) scorm.get().findViewById(R.id.scorm_webview));
        // The SCORM page is handed to the WebView as data with a base URL, so its last data shows
        // the ClientSideCache built from the initial data, with completion_status not attempted.
        String data = page.getLastLoadDataWithBaseURL().data;
        assertTrue(data, data.contains("window.API_1484_11.ClientSideCache = {"));
        assertTrue(data, data.contains("\"cmi.completion_status\":\"not attempted\""));
        // Taking the activity through pause, stop and destroy ends it before the next test.
        scorm.pause().stop().destroy();
    }

    private static Class<?> playerFor(String runtime) {
        LearningObject lo = new LearningObject();
        lo.setRuntime(runtime);
        // getClass throws when no player is returned, so a runtime without a player fails here.
        return LearningObjectUtils.getContentPlayerForLearningObject(null, lo, null, false).getClass();
    }
}
