package com.mellarix.learn.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * @class LOLinked
 * @overview LOLinked is used for saving a LO linked to another LO
 *
 *      Supported operations:
 *         getters for properties
 *         setters for properties
 */
public class LOLinked extends RealmObject {

    /**
     * Query name for learningObjectID. It must match the Java field name.
     */
    public final static String FIELD_LEARNING_OBJECT_ID = "learningObjectID";

    /**
     * Only uid is unique. Several rows may share one learningObjectID, one row for each object
     * linked to it.
     */
    @PrimaryKey
    private String uid;
    /*
    * Learning object to which the linked learning object is linked
    */
    private int learningObjectID;
    /**
     * Realm link to the stored LearningObject, not a copy of its values.
     */
    private LearningObject linkedLearningObject;

    public LearningObject getLinkedLearningObject() {
        return linkedLearningObject;
    }

    public void setLinkedLearningObject(LearningObject linkedLearningObject) {
        this.linkedLearningObject = linkedLearningObject;
    }

    public int getLearningObjectID() {
        return learningObjectID;
    }

    public void setLearningObjectID(int learningObjectID) {
        this.learningObjectID = learningObjectID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
