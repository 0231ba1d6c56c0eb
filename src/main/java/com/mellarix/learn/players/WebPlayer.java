/*
 * Shows a learning object's online launch URL in a supplied WebView and marks it as seen when
 * disposed. play() resolves the URL once, rewrites YouTube links to their embed form and loads the
 * result. dispose() then sends a fixed session time of 1 and progression 100, unless the object
 * already has 100 or more.
 */
package com.mellarix.learn.players;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.mellarix.learn.R;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.network.NetworkManager;

public class WebPlayer extends AbstractContentPlayer {
    private static final String TAG = "Players/WebPlayer";

    private static final int SESSION_TIME_SPENT = 1;
    private static final int PROGRESSION = 100;

    private WebView mWebPlayerView;

    /**
     * Cached after the first prepareUrl; dispose() also reads it to decide whether anything was
     * shown.
     */
    private String mMediaUrl;
    private boolean mIsClosed;
    private Activity mActivity;

    public WebPlayer(Activity context, WebView webView, LearningObject learningObject) {
        super(null, null, learningObject, false);
        this.mActivity = context;
        this.mWebPlayerView = webView;
    }

    @Override
    public void play() {
        // Reset so that a replay is tracked again on the next dispose().
        mIsClosed = false;
        prepareUrl();
        play(mMediaUrl);
    }

    private void prepareUrl() {
        // Only the online launch URI is used; no offline copy is looked up.
        if (mMediaUrl == null) {
            mMediaUrl = LearningObject.getContentURIs(mActivity, mLearningObject).getLaunchURI();
        }
    }

    public void play(String mediaUrl) {
        // A null URL shows an error dialog and loads nothing.
        if (mediaUrl == null) {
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

        if(mLearningObject.getRuntime().equalsIgnoreCase("youtube")){
            // transform mediaUrl into {scheme}://{authority}/embed/{ID}
            Uri parsedUrl = Uri.parse(mediaUrl);

            Uri.Builder builder = new Uri.Builder();
            builder.scheme(parsedUrl.getScheme())
                    .authority(parsedUrl.getAuthority())
                    .appendEncodedPath("embed/"+parsedUrl.getQueryParameter("v"));
            mediaUrl = builder.build().toString();
        }

        mWebPlayerView.loadUrl(mediaUrl);
    }

    @Override
    protected View getView() {
        return mWebPlayerView;
    }

    @Override
    public void dispose() {
        // A content with no launch URL was never shown, so it is not counted as seen.
        if (!mIsClosed && mMediaUrl != null) {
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

    @Override
    public void track() {
        // Skipped when the stored progression is already 100 or more, so reopening seen content
        // does not report it again.
        if (mLearningObject.getProgression() < PROGRESSION) {
            NetworkManager.getInstance().trackContent(mLearningObject, SESSION_TIME_SPENT, PROGRESSION, null);
        }
    }

    @Override
    public boolean needCloseButton() {
        return false;
    }
}
