package com.mellarix.learn.network;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnDownloadCancelledEvent;
import com.mellarix.learn.events.OnDownloadErrorEvent;
import com.mellarix.learn.events.OnDownloadEvent;
import com.mellarix.learn.network.responses.DownloadResponse;
import com.mellarix.learn.ui.activities.PhoneMainActivity;
import com.mellarix.learn.ui.activities.TabletMainActivity;
import com.mellarix.learn.utils.CKLog;
import com.mellarix.learn.utils.ConfigurationManager;
import com.mellarix.learn.utils.FileUtils;
import com.mellarix.learn.utils.Zip;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Offline content of the learning objects.
 * <p>
 * At rest a download is kept only in its protected form: the content re-packed into a zip encrypted
 * by {@link Zip}, at {@link FileUtils#getSecureZipFileForLearningObject} (download/&lt;guid&gt;.zip in
 * the external files). For playing, {@link #openOfflineContent} extracts it into a plain copy in the
 * external cache ({@link #getOfflineContentDirectory}), which goes again once the content is closed
 * ({@link #deleteTempOfflineContent}, {@link #corruptAfterPlaying}).
 * <p>
 * Progress is posted as {@link OnDownloadEvent} (0 at start, 100 once the content is stored); a
 * download that ends without content posts {@link OnDownloadCancelledEvent}, then
 * {@link OnDownloadErrorEvent} when it failed. Each download also shows its progress and its end in a
 * notification, tagged with its guid, whose tap opens the Downloads screen.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";

    private static final String NOTIFICATION_CHANNEL = "downloads";
    private static final int NOTIFICATION_ID = 1;

    private static DownloadManager INSTANCE = null;

    private Context mContext;

    /**
     * Downloads running, by learning object guid. A cancelled one stays here until its thread has
     * removed its files. Also the lock between the download threads and the main thread.
     */
    private final Map<String, Download> mDownloads = new HashMap<>();

    private static class Download {
        volatile boolean cancelled;
        final String title;

        Download(String title) {
            this.title = title;
        }
    }

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DownloadManager();
        }
        return INSTANCE;
    }

    public void setApplicationContext(Context context) {
        mContext = context;
    }

    /**
     * Downloads the content of a learning object in background. Nothing starts if it is already
     * being downloaded, or if a cancelled download of it is still ending (OnDownloadCancelledEvent is
     * posted again then). Call it from the thread that owns the learning object (the main thread):
     * its download record is created here.
     */
    public void startDownload(LearningObject learningObject) {
        final String guid = learningObject.getGuid();
        final Download download = new Download(learningObject.getTitle());
        synchronized (mDownloads) {
            Download running = mDownloads.get(guid);
            if (running != null) {
                if (running.cancelled) {
                    // Still removing its files: not started, which the views are told.
                    EventBus.getDefault().post(new OnDownloadCancelledEvent(guid));
                }
                return;
            }
            mDownloads.put(guid, download);
        }
        DataManager.getInstance().createDownloadedLearningObject(learningObject);
        showNotification(guid, download, 0);
        EventBus.getDefault().post(new OnDownloadEvent(guid, 0));

        NetworkManager.getInstance().getLearningObjectDownloadUrl(learningObject, new Callback<DownloadResponse>() {
            @Override
            public void success(DownloadResponse downloadResponse, Response response) {
                final String url = downloadResponse != null && downloadResponse.getLearningObjectDownload() != null
                        ? downloadResponse.getLearningObjectDownload().getDownloadUrl() : null;
                if (url == null || download.cancelled) {
                    finish(guid, download, false);
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        finish(guid, download, downloadAndProtect(guid, url, download));
                    }
                }, TAG + " " + guid).start();
            }

            @Override
            public void failure(RetrofitError error) {
                CKLog.e(TAG, "Unable to get the download URL of " + guid, error);
                finish(guid, download, false);
            }
        });
    }

    /**
     * @return whether the content of this learning object is being downloaded
     */
    public boolean isDownloading(String guid) {
        synchronized (mDownloads) {
            Download download = mDownloads.get(guid);
            return download != null && !download.cancelled;
        }
    }

    /**
     * Runs in the download thread: fetches the zip with the session cookie into the cache, extracts
     * it and re-packs it encrypted in the download folder. Only the protected zip is left.
     *
     * @return whether the protected zip was written
     */
    private boolean downloadAndProtect(String guid, String url, Download download) {
        File zip = FileUtils.getDownloadedZipFileForLearningObject(guid, mContext);
        File folder = getOfflineContentDirectory(guid);
        File secureZip = FileUtils.getSecureZipFileForLearningObject(guid, mContext);
        try {
            fetch(url, zip, guid, download);
            FileUtils.deleteDirectory(folder);
            // zip4j adds to an archive that already exists, so an older download goes first.
            FileUtils.deleteFile(secureZip);
            if (!Zip.extractZipFile(zip, folder, true)) {
                return false;
            }
            secureZip.getParentFile().mkdirs();
            return Zip.compressDirectory(folder, secureZip, true) && secureZip.exists();
        } catch (IOException e) {
            CKLog.w(TAG, "Unable to download " + url, e);
            return false;
        }
    }

    /**
     * Ends a download: completes its record, or removes what it left when it failed or was
     * cancelled. A cancelled download posts nothing more, its canceller has told.
     */
    private void finish(String guid, Download download, boolean stored) {
        synchronized (mDownloads) {
            mDownloads.remove(guid);
            if (stored && !download.cancelled) {
                DataManager.getInstance().saveLODownloaded(guid, true);
                showNotification(guid, download, 100);
                EventBus.getDefault().post(new OnDownloadEvent(guid, 100));
                return;
            }
            deleteFiles(guid);
            if (download.cancelled) {
                getNotificationManager().cancel(guid, NOTIFICATION_ID);
                return;
            }
            DataManager.getInstance().deleteLODownloaded(guid);
            showNotification(guid, download, -1);
        }
        EventBus.getDefault().post(new OnDownloadCancelledEvent(guid));
        EventBus.getDefault().post(new OnDownloadErrorEvent());
    }

    /**
     * Stops the download of a learning object, or deletes its downloaded content, with its download
     * record. Posts OnDownloadCancelledEvent.
     */
    public void cancelOrDeleteDownloadedContent(LearningObject learningObject) {
        String guid = learningObject.getGuid();
        synchronized (mDownloads) {
            Download download = mDownloads.get(guid);
            if (download != null) {
                // Its thread stops and removes its files.
                download.cancelled = true;
            } else {
                deleteFiles(guid);
            }
            DataManager.getInstance().deleteLODownloaded(guid);
            getNotificationManager().cancel(guid, NOTIFICATION_ID);
        }
        EventBus.getDefault().post(new OnDownloadCancelledEvent(guid));
    }

    /**
     * Deletes all offline content and stops the downloads running. The download records are left to
     * the caller (DataManager.cleanDatabase).
     */
    public void deleteDownloadedContent() {
        synchronized (mDownloads) {
            for (Download download : mDownloads.values()) {
                download.cancelled = true;
            }
            deleteTempOfflineContent();
            FileUtils.deleteDirectory(getSecureDirectory());
            getNotificationManager().cancelAll();
        }
    }

    /**
     * The plain copy of a downloaded learning object, made by openOfflineContent for playing.
     */
    public File getOfflineContentDirectory(String guid) {
        return FileUtils.getTempDirectoryForLearningObject(guid, mContext);
    }

    /**
     * Blocking: extracts the protected content of a completed download into
     * getOfflineContentDirectory(guid), replacing any previous copy.
     *
     * @return whether the plain copy is ready
     */
    public boolean openOfflineContent(String guid) {
        File secureZip = FileUtils.getSecureZipFileForLearningObject(guid, mContext);
        File folder = getOfflineContentDirectory(guid);
        FileUtils.deleteDirectory(folder);
        return secureZip.exists() && Zip.extractZipFile(secureZip, folder, false);
    }

    /**
     * Deletes the plain copies of all downloaded content, except for the downloads running.
     */
    public void deleteTempOfflineContent() {
        File[] files = getSecureDirectory().listFiles();
        if (files == null) {
            return;
        }
        synchronized (mDownloads) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".zip")) {
                    String guid = name.substring(0, name.length() - ".zip".length());
                    if (!mDownloads.containsKey(guid)) {
                        FileUtils.deleteTempFilesForLearningObject(guid, mContext);
                    }
                }
            }
        }
    }

    /**
     * Called when a learning object is closed: its plain copy goes and only the protected form
     * stays.
     */
    public void corruptAfterPlaying(String guid) {
        synchronized (mDownloads) {
            if (!mDownloads.containsKey(guid)) {
                FileUtils.deleteTempFilesForLearningObject(guid, mContext);
            }
        }
    }

    /**
     * Blocking download of url into dest, with the session cookie.
     */
    public static void downloadFile(String url, File dest) throws IOException {
        fetch(url, dest, null, null);
    }

    /**
     * Shows a download in its notification: its progress up to 99, then stored (100) or failed (-1).
     * A tap starts the activity that the launcher opens on this device, on the Downloads screen.
     */
    private void showNotification(String guid, Download download, int percent) {
        NotificationManager manager = getNotificationManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(NOTIFICATION_CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                    mContext.getString(R.string.downloadnotification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(mContext, ConfigurationManager.isTablet() ? TabletMainActivity.class : PhoneMainActivity.class)
                .putExtra("menuFragment", "downloadNotification");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.ic_menu_downloads)
                .setContentTitle(download.title)
                .setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        if (percent == 100) {
            // A completed bar also keeps this last update from Android's limit on frequent updates.
            builder.setContentText(mContext.getString(R.string.downloadnotification_done)).setProgress(100, 100, false)
                    .setAutoCancel(true);
        } else if (percent < 0) {
            builder.setContentText(mContext.getString(R.string.globals_failloadfile)).setAutoCancel(true);
        } else {
            builder.setContentText(mContext.getString(R.string.downloadnotification_progress)).setProgress(100, percent, false);
        }
        manager.notify(guid, NOTIFICATION_ID, builder.build());
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void deleteFiles(String guid) {
        FileUtils.deleteTempFilesForLearningObject(guid, mContext);
        FileUtils.deleteFile(FileUtils.getSecureZipFileForLearningObject(guid, mContext));
    }

    private File getSecureDirectory() {
        // The folder of the protected zips, as FileUtils names it.
        return FileUtils.getSecureZipFileForLearningObject("", mContext).getParentFile();
    }

    /**
     * Copies url into dest. With a guid, posts OnDownloadEvent as the percentage grows (up to 99: 100
     * is for the stored content); with a download, stops once it is cancelled.
     */
    private static void fetch(String url, File dest, String guid, Download download) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            for (Map.Entry<String, String> header : NetworkManager.getInstance().getAuthCookies().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            InputStream in = connection.getInputStream();
            long length = connection.getContentLength();
            dest.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                long total = 0;
                int percent = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (download != null && download.cancelled) {
                        throw new IOException("Download cancelled");
                    }
                    out.write(buffer, 0, read);
                    total += read;
                    int newPercent = length > 0 ? (int) Math.min(99, total * 100 / length) : 0;
                    if (guid != null && newPercent > percent) {
                        percent = newPercent;
                        getInstance().showNotification(guid, download, percent);
                        EventBus.getDefault().post(new OnDownloadEvent(guid, percent));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
