/*
 * A Realm record that marks a learning object as downloaded. It is keyed by a string uid and holds
 * a link to the object, the download date kept as text, and a completion flag.
 */
package com.mellarix.learn.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LODownloaded extends RealmObject {

    public final static String FIELD_UID = "uid";
    /**
     * The date is stored as a String, so a Realm sort on this field orders the values as text, not
     * as dates.
     */
    public final static String FIELD_DOWNLOADED_DATE = "downloadedDate";

    @PrimaryKey
    private String uid;
    private LearningObject learningObject;
    private String downloadedDate;
    /**
     * The getter for this flag is named getIsCompleted, in the same style as the boolean getters
     * of LearningObject.
     */
    private boolean isCompleted;

    public LODownloaded() {
        super();
    }

    public String getDownloadedDate() {
        return downloadedDate;
    }

    public void setDownloadedDate(String downloadedDate) {
        this.downloadedDate = downloadedDate;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public LearningObject getLearningObject() {
        return learningObject;
    }

    public void setLearningObject(LearningObject learningObject) {
        this.learningObject = learningObject;
    }
}
