package com.mellarix.learn.players;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LODownloaded;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnProgressionChangeEvent;
import com.mellarix.learn.network.DownloadManager;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.utils.CKLog;
import com.mellarix.learn.utils.ConfigurationManager;
import com.mellarix.learn.utils.DialogUtils;
import com.mellarix.learn.utils.FileUtils;
import com.mellarix.learn.utils.FragmentManager;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Base of the players. requestPlay() refreshes the learning object from the server and prepares
 * its content off the main thread (a download is opened from its protected form into
 * DownloadManager's offline folder), then plays it: embedded on a tablet, in the media player
 * screen on a phone, or in its own screen for players without a view.
 */
public abstract class AbstractContentPlayer implements ContentPlayer {
    private static final String TAG = "Players/AbstractContentPlayer";

    protected final BaseMainActivity mActivity;
    protected LearningObject mLearningObject;
    /** Whether the player shows its playback controls. */
    protected final boolean mSetControllers;

    protected ViewGroup mEmbeddedContainer;
    protected ViewGroup mFullscreenContainer;
    /** Whether the view is shown embedded (detail screen) rather than in the media player screen. */
    protected boolean mEmbedded = true;
    /** Set once prepareContentInBackground succeeded; subclasses clear it when disposed. */
    protected boolean mContentPrepared;

    private AsyncTask<Void, Void, Boolean> mPreparation;
    private long mSessionMs;
    private long mPlayingSince = -1;

    public AbstractContentPlayer(BaseMainActivity activity, ViewGroup container, LearningObject learningObject,
            boolean setControllers) {
        mActivity = activity;
        mEmbeddedContainer = container;
        mLearningObject = learningObject;
        mSetControllers = setControllers;
    }

    /** Reports the progression to the server. */
    public abstract void track();

    /** Plays again after pause(); nothing by default. */
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    /** Forgets a preparation still running, so that it plays nothing. */
    @Override
    public void dispose() {
        if (mPreparation != null) {
            mPreparation.cancel(false);
            mPreparation = null;
        }
    }

    @Override
    public boolean needCloseButton() {
        return false;
    }

    /** The player's view, or null (the default) for players that open their own screen. */
    protected View getView() {
        return null;
    }

    @Override
    public void setEmbeddedContainer(ViewGroup container) {
        mEmbeddedContainer = container;
    }

    @Override
    public void setFullscreenContainer(ViewGroup container) {
        mFullscreenContainer = container;
        if (container != null) {
            mEmbedded = false;
        }
    }

    @Override
    public void requestPlay() {
        prepare(true);
    }

    /** For a play() that finds the content not prepared: prepares it in background, then plays. */
    protected void prepareAndPlay() {
        prepare(false);
    }

    private void prepare(final boolean refresh) {
        if (mPreparation != null) {
            return;
        }
        final int uid = mLearningObject.getUid();
        final String guid = mLearningObject.getGuid();
        final String locale = mLearningObject.getLocale();
        final Context context = MellarixApplication.getInstance();
        mPreparation = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                if (refresh) {
                    try {
                        NetworkManager.getInstance().getLearningObjectForPlaying(uid, locale);
                    } catch (RuntimeException e) {
                        // Offline or refused: the stored version is played.
                        CKLog.w(TAG, "Unable to refresh learning object " + uid, e);
                    }
                }
                LearningObject learningObject = DataManager.getInstance().getLearningObject(uid);
                String launchUri = learningObject == null ? null
                        : LearningObject.getContentURIs(context, learningObject).getLaunchURI();
                return prepareContentInBackground(guid, uid, launchUri);
            }

            @Override
            protected void onPostExecute(Boolean ready) {
                mPreparation = null;
                LearningObject learningObject = DataManager.getInstance().getLearningObject(uid);
                if (learningObject != null) {
                    mLearningObject = learningObject;
                }
                mContentPrepared = ready;
                if (!ready) {
                    showPlaybackError();
                } else if (refresh) {
                    show();
                } else {
                    play();
                }
            }
        };
        mPreparation.execute();
    }

    /** Tells the user that the content could not be loaded. */
    protected void showPlaybackError() {
        if (mActivity != null) {
            DialogUtils.showInformationDialog(mActivity, R.string.globals_failloadfile, R.string.globals_error);
        }
    }

    private void show() {
        mEmbedded = mEmbeddedContainer != null && ConfigurationManager.isTablet();
        if (getView() == null || mEmbedded || mActivity == null) {
            play();
        } else {
            FragmentManager.showMediaPlayerFragment(mActivity, mLearningObject).setContentPlayer(this);
        }
    }

    /**
     * Runs in background. Opens a completed download into the offline folder; otherwise the
     * content is read from downloadUri (its launch URI), so it must have one.
     *
     * @return whether the content can be played
     */
    protected boolean prepareContentInBackground(String guid, int uid, String downloadUri) {
        if (isDownloaded(guid)) {
            return DownloadManager.getInstance().openOfflineContent(guid);
        }
        return !TextUtils.isEmpty(downloadUri);
    }

    private static boolean isDownloaded(String guid) {
        LODownloaded downloaded = DataManager.getInstance().getDownloadedLearningObject(guid);
        return downloaded != null && downloaded.getIsCompleted();
    }

    /**
     * Runs in background, after prepareContentInBackground. The downloaded file that medias.xml
     * names in its tag (or in launchURI), else the stream at downloadUri; null if neither.
     */
    protected Uri getMediaUri(String guid, String tag, String downloadUri) {
        if (isDownloaded(guid)) {
            File medias = FileUtils.findRecursively(DownloadManager.getInstance().getOfflineContentDirectory(guid), "medias.xml");
            if (medias != null) {
                Document doc = FileUtils.getDomElement(medias);
                NodeList nodes = doc.getElementsByTagName(tag);
                if (nodes.getLength() == 0) {
                    nodes = doc.getElementsByTagName("launchURI");
                }
                if (nodes.getLength() > 0) {
                    return Uri.fromFile(new File(medias.getParentFile(), nodes.item(0).getTextContent().trim()));
                }
            }
            CKLog.w(TAG, "No " + tag + " in the downloaded content of " + guid);
        }
        return TextUtils.isEmpty(downloadUri) ? null : Uri.parse(downloadUri);
    }

    @Override
    public void attachView() {
        View view = getView();
        ViewGroup container = mEmbedded || mFullscreenContainer == null ? mEmbeddedContainer : mFullscreenContainer;
        if (view == null || container == null || view.getParent() == container) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the view from its container. */
    protected void detachView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Counts playing time from now on, for trackPlayback. */
    protected void startSessionClock() {
        if (mPlayingSince < 0) {
            mPlayingSince = SystemClock.elapsedRealtime();
        }
    }

    protected void stopSessionClock() {
        if (mPlayingSince >= 0) {
            mSessionMs += SystemClock.elapsedRealtime() - mPlayingSince;
            mPlayingSince = -1;
        }
    }

    /**
     * Reports the whole seconds played since the last report, with the progression reached (the
     * part of the duration played up to, never less than the object's), as the other players do.
     */
    protected void trackPlayback(long reachedMs, long durationMs) {
        boolean playing = mPlayingSince >= 0;
        stopSessionClock();
        if (playing) {
            startSessionClock();
        }
        int seconds = (int) (mSessionMs / 1000);
        if (seconds <= 0) {
            return;
        }
        mSessionMs -= seconds * 1000L;
        int progression = durationMs > 0 ? (int) Math.min(LearningObject.LO_MAX_PROGRESSION, reachedMs * 100 / durationMs) : 0;
        progression = Math.max(progression, mLearningObject.getProgression());
        NetworkManager.getInstance().trackContent(mLearningObject, seconds, progression, null);
        EventBus.getDefault().post(new OnProgressionChangeEvent(progression));
    }
}
