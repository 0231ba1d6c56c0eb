/*
 * A folder of a training session, stored in Realm and filled from JSON through Gson, where the
 * keys "id", "caption", "sortOrder", "contextId" and "parentId" map to the fields. A parent is
 * held two ways: as the integer parentFolderID read from JSON, and as the parentFolder object
 * link. The setters do not keep these two in step. The FIELD_ constants name fields for Realm
 * queries.
 */
package com.mellarix.learn.data.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * @class Folder
 * @overview Folder is a wrapper for a folder in training session
 *
 *      Supported operations:
 *         getters for properties
 *         setters for properties
 */
public class Folder extends RealmObject {

    /**
     * These strings must equal the Java field names, because Realm queries refer to fields by
     * name. Renaming a field without changing its constant breaks those queries at run time.
     */
    public final static String FIELD_UID = "uid";
    public final static String FIELD_PARENT_ID = "parentFolderID";
    public final static String FIELD_SORT_ORDER = "sortOrder";
    /**
     * uid is the Realm primary key, taken from the JSON key "id", so each Folder row has a
     * distinct uid.
     */
    @SerializedName("id")
    @PrimaryKey
    private int uid;
    @SerializedName("caption")
    private String title;
    @SerializedName("sortOrder")
    private int sortOrder;

    /**
     * trainingSession and parentFolder carry no SerializedName, so Gson would match them to JSON
     * keys with the same names as the fields.
     */
    private TrainingSession trainingSession;
    @SerializedName("contextId")
    private int contextId;
    /**
     * The JSON "parentId" fills only this integer. parentFolder stays unset until setParentFolder
     * is called.
     */
    @SerializedName("parentId")
    private int parentFolderID;
    private Folder parentFolder;

    public Folder() {
        super();
    }

    public int getContextId() {
        return contextId;
    }

    public void setContextId(int contextId) {
        this.contextId = contextId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Folder getParentFolder() {
        return parentFolder;
    }

    public void setParentFolder(Folder parentFolder) {
        this.parentFolder = parentFolder;
    }

    public TrainingSession getTrainingSession() {
        return trainingSession;
    }

    public void setTrainingSession(TrainingSession trainingSession) {
        this.trainingSession = trainingSession;
    }

    public int getParentFolderID() {
        return parentFolderID;
    }

    public void setParentFolderID(int parentFolderID) {
        this.parentFolderID = parentFolderID;
    }
}
