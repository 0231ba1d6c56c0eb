package com.mellarix.learn.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.players.WebPlayer;
import com.mellarix.learn.utils.UserManager;

/**
 * Full-screen host for a WebPlayer. It shares the SCORM player layout but adds no JavaScript
 * interface, file-access settings or keep-screen-on flag.
 */
public class WebActivity extends Activity {
    /* Members */

    // UI
    private ProgressBar mProgressBar;
    private WebView mWebview;

    // Data
    private LearningObject mLearningObject;
    private WebPlayer mWebPlayer;

    // Static
    private static final String LEARNING_OBJECT_UID = "com.mellarix.learn.ui.activities.WebActivity";

    /* Static methods */

    /**
     * Return a configured Intent for the WebActivity.
     * @param context Context used to build the Intent.
     * @param learningObject Learning object to launch in the WebPlayer.
     */
    public static Intent newIntent(Context context, LearningObject learningObject) {
        // Only the UID travels in the Intent; onCreate reads it back with getIntExtra, defaulting
        // to 0.
        Intent i = new Intent(context, WebActivity.class);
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

        // The SCORM layout is reused, so it must keep the scorm_webview and loading_progress
        // ids.
        setContentView(R.layout.view_scorm_player);

        // Web view
        mWebview = (WebView) findViewById(R.id.scorm_webview);
        initWebview(mWebview);

        // Progress bar
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);

        // parseColor throws IllegalArgumentException if getMainColor returns a string it can't
        // parse.
        int color = Color.parseColor(UserManager.getInstance().getMainColor());
        mProgressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        mProgressBar.setVisibility(View.VISIBLE);
        // The spinner hides after a fixed 5000 ms, whether or not the page has loaded.
        mProgressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        }, 5000);

        // Learning Object
        mLearningObject = DataManager.getInstance().getLearningObject(getIntent().getIntExtra(LEARNING_OBJECT_UID, 0));

        // Web player
        mWebPlayer = new WebPlayer(this, mWebview, mLearningObject);
        mWebPlayer.play();
    }

    @Override
    public void onDestroy() {
        // Full screen window
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Destroy web player
        if (mWebPlayer != null) {
            mWebPlayer.dispose();
        }

        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clean
        // Always clean when detached the view to avoid several leaks
        if (mWebview != null) {
            mWebview.removeAllViews();
            // Child views are removed before destroy; the WebView must not be used after this
            // call.
            mWebview.destroy();
        }
    }

    /** The Activity is going to the background.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Pause webview
        if (mWebview != null) {
            mWebview.onPause();
        }
    }

    /** The Activity is back in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resume webview
        if (mWebview != null) {
            mWebview.onResume();
        }
    }

    /**
     * Initialize a standard WebView.
     * @param wv WebView instance that will be configured.
     */
    private void initWebview(WebView wv) {
        // WebView settings
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // WebChromeClient
        wv.setWebChromeClient(new WebChromeClient());

        // WebViewClient
        wv.setWebViewClient(new WebViewClient());

        // Zoom
        wv.setInitialScale(1);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);

        // Scroll bar will not be hide while scrolling
        wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.setScrollbarFadingEnabled(false);
    }
}
