/*
 * Plays a SCORM package inside a supplied WebView by filling a bundled HTML template with the
 * launch URL, the view size and a JavaScript SCORM API object. The launch URL is resolved once,
 * preferring a completed offline package over the online launch URI. The API object is seeded with
 * the saved tracking data or with version-specific defaults. The app's cookies are copied into the
 * WebView before loading. On close, track() unloads the content frame. Tracking data comes back
 * through onTrack as a ScormActivity.Listener, is turned into session seconds and a progression,
 * and is sent to NetworkManager.
 */
package com.mellarix.learn.players;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LODownloaded;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.exceptions.DateException;
import com.mellarix.learn.network.DownloadManager;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.activities.ScormActivity;
import com.mellarix.learn.utils.CKLog;
import com.mellarix.learn.utils.DurationUtils;
import com.mellarix.learn.utils.FileUtils;
import com.mellarix.learn.utils.StringUtils;
import com.mellarix.learn.utils.UserManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.NodeList;

public class ScormPlayer extends AbstractContentPlayer implements ScormActivity.Listener {

    private static final String TAG = "Players/ScormPlayer";

    /**
     * These delimiters and the four token names below are passed to StringUtils.replaceArray to
     * fill the template's placeholders.
     */
    private static final String PREFIX = "##";
    private static final String SUFFIX = "##";
    private static final String HEIGHT_VALUE = "HEIGHT_VALUE";
    private static final String WIDTH_VALUE = "WIDTH_VALUE";
    private static final String SCORM_SRC_VALUE = "SCORM_SRC_VALUE";
    private static final String WINDOW_API = "WINDOW_API";
    /**
     * Keys read from the object's stored SCORM JSON: the saved CMI data and the SCORM version it
     * belongs to.
     */
    private static final String RAW_TRACKING_DATA_KEY = "raw_tracking_data";
    private static final String VERSION_KEY = "version";
    private static final String SCORM2004 = "scorm2004";
    private static final String SCORM12 = "scorm12";

    private static final String FILEOFTHEDEATH_PATH = "html/fileOfTheDeath.html";

    WebView mScormPlayerView;

    /**
     * Resolved once by prepareUrl, then reused by later play() and onReady() calls.
     */
    private String mMediaUrl;
    /**
     * Reset by play() and set by dispose(), so the closing track() runs at most once per play.
     */
    private boolean mIsClosed;
    private Activity mActivity;

    public ScormPlayer(Activity activity, WebView webScormView, LearningObject learningObject) {
        super(null, null, learningObject, false);
        this.mActivity = activity;
        this.mScormPlayerView = webScormView;
    }

    @Override
    public void play() {
        mIsClosed = false;
        prepareUrl();
        play(mMediaUrl);
    }

    /**
     * Does nothing when a URL is already cached. A completed offline package wins, using the href
     * from its imsmanifest.xml; otherwise, or when that lookup gives null, the online launch URI
     * is used.
     */
    private void prepareUrl() {
        if (mMediaUrl == null) {
            LODownloaded offlineObject = DataManager.getInstance().getDownloadedLearningObject(mLearningObject.getGuid());

            if (offlineObject != null && offlineObject.getIsCompleted()) {
                mMediaUrl = getDownloadedFile(mLearningObject);
            }

            if (mMediaUrl == null) {
                mMediaUrl = LearningObject.getContentURIs(mActivity, mLearningObject).getLaunchURI();
            }
        }
    }

