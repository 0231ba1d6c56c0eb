/*
 * Realm-persisted tracking record that refers to a learning object by its string ID and holds two
 * time values kept as strings, a progression value, session and total time counters and a
 * registration identifier. It is a plain bean: Realm builds and fills it through the public
 * no-argument constructor and the getters and setters, and rows are keyed by the integer uid.
 */
package com.mellarix.learn.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Tracking extends RealmObject {

    /**
     * Times are stored as raw strings with no parsing or format check here, so every writer and
     * reader must agree on one format.
     */
    private String completionTime;
    private String firstLaunchTime;
    /**
     * The learning object is referenced by a string ID rather than a Realm link, so nothing here
     * checks that it exists.
     */
    private String learningObjectID;
    private int progression;
    private String registrationGuid;
    private int sessionTimeSpent;
    private int totalTimeSpent;
    /**
     * An int key defaults to 0, so two records saved without calling setUid share the key 0. An
     * insert-or-update then overwrites one with the other, and a plain create of the second fails.
     */
    @PrimaryKey
    private int uid;

    /**
     * Realm needs a public no-argument constructor to create its managed instances.
     */
    public Tracking() {
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    public String getFirstLaunchTime() {
        return firstLaunchTime;
    }

    public void setFirstLaunchTime(String firstLaunchTime) {
        this.firstLaunchTime = firstLaunchTime;
    }

    public String getLearningObjectID() {
        return learningObjectID;
    }

    public void setLearningObjectID(String learningObjectID) {
        this.learningObjectID = learningObjectID;
    }

    public int getProgression() {
        return progression;
    }

    public void setProgression(int progression) {
        this.progression = progression;
    }

    public String getRegistrationGuid() {
        return registrationGuid;
    }

    public void setRegistrationGuid(String registrationGuid) {
        this.registrationGuid = registrationGuid;
    }

    public int getSessionTimeSpent() {
        return sessionTimeSpent;
    }

    public void setSessionTimeSpent(int sessionTimeSpent) {
        this.sessionTimeSpent = sessionTimeSpent;
    }

    public int getTotalTimeSpent() {
        return totalTimeSpent;
    }

    public void setTotalTimeSpent(int totalTimeSpent) {
        this.totalTimeSpent = totalTimeSpent;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
