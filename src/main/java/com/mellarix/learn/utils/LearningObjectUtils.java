/*
 * Maps a learning object's runtime string (reading, url, audio, video, scorm or anything else) to
 * icons and to the player that opens it. It also formats the object's duration, languages and
 * download state for display. Runtime comparisons ignore case, so "Video" and "video" take the
 * same branch. Duration text comes from Utils, the download check from DataManager's download
 * records, and language names from string resources named after locale codes.
 */
package com.mellarix.learn.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LODownloaded;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.players.AbstractContentPlayer;
import com.mellarix.learn.players.AudioPlayer;
import com.mellarix.learn.players.ContentPlayer;
import com.mellarix.learn.players.PDFPlayer;
import com.mellarix.learn.players.ScormPlayerLauncher;
import com.mellarix.learn.players.video.VideoPlayer;
import com.mellarix.learn.ui.activities.BaseMainActivity;

import java.util.ArrayList;
import java.util.List;

public class LearningObjectUtils {

    public static int getActionButtonIcon(LearningObject learningObject) {
        int drawableId;

        // Reading and URL objects share the reading icon; every other runtime, including null,
        // gets the video icon.
        if ("reading".equalsIgnoreCase(learningObject.getRuntime()) || "url".equalsIgnoreCase(learningObject.getRuntime())) {
            drawableId = R.drawable.ic_training_type_reading;
        } else {
            drawableId = R.drawable.ic_training_type_video;
        }
        return drawableId;
    }

    public static int getTypeIcon(LearningObject learningObject) {
        int drawableId;

        if ("reading".equalsIgnoreCase(learningObject.getRuntime())) {
            drawableId = R.drawable.ic_read;
        } else if ("audio".equalsIgnoreCase(learningObject.getRuntime())) {
            drawableId = R.drawable.ic_headphone;
        } else if ("video".equalsIgnoreCase(learningObject.getRuntime())) {
            drawableId = R.drawable.ic_see;
        } else if ("scorm".equalsIgnoreCase(learningObject.getRuntime())) {
            // Scorm and unknown runtimes fall back to the same eye icon as video.
            drawableId = R.drawable.ic_see;
        } else {
            drawableId = R.drawable.ic_see;
        }
        return drawableId;
    }

    public static String getDuration(LearningObject learningObject) {
        // The duration is treated as seconds here, while getContentDuration passes the same value
        // to a formatter that reads it as minutes.
        return Utils.formatDurationToTime(learningObject.getDuration());
    }

    public static String getContentDuration(LearningObject learningObject) {
        return Utils.formatDurationToTimeForContent(learningObject.getDuration());
    }

    public static boolean isDownloadedLearningObject(LearningObject learningObject) {
        LODownloaded learningObjectDownloaded = DataManager.getInstance().getDownloadedLearningObject(learningObject.getGuid());

        // No record means the object was never downloaded, and a record that is not completed also
        // returns false, so a partial download counts as not downloaded.
        if (learningObjectDownloaded == null) {
            return false;
        }
        return learningObjectDownloaded.getIsCompleted();
    }

    public static List<String> getLanguages(Context context, LearningObject learningObject) {
        List<String> languages = new ArrayList<>();
        List<String> localeCodes = LearningObject.getLocaleCodes(learningObject);
        for (String locale : localeCodes) {
            // A locale such as "fr-FR" is looked up as the string resource fr_FR, because resource
            // names cannot contain hyphens; getIdentifier returns 0 when no such resource exists,
            // and the raw code is shown instead.
            int stringId = context.getResources().getIdentifier(locale.replace("-", "_"), "string", context.getPackageName());
            if (stringId == 0) {
                languages.add(locale);
            } else {
                languages.add(context.getResources().getString(stringId));
            }
        }
        return languages;
    }

    public static ContentPlayer getContentPlayerForLearningObject(BaseMainActivity activity, LearningObject learningObject, ViewGroup playerView, boolean setControllers) {
        AbstractContentPlayer player = null;

        // A null learning object yields a null player; otherwise any runtime not matched below,
        // url included, is opened with the SCORM launcher.
        if (learningObject != null) {
            final String runtime = learningObject.getRuntime();
            if ("reading".equalsIgnoreCase(runtime)) {
                // The PDF player takes no view and no controller flag; only the video and audio
                // players draw into playerView and receive setControllers.
                player = new PDFPlayer(activity, learningObject);
            } else if ("video".equalsIgnoreCase(runtime)) {
                player = new VideoPlayer(activity, playerView, learningObject, setControllers);
            } else if ("audio".equalsIgnoreCase(runtime)) {
                player = new AudioPlayer(activity, playerView, learningObject, setControllers);
            } else {
                player = new ScormPlayerLauncher(activity, learningObject);
            }
        }
        return player;
    }
}
