/*
 * Checks offline downloads of one learning object. Progress is reported as OnDownloadEvent, and a
 * finished download is kept on disk only as the secure zip. A cancel leaves no file and no
 * database record. Both tests log in, fetch learning object 101, start the download through
 * DownloadManager and poll until the files or events show the result. hasPlainCopy checks both
 * unprotected forms: the unpacked offline directory and the plain downloaded zip.
 */
package com.mellarix.learn.network;

import android.content.Context;

import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnDownloadCancelledEvent;
import com.mellarix.learn.events.OnDownloadEvent;
import com.mellarix.learn.utils.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Offline content: a download kept only in its protected form, and its cancel.
 */
public class DownloadManagerTest extends NetworkTestCase {

    /**
     * The guid of learning object 101 on the test server. Every file, event and record lookup here
     * uses it.
     */
    private static final String GUID = "LO-101";

    /**
     * Robolectric's application supplies the context that FileUtils needs to build file paths.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void downloadEndsCompletedAndProtected() {
        LearningObject lo = logInAndFetch(101);

        DownloadManager.getInstance().startDownload(lo);

        waitUntil("the download at 100", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                OnDownloadEvent event = recorder.last(OnDownloadEvent.class);
                // Waits for the newest download event to report 100, since earlier events carry
                // lower progress.
                return event != null && event.progress == 100;
            }
        });
        assertEquals(GUID, recorder.last(OnDownloadEvent.class).guid);
        // The record kept for the download must be marked completed.
        assertTrue(DataManager.getInstance().getDownloadedLearningObject(GUID).getIsCompleted());
        assertTrue(FileUtils.getSecureZipFileForLearningObject(GUID, mContext).isFile());
        // Neither the unpacked directory nor the plain zip may be left once the download has
        // ended.
        assertFalse(hasPlainCopy());
    }

    @Test
    public void cancelLeavesNothing() {
        LearningObject lo = logInAndFetch(101);
        DownloadManager.getInstance().startDownload(lo);
        // Waiting until some progress is reported makes the cancel below meet a download that is
        // under way.
        waitUntil("the content coming", new Callable<Boolean>() {
            @Override
            public Boolean call() { return recorder.last(OnDownloadEvent.class).progress > 0; }
        });

        DownloadManager.getInstance().cancelOrDeleteDownloadedContent(lo);

        // Until the download has ended, some file of it is on disk.
        waitUntil("nothing left on disk", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the secure zip and every plain form must be gone before the test goes on.
                return !FileUtils.getSecureZipFileForLearningObject(GUID, mContext).exists() && !hasPlainCopy();
            }
        });
        // The cancel is announced with the same guid.
        assertEquals(GUID, recorder.last(OnDownloadCancelledEvent.class).guid);
        // The download's database record is removed as well as its files.
        assertNull(DataManager.getInstance().getDownloadedLearningObject(GUID));
    }

    private boolean hasPlainCopy() {
        // True if either the unpacked directory or the plain downloaded zip exists.
        return DownloadManager.getInstance().getOfflineContentDirectory(GUID).exists()
                || FileUtils.getDownloadedZipFileForLearningObject(GUID, mContext).exists();
    }
}
