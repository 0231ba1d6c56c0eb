/*
 * Opens a learning object's PDF in an external viewer app and reports it as viewed.
 * prepareContentInBackground runs first and fills mFile, either from a completed offline download
 * found through medias.xml or by downloading the launch URI into the external cache. play() then
 * hands mFile to a viewer through an ACTION_VIEW intent. Tracking is sent once a viewer starts,
 * with a fixed progression of 100, and only while the object's stored progression is below that.
 */
package com.mellarix.learn.players;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LODownloaded;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.network.DownloadManager;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.utils.CKLog;
import com.mellarix.learn.utils.DialogUtils;
import com.mellarix.learn.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class PDFPlayer extends AbstractContentPlayer {
    private static final String TAG = "Players/PDFPlayerView";

    /**
     * Passed to startActivityForResult so the launching activity can tell the viewer's result
     * apart from others.
     */
    public static final int REQUEST_CODE = 1;
    private static final int SESSION_TIME_SPENT = 1;
    private static final int PROGRESSION = 100;

    /**
     * Filled by prepareContentInBackground and read by play(); it stays null when neither a
     * download nor an online copy is available, and once set it counts as ready on later
     * preparations.
     */
    File mFile;
    private final Context mContext;
    private final LearningObject mLearningObject;

    public PDFPlayer(BaseMainActivity context, LearningObject learningObject) {
        super(context, null, learningObject, false);
        this.mContext = context;
        this.mLearningObject = learningObject;
    }

    public void play(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        // NO_HISTORY keeps the viewer activity out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        try {
            ((Activity)mContext).startActivityForResult(intent, REQUEST_CODE);
            // Tracking is sent as soon as the viewer launches, not when it returns; if no app
            // handles application/pdf, only the dialog is shown and nothing is tracked.
            track();
        } catch (ActivityNotFoundException e) {
            DialogUtils.showInformationDialog(mContext, R.string.globals_error_no_pdf_reader, R.string.globals_info);
        }
    }

    @Override
    protected boolean prepareContentInBackground(String guid, int uid, String downloadUri) {
        boolean isReady = false;
        // The base class must first report the content as open; otherwise nothing is looked up and
        // false is returned.
        boolean isOpen = super.prepareContentInBackground(guid, uid, downloadUri);
        if (isOpen) {
            LearningObject learningObject = DataManager.getInstance().getLearningObject(uid);
            LODownloaded offlineObject = DataManager.getInstance().getDownloadedLearningObject(guid);

            if (offlineObject != null && offlineObject.getIsCompleted()) {
                mFile = getDownloadedFile(guid);
            }

            if (mFile != null) {
                isReady = true;
            } else {
                String mediaUrl = null;
                if (mFile == null) {
                    mediaUrl = LearningObject.getContentURIs(mContext, learningObject.getContentURIs()).getLaunchURI();
                }

                if (mediaUrl != null) {
                    try {
                        // A title whose canonical path leaves the cache directory, such as "../x",
                        // makes fileInDirectory throw; the catch below logs it and the method
                        // returns false.
                        mFile = fileInDirectory(mContext.getExternalCacheDir(), learningObject.getTitle() + ".pdf");
                        DownloadManager.downloadFile(mediaUrl, mFile);
                        isReady = true;
                    } catch (IOException e) {
                        CKLog.w(TAG, "Unable to download pdf file " + mediaUrl, e);
                    }
                }
            }
        }

        return isReady;
    }

    @Override
    public void play() {
        play(mFile);
    }

    /**
     * Builds the file and checks that its canonical path starts with the directory's canonical
     * path plus a separator. The added separator stops a sibling such as "cache2" from passing as
     * inside "cache". A null directory is compared against the canonical working directory.
     */
    private static File fileInDirectory(File directory, String name) throws IOException {
        File file = new File(directory, name);
        String rootPath = (directory != null ? directory : new File("")).getCanonicalPath();
        if (!rootPath.endsWith(File.separator)) {
            rootPath = rootPath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(rootPath)) {
            throw new IOException("File name leaves the cache directory: " + name);
        }
        return file;
    }

    /**
     * Searches the offline folder at any depth for medias.xml. The first pdf element is used, or
     * else the first launchURI element, and its text is resolved against the folder holding
     * medias.xml; the file's existence is not checked.
     */
    private File getDownloadedFile(String guid) {
        File medias = FileUtils.findRecursively(DownloadManager.getInstance().getOfflineContentDirectory(guid), "medias.xml");
        File file = null;
        if (medias == null) {
            CKLog.w(TAG, "medias.xml not found");
        } else {
            Document doc = FileUtils.getDomElement(medias);
            NodeList nl = doc.getElementsByTagName("pdf");
            if (nl.getLength() == 0) {
                // Fall back to the launchURI tag
                nl = doc.getElementsByTagName("launchURI");
                if (nl.getLength() == 0) {
                    CKLog.w(TAG, "pdf or launchURI tag not found in medias.xml");
                    return file;
                }
            }
            String path = nl.item(0).getTextContent();
            file = new File(medias.getParentFile(), path);
        }
        return file;
    }

    @Override
    public void track() {
        if (mLearningObject.getProgression() < PROGRESSION) {
            NetworkManager.getInstance().trackContent(mLearningObject, SESSION_TIME_SPENT, PROGRESSION, null);
        }
    }
}
