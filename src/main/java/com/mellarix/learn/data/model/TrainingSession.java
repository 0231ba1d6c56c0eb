/*
 * Realm model of one training session, filled by Gson from the session JSON and stored with uid as
 * its key. It refers to its training twice: by the raw trainingId text from the JSON, and by the
 * training link, which holds a value only after that id has been resolved.
 */
package com.mellarix.learn.data.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A session of a training. Gson maps the JSON key guid to uid (the primary key) and trainingGuid
 * to trainingId; folders, learningObjects and the training link are filled locally by DataManager.
 */
public class TrainingSession extends RealmObject {

    private String description;
    /**
     * Both dates are kept as text, "yyyy-MM-dd HH:mm:ss".
     */
    private String endDate;
    /**
     * Percentage, 0 to 100.
     */
    private int progress;
    private String startDate;
    private String title;
    /**
     * In seconds.
     */
    private int totalTimeSpent;
    /**
     * The Java field name, not the JSON key, is the Realm column name, so queries on this key use
     * "uid" while Gson reads "guid".
     */
    @PrimaryKey
    @SerializedName("guid")
    private String uid;
    private String welcomeText;
    private RealmList<Folder> folders;
    private RealmList<LearningObject> learningObjects;
    private Training training;
    /**
     * Uid of the training; DataManager.saveTrainingSessions resolves it into training.
     */
    @SerializedName("trainingGuid")
    private String trainingId;

    /**
     * Realm needs this public no-argument constructor to create managed instances.
     */
    public TrainingSession() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * setProgress stores any int as given, so keeping the value within 0 to 100 is up to the
     * caller.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * For example, 3725 means 1 h 2 min 5 s.
     */
    public int getTotalTimeSpent() {
        return totalTimeSpent;
    }

    public void setTotalTimeSpent(int totalTimeSpent) {
        this.totalTimeSpent = totalTimeSpent;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWelcomeText() {
        return welcomeText;
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }

    public RealmList<Folder> getFolders() {
        return folders;
    }

    public void setFolders(RealmList<Folder> folders) {
        this.folders = folders;
    }

    public RealmList<LearningObject> getLearningObjects() {
        return learningObjects;
    }

    public void setLearningObjects(RealmList<LearningObject> learningObjects) {
        this.learningObjects = learningObjects;
    }

    public Training getTraining() {
        return training;
    }

    public void setTraining(Training training) {
        this.training = training;
    }

    public String getTrainingId() {
        return trainingId;
    }

    public void setTrainingId(String trainingId) {
        this.trainingId = trainingId;
    }
}