    public void play(String url) {
        // A null URL means no content was found; the user gets an error dialog and nothing is
        // loaded.
        if (url == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(null);
            builder.setMessage(R.string.globals_error)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }

        String baseURLString = "";

        String htmlCode = loadAssetTextAsString(mActivity, FILEOFTHEDEATH_PATH);
        try {
            String baseURI = LearningObject.getContentURIs(mActivity, mLearningObject).getBaseURI();
            URL parsedUrl = new URL(url);
            if (baseURI != null && !baseURI.equals("")) {
                baseURLString = baseURI;
            } else {
                baseURLString = parsedUrl.getProtocol() + "://" + parsedUrl.getHost() + "/";
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        String windowApi = "";
        String rawTrackingData = "";
        String version = "";
        String scormData = mLearningObject.getScormData();
        if (!TextUtils.isEmpty(scormData)) {
            try {
                JSONObject jsonObject = new JSONObject(scormData);
                version = jsonObject.optString(VERSION_KEY);
                rawTrackingData = jsonObject.optString(RAW_TRACKING_DATA_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no saved tracking data, a fresh default CMI set is built for the version; an
        // unknown or missing version leaves it empty.
        if (TextUtils.isEmpty(rawTrackingData)) {
            if (SCORM2004.equals(version)) {
                rawTrackingData = initialDataForScorm2004();
            } else if (SCORM12.equals(version)) {
                rawTrackingData = initialDataForScorm12();
            }
        }

        // Creates the version's API object on window, starts it at activity 0 and assigns the
        // tracking JSON text directly as its ClientSideCache literal. For any other version
        // windowApi stays empty, so the page gets no API object.
        if (SCORM2004.equals(version)) {
            windowApi = "window.API_1484_11 = new APIClass2004(\"" + baseURLString + "\", 48, null, \"\", false);" +
                    "window.API_1484_11.currentActivityId = 0;" +
                    "window.API_1484_11.ClientSideCache = " + rawTrackingData;
        } else if (SCORM12.equals(version)) {
            windowApi = "window.API = new APIClass1_2(\"" + baseURLString + "\", 1, 1, \"\", false);" +
                    "window.API.currentActivityId = 0;" +
                    "window.API.ClientSideCache = " + rawTrackingData;
        }

        // If the template asset could not be read, nothing is loaded and no dialog is shown.
        if (!TextUtils.isEmpty(htmlCode)) {
            Map<String, String> tokens = new HashMap<>();

            tokens.put(WINDOW_API, windowApi);
            tokens.put(SCORM_SRC_VALUE, url);

            CKLog.e(TAG, "URL DE LANCEMENT !! " + url);

            // These are the WebView's current pixel size, which is 0 if it has not been laid out
            // yet.
            tokens.put(WIDTH_VALUE, String.valueOf(mScormPlayerView.getWidth()));
            tokens.put(HEIGHT_VALUE, String.valueOf(mScormPlayerView.getHeight()));

            htmlCode = StringUtils.replaceArray(htmlCode, tokens, PREFIX, SUFFIX);

            playScorm(htmlCode, baseURLString);
        }
    }

    /**
     * Default CMI values for a first SCORM 2004 attempt, serialised as a JSON object. The user
     * login goes into learner_name and learner_id stays empty. Repeated keys overwrite earlier
     * entries with the same values, so each key appears once in the output.
     */
    private String initialDataForScorm2004() {
        Map<String, Object> initialData = new HashMap<String, Object>() {{
            put("cmi._version", "1.0");
            put("cmi.learner_id", "");
            put("cmi.learner_name", UserManager.getInstance().getUserLogin());
            put("cmi.extra_parameters", "");
            put("cmi.location", "");
            put("cmi.completion_status", "not attempted");
            put("cmi.completion_threshold", "1");
            put("cmi.credit", "credit");
            put("cmi.entry", "ab-initio");
            put("cmi.total_time", "PT0H0M0S");
            put("cmi.max_time_allowed", "");
            put("cmi.exit", "");
            put("cmi.session_time", "PT0H0M0S");
            put("cmi.mode", "normal");
            put("cmi.suspend_data", "");
            put("cmi.launch_data", "");
            put("cmi.progress_measure", "");
            put("cmi.scaled_passing_score", "");
            put("cmi.time_limit_action", "continue,no message");
            put("cmi.success_status", "unknown");
            put("cmi.location", "");
            put("cmi.completion_status", "not attempted");
            put("cmi.completion_threshold", "1");
            put("cmi.credit", "credit");
            put("cmi.entry", "ab-initio");
            put("cmi.total_time", "PT0H0M0S");
            put("cmi.max_time_allowed", "");
            put("cmi.exit", "");
            put("cmi.session_time", "PT0H0M0S");
            put("cmi.mode", "normal");
            put("cmi.suspend_data", "");
            put("cmi.launch_data", "");
            put("cmi.progress_measure", "");
            put("cmi.scaled_passing_score", "");
            put("cmi.time_limit_action", "continue,no message");
            put("cmi.success_status", "unknown");
            put("cmi.learner_preference.language", "en-GB");
            put("cmi.learner_preference.audio_level", "1");
            put("cmi.learner_preference.audio_captioning", "0");
            put("cmi.learner_preference.delivery_speed", "1");
            put("cmi.score.raw", "");
            put("cmi.score.min", "");
            put("cmi.score.max", "");
            put("cmi.score.scaled", "");
            put("cmi.objectives._count", "0");
            put("cmi.interactions._count", "0");
            put("adl.nav.request", "_none_");
            put("adl.nav.request_valid.continue", "unknown");
            put("adl.nav.request_valid.previous", "unknown");
            put("adl.nav.request_valid.choice", "unknown");
        }};

        return new JSONObject(initialData).toString();
    }

    /**
     * SCORM 1.2 defaults. Here the login goes into student_id and student_name stays empty, and
     * the score range is 0 to 100.
     */
    private String initialDataForScorm12() {
        Map<String, Object> initialData = new HashMap<String, Object>() {{
            put("cmi._version", "1.0");
            put("cmi.core.student_id", UserManager.getInstance().getUserLogin());
            put("cmi.core.student_name", "");
            put("cmi.student_data.extra_parameters", "");
            put("cmi.core.lesson_location", "");
            put("cmi.core.lesson_status", "not attempted");
            put("cmi.core.credit", "credit");
            put("cmi.core.entry", "ab-initio");
            put("cmi.core.score.raw", "");
            put("cmi.core.score.min", "0");
            put("cmi.core.score.max", "100");
            put("cmi.core.total_time", "0000:00:00.00");
            put("cmi.core.exit", "");
            put("cmi.core.session_time", "0000:00:00.00");
            put("cmi.suspend_data", "");
            put("cmi.core.lesson_mode", "normal");
            put("cmi.student_preference.language", "en-GB");
            put("cmi.comments", "");
            put("cmi.comments_from_lms", "");
            put("cmi.launch_data", "");
            put("cmi.student_data.mastery_score", "");
            put("cmi.student_data.max_time_allowed", "");
            put("cmi.student_data.time_limit_action", "");
        }};

        return new JSONObject(initialData).toString();
    }

    /**
     * Copies the app's HTTP cookies into the WebView store under baseURL before loading, so the
     * page's requests carry them. Session cookies already in the store are removed first, and
     * third-party cookies are allowed on API 21 and up, where that setting exists. The HTML is
     * then loaded with baseURL as its base, so relative references in the template resolve against
     * it.
     */
    public void playScorm(String htmlCode, String baseURL) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mScormPlayerView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            cookieManager.setAcceptThirdPartyCookies(mScormPlayerView, true);
        }
        cookieManager.removeSessionCookie();
        for (HttpCookie cookie : NetworkManager.getInstance().getCookies()) {
            // Only name, value and domain are copied; path, expiry and other attributes are not.
            String cookieString = (cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain());
            CKLog.e(TAG, "add cookie: " + cookie.getName() + "; domain=" + cookie.getDomain());
            cookieManager.setCookie(baseURL, cookieString);
        }
        // Flushes the cookie changes before the page loads.
        cookieSyncManager.sync();

        mScormPlayerView.loadDataWithBaseURL(baseURL, htmlCode, "text/html", "charset=UTF-8", null);
    }

    @Override
    protected View getView() {
        return mScormPlayerView;
    }

    /**
     * Returns the asset's text with lines rejoined by '\n' and no trailing newline, because
     * readLine strips line endings. It returns null if the asset cannot be opened or read.
     */
    private String loadAssetTextAsString(Context context, String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            boolean isFirst = true;
            while ((str = in.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            Log.e("loadAssetTextAsString", "Error opening asset " + name);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("loadAssetTextAsString", "Error closing asset " + name);
                }
            }
        }

        return null;
    }

    @Override
    public void onReady() {
        play(mMediaUrl);
    }

    /**
     * Finds imsmanifest.xml anywhere in the offline folder and returns the href of its first
     * resource element as a file URI, resolved against the manifest's folder. It returns null if
     * the manifest or any resource is missing.
     */
    private String getDownloadedFile(LearningObject learningObject) {
        File manifest = FileUtils.findRecursively(DownloadManager.getInstance().getOfflineContentDirectory(learningObject.getGuid()), "imsmanifest.xml");
        String fileUri = null;
        if (manifest == null) {
            CKLog.w(TAG, "imsmanifest.xml not found");
        } else {
            NodeList nl = FileUtils.getDomElement(manifest).getElementsByTagName("resource");
            if (nl.getLength() == 0) {
                CKLog.w(TAG, "resource tag not found");
            } else {
                String path = nl.item(0).getAttributes().getNamedItem("href").getNodeValue();
                fileUri = new File(manifest.getParentFile(), path).toURI().toString();
            }
        }
        return fileUri;
    }

    @Override
    public void dispose() {
        if (!mIsClosed) {
            track();
            mIsClosed = true;
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void resume() {

    }

    /**
     * Sends nothing to the server itself; it blanks and removes the iframe with id 'resource'
     * through a javascript: URL. Server tracking happens only in onTrack.
     */
    @Override
    public void track() {
        String trackJSEvent = "var iframe = document.getElementById('resource');" +
                "iframe.src = \"about:blank\";" +
                "document.body.removeChild(iframe);";

        mScormPlayerView.loadUrl("javascript:" + trackJSEvent);
    }

    @Override
    public void onTrack(String data) {
        try {
            JSONObject json = new JSONObject(data);

            int sessionSeconds = 0;
            String sessionTime = json.optString("cmi.session_time");
            // A SCORM 2004 session time is parsed by DurationUtils, and a parse error leaves 0. An
            // empty value or "0" falls back to the SCORM 1.2 key in h:m:s form, where each part is
            // rounded; for example "0001:30:15.60" gives 3600 + 1800 + 16 = 5416.
            if (!TextUtils.isEmpty(sessionTime) && !sessionTime.equals("0")) {
                try {
                    sessionSeconds = (int)DurationUtils.parseDuration(sessionTime);
                } catch (DateException e) {
                    e.printStackTrace();
                }
            } else {
                sessionTime = json.optString("cmi.core.session_time");
                if (!TextUtils.isEmpty(sessionTime)) {
                    String[] splits = sessionTime.split(":");
                    int hours = Math.round(Float.valueOf(splits[0]));
                    int minutes = Math.round(Float.valueOf(splits[1]));
                    int seconds = Math.round(Float.valueOf(splits[2]));
                    sessionSeconds = (hours * 3600) + (minutes * 60) + seconds;
                }
            }

            int progressMeasure = 0;
            String progression = json.optString("cmi.progress_measure");
            // progress_measure is a fraction scaled to a percentage, so "0.75" gives 75. Without
            // it, "completed" maps to LO_MAX_PROGRESSION, "incomplete" to 50 and any other status
            // to 0.
            if (TextUtils.isEmpty(progression)) {
                progression = json.optString("cmi.completion_status");
                if (!TextUtils.isEmpty(progression)) {
                    if (progression.equals("completed")) {
                        progressMeasure = LearningObject.LO_MAX_PROGRESSION;
                    } else if (progression.equals("incomplete")) {
                        progressMeasure = 50;
                    }
                }
            } else {
                progressMeasure = Math.round(Float.valueOf(progression) * 100);
            }
            // The raw CMI JSON is sent along with the derived numbers.
            NetworkManager.getInstance().trackContent(mLearningObject.getUid(), sessionSeconds, progressMeasure, data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean needCloseButton() {
        return false;
    }
}
