/*
 * Realm-persisted training, filled from JSON through Gson and stored as one row keyed by its
 * string uid. Gson annotations map three JSON keys, description, normalPictureUrl and guid, onto
 * differently named fields. The learning objects and training sessions are held in RealmLists, so
 * Realm stores them as linked rows of their own types rather than inside this row. Modality is a
 * free string, expected to be one of the constants declared at the top of the class.
 */
package com.mellarix.learn.data.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Training extends RealmObject {

    /**
     * Values are compared as exact lowercase strings. The setter accepts any string, so a value
     * outside this set is still saved.
     */
    public final static String MODALITY_BLENDED = "blended";
    public final static String MODALITY_CAMPUS = "campus";
    public final static String MODALITY_DISTANCIEL = "distanciel";
    public final static String MODALITY_KC = "kc";
    public final static String MODALITY_LEARNING_CHANNEL = "learning_channel";
    /**
     * Java field name of the primary key, used when building Realm queries by field name. Queries
     * use the Java name uid, not the JSON key guid.
     */
    public final static String FIELD_UID = "uid";

    private String code;
    /**
     * JSON "description" lands here; a field named description would not be filled by Gson without
     * this mapping.
     */
    @SerializedName("description")
    private String descriptionTraining;
    private boolean discussionEnabled;
    /**
     * This list is null on an unmanaged object until it is set or filled, so callers must check
     * for null before iterating.
     */
    private RealmList<LearningObject> learningObjects;
    private String locale;
    //modality is a String. Predefined values are stored above
    private String modality;
    @SerializedName("normalPictureUrl")
    private String pictureUrl;
    private String title;
    private RealmList<TrainingSession> trainingSessions;
    /**
     * The key is read from JSON "guid". Importing a training whose guid matches a stored row can
     * update that row instead of adding a second one.
     */
    @PrimaryKey
    @SerializedName("guid")
    private String uid;
    private String welcomeText;

    /**
     * Realm needs this public no-argument constructor to create managed instances.
     */
    public Training() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescriptionTraining() {
        return descriptionTraining;
    }

    public void setDescriptionTraining(String descriptionTraining) {
        this.descriptionTraining = descriptionTraining;
    }

    public boolean getDiscussionEnabled() {
        return discussionEnabled;
    }

    public void setDiscussionEnabled(boolean discussionEnabled) {
        this.discussionEnabled = discussionEnabled;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWelcomeText() {
        return welcomeText;
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public RealmList<LearningObject> getLearningObjects() {
        return learningObjects;
    }

    public void setLearningObjects(RealmList<LearningObject> learningObjects) {
        this.learningObjects = learningObjects;
    }

    public RealmList<TrainingSession> getTrainingSessions() {
        return trainingSessions;
    }

    public void setTrainingSessions(RealmList<TrainingSession> trainingSessions) {
        this.trainingSessions = trainingSessions;
    }
}
