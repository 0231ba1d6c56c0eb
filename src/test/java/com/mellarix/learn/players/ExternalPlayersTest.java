/*
 * Checks contents that the detail screen hands to another screen. A PDF goes to a viewer app,
 * SCORM packages play in ScormActivity, a web page plays in WebActivity, and downloaded contents
 * play from their offline copy. Each test launches the main screen and logs in, opens a content's
 * detail and taps play. waitForActivity then captures the intent the app starts. For the SCORM and
 * web screens, that intent is used to build the activity, and its WebView is inspected through
 * Robolectric's shadow. Tracking is checked on the server, in the database and, for the PDF, on
 * screen. Before each test, starting an activity that no installed app can handle throws, which is
 * why installPdfViewer registers a viewer.
 */
package com.mellarix.learn.players;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.network.DownloadManager;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.activities.ScormActivity;
import com.mellarix.learn.ui.activities.WebActivity;
import com.mellarix.learn.utils.FileUtils;
import com.mellarix.learn.utils.LearningObjectUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URI;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contents played by another screen: a PDF handed to a viewer app, a SCORM package in the SCORM
 * screen (whose page reports through app.track), a web page in the web screen; and a downloaded
 * content, played from its offline copy.
 */
public class ExternalPlayersTest extends ContentTestCase {

