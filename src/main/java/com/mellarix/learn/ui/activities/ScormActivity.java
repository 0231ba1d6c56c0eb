package com.mellarix.learn.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.players.ScormPlayer;
import com.mellarix.learn.utils.UserManager;

/**
 * Full-screen host for a ScormPlayer in a WebView, with the screen kept on and a JavaScript bridge
 * named app.
 */
public class ScormActivity extends Activity {
    /* Interfaces */

    public interface Listener {
        void onReady();
        void onTrack(String data);
    }

    /* Members */

    // UI
    private ProgressBar mProgressBar;
    private WebView mScormWebview;

    // Data
    private ScormPlayer mScormPlayer;
    private String mLearningObject;

    // Static
    private static final String LEARNING_OBJECT_UID = "com.mellarix.learn.ui.activities.ScormActivity";

    /* Static methods */

    /**
     * Return a configured Intent for the ScormActivity.
     * @param context Context used to build the Intent.
     * @param learningObject Learning object to launch in the ScormPlayer.
     */
    public static Intent newIntent(Context context, LearningObject learningObject) {
        // Only the UID travels in the Intent; onCreate reads it back with getIntExtra, defaulting
        // to 0, and looks the object up again through DataManager.
        Intent i = new Intent(context, ScormActivity.class);
        // Extra
        i.putExtra(LEARNING_OBJECT_UID, learningObject.getUid());

        return(i);
    }

    /* Methods */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen window
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.view_scorm_player);

        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Web view
        mScormWebview = (WebView) findViewById(R.id.scorm_webview);
        initScormWebview(mScormWebview);

        // Progress bar
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);

        // parseColor throws IllegalArgumentException if getMainColor returns a string it can't
        // parse.
        int color = Color.parseColor(UserManager.getInstance().getMainColor());
        mProgressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        mProgressBar.setVisibility(View.VISIBLE);
        // The spinner hides after a fixed 5000 ms (5 s), whether or not the content has
        // loaded.
        mProgressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        }, 5000);

        // Learning Object
        LearningObject lo = DataManager.getInstance().getLearningObject(getIntent().getIntExtra(LEARNING_OBJECT_UID, 0));

        // Scorm player
        mScormPlayer = new ScormPlayer(this, mScormWebview, lo);
        mScormPlayer.play();
    }

    @Override
    public void onDestroy() {
        // Full screen window
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Destroy scorm player
        if (mScormPlayer != null) {
            mScormPlayer.dispose();
        }

        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clean
        // Always clean when detached the view to avoid several leaks
        if (mScormWebview != null) {
            mScormWebview.removeAllViews();
            mScormWebview.destroy();
        }
    }

    /** The Activity is going to the background.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Pause webview
        if (mScormWebview != null) {
            // This does not pause JavaScript, so page timers keep running.
            mScormWebview.onPause();
        }
    }

    /** The Activity is back in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resume webview
        if (mScormWebview != null) {
            mScormWebview.onResume();
        }
    }

    /**
     * Initialize a WebView to correctly support an SCORM/html5 course.
     * @param wv WebView instance that will be configured.
     */
    private void initScormWebview(WebView wv) {
        // WebView settings
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // These two setters exist only from API 16, hence the version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        wv.getSettings().setAllowContentAccess(true);
        wv.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The course's own files load from file URLs without it; its scripts read no other file.
            wv.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        // JS interface
        wv.addJavascriptInterface(new WebViewJavaScriptInterface(this), "app");

        // WebChromeClient
        wv.setWebChromeClient(new WebChromeClient());

        // WebViewClient
        wv.setWebViewClient(new WebViewClient());

        // Zoom
        wv.setInitialScale(1);
        // An initial scale of 1 percent with overview mode and a wide viewport starts the page
        // zoomed out to fit the screen width.
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);

        // Scroll bar will not be hide while scrolling
        wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.setScrollbarFadingEnabled(false);
    }

    /**
     * JavascriptInterface that helps communicate with the javascript and native.
     */
    public class WebViewJavaScriptInterface {

        public WebViewJavaScriptInterface (Context context) {
        }

        /**
         * Called from page JavaScript as app.track(data) on a WebView background thread; the post
         * moves the work to the UI thread.
         */
        @JavascriptInterface
        public void track(final String data) {
            // Forward the call to the UI thread
            mScormWebview.post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs, since mScormPlayer is set only after the
                    // bridge is added.
                    if (mScormPlayer != null) {
                        mScormPlayer.onTrack(data);
                    }
                }
            });
        }
    }
}
