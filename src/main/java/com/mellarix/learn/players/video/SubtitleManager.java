/*
 * Downloads the subtitle files of one learning object into the external cache and posts
 * OnContentReadyToPlay with its uid once every download has ended. One shared instance holds the
 * expected download count and the result list. Each download call replaces both, and each Ion
 * completion adds one Subtitle, with a null file on failure, then compares the list size with the
 * count. On a match, a "no subtitle" entry is put first when the list is not empty.
 */
package com.mellarix.learn.players.video;

import android.content.Context;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.model.ContentURIs;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnContentReadyToPlay;
import com.mellarix.learn.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubtitleManager {
    private static final String SUBTITLE_FOLDER = "subtitles";
    private static final String SUBTITLE_EXTENSION = ".srt";


    private static SubtitleManager INSTANCE = null;
    private LearningObject mLearningObject;
    /**
     * Downloads started by the latest call, compared with the list size to detect completion.
     */
    private int mSubtitleNbr = 0;
    private List<Subtitle> mSubtitles = new ArrayList<Subtitle>();


    private SubtitleManager() {
    }

    public static SubtitleManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SubtitleManager();
        }
        return INSTANCE;
    }

    /**
     * Starts a new list and count first. Every non-null URI adds one to mSubtitleNbr and starts a
     * download into the cache folder.
     */
    public void downloadSubtitleForLearningObject(final Context context, final LearningObject learningObject) {
        mSubtitles = new ArrayList<Subtitle>();
        // Captured so callbacks can tell whether a later call or setSubtitles has replaced the
        // list.
        final List<Subtitle> subtitles = mSubtitles;
        mSubtitleNbr = 0;
        mLearningObject = learningObject;

        // Getting Content URIs of current learning object
        ContentURIs uris = LearningObject.getContentURIs(context, learningObject);
        Map<String, String> subtitleURIs = uris.getSubtitleURIs();

        if (subtitleURIs == null || subtitleURIs.isEmpty()) {
            // With no URIs both count and size are zero, so the event is posted at once with an
            // empty list.
            checkForAllSubtitles(learningObject.getUid());
        } else {

            // Downloading subtitles
            for (final String lang : subtitleURIs.keySet()) {
                final String uri = subtitleURIs.get(lang);
                if (uri != null) {
                    mSubtitleNbr++;
                    // Each language gets its own file, so "fr" is written to subtitles/fr.srt in
                    // the external cache.
                    Ion.with(context).load(uri).write(getSubtitleFileFromKey(context, lang))
                            .setCallback(new FutureCallback<File>() {
                                @Override
                                public void onCompleted(Exception e, File file) {
                                    // A download of an earlier call belongs to the list it replaced.
                                    if (subtitles != mSubtitles) {
                                        return;
                                    }
                                    if (e == null) {
                                        mSubtitles.add(new Subtitle(lang, getLocaleName(context, lang), file));
                                    } else {
                                        // Failures are still added so the count can be reached;
                                        // the null file makes hasError true.
                                        mSubtitles.add(new Subtitle(lang, getLocaleName(context, lang), null));
                                    }
                                    checkForAllSubtitles(learningObject.getUid());
                                }
                            });
                }
            }
        }
    }

    public void deleteSubtitleDirectory(Context context) {
        File directory = new File(context.getExternalCacheDir(), SUBTITLE_FOLDER);
        Utils.deleteFileRecursive(directory);
    }

    private File getSubtitleFileFromKey(Context context, String key) {
        File directory = new File(context.getExternalCacheDir(), SUBTITLE_FOLDER);
        if (!directory.exists()) {
            directory.mkdir();
        }
        return new File(directory, key + SUBTITLE_EXTENSION);
    }

    private void checkForAllSubtitles(int learningObjectUid) {
        // Example: two URIs give a count of two. The first completion leaves size one; the second
        // makes size two, so the placeholder is inserted at index 0 and the event is posted. The
        // list then holds three entries, so later checks no longer match.
        if (mSubtitleNbr == mSubtitles.size()) {
            if (mSubtitles.size() > 0) {
                mSubtitles.add(0, new Subtitle(null, MellarixApplication.getInstance().getString(R.string.almovieplayercontrols_nosubtitle), null));
            }
            EventBus.getDefault().post(new OnContentReadyToPlay(learningObjectUid));
        }
    }

    public static String getLocaleName(Context context, String localeCode) {
        // Dashes become underscores to form a string resource name, so "pt-BR" is looked up as
        // pt_BR; with no such resource the code itself is returned.
        int stringId = context.getResources().getIdentifier(localeCode.replace("-", "_"), "string", context.getPackageName());
        return stringId != 0 ? context.getString(stringId) : localeCode;
    }

    public List<Subtitle> getSubtitles() {
        return mSubtitles;
    }

    /**
     * Callbacks of downloads still running then drop their results, since they compare against the
     * list they captured.
     */
    public void setSubtitles(ArrayList<Subtitle> subtitles) {
        mSubtitles = subtitles;
    }

    public LearningObject getLearningObject() {
        return mLearningObject;
    }

    public void setLearningObject(LearningObject learningObject) {
        mLearningObject = learningObject;
    }

    public static class Subtitle {
        public String localeCode;
        public String localeName;
        public File file;

        public Subtitle(String localeCode, String localeName, File file) {
            this.localeCode = localeCode;
            this.localeName = localeName;
            this.file = file;
        }

        public String getLocaleCode() {
            return localeCode;
        }

        public String getLocaleName() {
            return localeName;
        }

        public File getFile() {
            return file;
        }

        /**
         * Also true for the "no subtitle" placeholder, whose file is null.
         */
        public boolean hasError() {
            return file == null;
        }

        @Override
        public String toString() {
            return localeName;
        }
    }
}