    @Before
    public void noActivityWithoutAnApp() {
        // With this set, Robolectric throws when an intent resolves to no activity, as a device
        // would.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void readingIsHandedToThePdfViewerAndCountsAsRead() throws Exception {
        final BaseMainActivity activity = launchAndLogIn();
        // Without this viewer, the play tap would show the no-reader message instead, as the next
        // test checks.
        installPdfViewer();
        final View detail = openDetail(activity, 107);
        tapPlay(activity);
        // The intent started by the play tap is the one sent to the PDF viewer.
        Intent viewer = waitForActivity(activity);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The intent points at a PDF file on disk that is not empty.
        assertTrue(new File(viewer.getData().getPath()).length() > 0);

        // The viewer's result comes back as RESULT_OK, and that result is what makes the reading
        // count.
        shadowOf(activity).receiveResult(viewer, Activity.RESULT_OK, null);
        waitUntil("the reading counted on the server, in the database and on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three must show 100: the server, the database record, and the progress text
                // in the detail view.
                return server().getProgression(LOGIN, 107) == 100
                        && DataManager.getInstance().getLearningObject(107).getProgression() == 100
                        && "Completed: 100%".equals(text(detail, R.id.lo_description_progress_text));
            }
        });
    }

    @Test
    public void readingWithoutAPdfViewerSaysSoAndCountsNothing() throws Exception {
        BaseMainActivity activity = launchAndLogIn();
        openDetail(activity, 107);
        tapPlay(activity);
        waitUntil("the message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text must be the no-PDF-reader message.
        assertEquals(activity.getString(R.string.globals_error_no_pdf_reader),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Runs the looper so that any tracking job would have been queued by now. Then no job and
        // no server progression may exist.
        runLooper(1000);
        assertEquals(0, MellarixApplication.getInstance().getJobManager().count());
        assertEquals(0, server().getProgression(LOGIN, 107));
    }

    @Test
    public void scorm2004PlaysInTheScormScreenAndItsCallsAreTracked() throws Exception {
        BaseMainActivity activity = launchAndLogIn();
        openDetail(activity, 103);
        tapPlay(activity);
        // The intent started by the play tap builds the SCORM screen, and setup takes it through
        // create, start and resume.
        ActivityController<ScormActivity> scorm = Robolectric.buildActivity(ScormActivity.class, waitForActivity(activity)).setup();
        ShadowWebView page = shadowOf((WebView) scorm.get().findViewById(R.id.scorm_webview));
        // The page's HTML declares the SCORM 2004 API object, and its src attribute points at the
        // package's index on the server.
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("window.API_1484_11 = new APIClass2004("));
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("src=\"" + server().getUrl() + "/content/scorm/index.html\""));

        // The page's API reports the content's commit
        ((ScormActivity.WebViewJavaScriptInterface) page.getJavascriptInterface("app"))
                .track("{\"cmi.completion_status\":\"incomplete\",\"cmi.progress_measure\":\"0.8\",\"cmi.session_time\":\"PT1M30S\"}");
        // The progress measure 0.8 becomes progression 80. The session time PT1M30S is 90 seconds,
        // added to the 420 already on the server, which gives 510.
        waitUntil("the progress on the server and in the database", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().getProgression(LOGIN, 103) == 80 && server().getTimeSpent(LOGIN, 103) == 420 + 90
                        && DataManager.getInstance().getLearningObject(103).getProgression() == 80;
            }
        });
        scorm.pause().stop().destroy();
        // Once the screen is destroyed, the last URL the WebView loaded is a javascript: one.
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:"));
    }

    @Test
    public void scorm12PlaysInTheScormScreenAndItsCallsAreTracked() throws Exception {
        BaseMainActivity activity = launchAndLogIn();
        openDetail(activity, 109);
        tapPlay(activity);
        ActivityController<ScormActivity> scorm = Robolectric.buildActivity(ScormActivity.class, waitForActivity(activity)).setup();
        ShadowWebView page = shadowOf((WebView) scorm.get().findViewById(R.id.scorm_webview));
        // A SCORM 1.2 package gets the 1.2 API object instead of the 2004 one.
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("window.API = new APIClass1_2("));

        ((ScormActivity.WebViewJavaScriptInterface) page.getJavascriptInterface("app"))
                .track("{\"cmi.core.lesson_status\":\"incomplete\",\"cmi.core.session_time\":\"0000:02:05.00\",\"cmi.completion_status\":\"incomplete\"}");
        // The session time 0000:02:05.00 is 125 seconds and is the whole time spent. An incomplete
        // 1.2 lesson gives progression 50.
        waitUntil("the progress on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().getProgression(LOGIN, 109) == 50 && server().getTimeSpent(LOGIN, 109) == 125;
            }
        });
        scorm.pause().stop().destroy();
    }

    @Test
    public void downloadedScormPlaysFromItsOfflineFilesWhoseScriptsReadNoOtherFile() throws Exception {
        BaseMainActivity activity = launchAndLogIn();
        LearningObject lo = DataManager.getInstance().getLearningObject(103);
        DownloadManager.getInstance().startDownload(lo);
        // The content must be stored as downloaded before it is played, so the SCORM screen uses
        // the offline files.
        waitUntil("the download stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LearningObjectUtils.isDownloadedLearningObject(DataManager.getInstance().getLearningObject(103));
            }
        });
        File offline = DownloadManager.getInstance().getOfflineContentDirectory(lo.getGuid());
        openDetail(activity, 103);
        tapPlay(activity);
        ActivityController<ScormActivity> scorm = Robolectric.buildActivity(ScormActivity.class, waitForActivity(activity)).setup();
        WebView webView = (WebView) scorm.get().findViewById(R.id.scorm_webview);
        // Takes the first src attribute in the HTML loaded into the WebView.
        Matcher src = Pattern.compile("src=\"([^\"]*)\"").matcher(shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertTrue(src.find());
        File index = new File(URI.create(src.group(1)));
        // The separator after the offline directory's path stops a sibling directory with the same
        // prefix from matching.
        assertTrue(index.getCanonicalPath().startsWith(offline.getCanonicalPath() + File.separator) && index.isFile());
        // The WebView may read local files, but scripts in file: pages may not read other files or
        // other origins.
        assertTrue(webView.getSettings().getAllowFileAccess());
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        scorm.pause().stop().destroy();
    }

    @Test
    public void scormAndWebScreensLoadTheirContentAgainWhenRecreated() throws Exception {
        launchAndLogIn();
        ActivityController<ScormActivity> scorm = Robolectric.buildActivity(ScormActivity.class,
                ScormActivity.newIntent(RuntimeEnvironment.getApplication(), DataManager.getInstance().getLearningObject(103))).setup();
        // After a recreate, the new screen must have loaded its content again rather than start
        // empty.
        scorm.recreate();
        assertTrue(shadowOf((WebView) scorm.get().findViewById(R.id.scorm_webview)).getLastLoadDataWithBaseURL().data
                .contains("window.API_1484_11 = new APIClass2004("));
        scorm.pause().stop().destroy();

        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class,
                WebActivity.newIntent(RuntimeEnvironment.getApplication(), DataManager.getInstance().getLearningObject(105))).setup();
        web.recreate();
        // WebActivity uses the same WebView id as the SCORM screen, and it loads the page's URL on
        // the server.
        assertEquals(server().getUrl() + "/content/web/page.html",
                shadowOf((WebView) web.get().findViewById(R.id.scorm_webview)).getLastLoadedUrl());
        web.pause().stop().destroy();
    }

    @Test
    public void webPageOpensInTheWebScreenAndCountsAsSeen() throws Exception {
        BaseMainActivity activity = launchAndLogIn();
        openDetail(activity, 105);
        tapPlay(activity);
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, waitForActivity(activity)).setup();
        assertEquals(server().getUrl() + "/content/web/page.html",
                shadowOf((WebView) web.get().findViewById(R.id.scorm_webview)).getLastLoadedUrl());
        // The wait follows the destroy: the page counts as seen, with progression 100, once its
        // screen has closed.
        web.pause().stop().destroy();
        waitUntil("the page counted on the server and in the database", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().getProgression(LOGIN, 105) == 100
                        && DataManager.getInstance().getLearningObject(105).getProgression() == 100;
            }
        });
    }

    @Test
    public void downloadedContentPlaysFromItsOfflineCopyWhichGoesWithTheScreen() throws Exception {
        final BaseMainActivity activity = launchAndLogIn();
        installPdfViewer();
        final LearningObject lo = DataManager.getInstance().getLearningObject(107);
        final String guid = lo.getGuid();
        DownloadManager.getInstance().startDownload(lo);
        waitUntil("the download stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LearningObjectUtils.isDownloadedLearningObject(DataManager.getInstance().getLearningObject(107));
            }
        });
        File offline = DownloadManager.getInstance().getOfflineContentDirectory(guid);
        // Right after the download only the secure zip exists, and the offline directory does not.
        assertFalse(offline.exists());

        openDetail(activity, 107);
        tapPlay(activity);
        File pdf = new File(waitForActivity(activity).getData().getPath());
        // Playing unpacks the PDF into the offline directory, and the viewer is given that copy.
        assertTrue(pdf.getCanonicalPath().startsWith(offline.getCanonicalPath() + File.separator));
        assertTrue(pdf.length() > 0);
        // Going back closes the detail screen, and with it the offline copy must go while the
        // secure zip stays.
        activity.onBackPressed();
        waitUntil("the detail closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.lo_description_view) == null;
            }
        });
        assertFalse(offline.exists());
        assertTrue(FileUtils.getSecureZipFileForLearningObject(guid, activity).exists());
    }

    /** Installs an app that views PDF files. */
    private static void installPdfViewer() {
        // The component of a viewer app on the test device.
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.ViewerActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // This MIME type is well formed, so the checked exception below is only wrapped.
            filter.addDataType("application/pdf");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        // Registers the activity and a filter for ACTION_VIEW, the default category and
        // application/pdf, which is what the play intent asks for.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** Waits until the app starts another screen, and returns its intent. */
    private static Intent waitForActivity(final BaseMainActivity activity) {
        // A one-element array lets the anonymous class hand back the intent it finds.
        final Intent[] started = new Intent[1];
        waitUntil("a screen started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity takes the intent off the shadow's queue, so the intent
                // found is kept before the poll ends.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }
}
