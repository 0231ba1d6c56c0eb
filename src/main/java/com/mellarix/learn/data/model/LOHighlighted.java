package com.mellarix.learn.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * @class LOHighlighted
 * @overview LOHighlighted is used for saving (in database) returned list of highlighted learning objects from server
 *
 *      Supported operations:
 *         -
 */
public class LOHighlighted extends RealmObject {

    private String sessionGuid;
    /**
     * uid is the primary key, so there is one highlighted row per uid. sessionGuid is stored
     * alongside it.
     */
    @PrimaryKey
    private int uid;
    private LearningObject learningObject;

    public LOHighlighted() {
        super();
    }

    public String getSessionGuid() {
        return sessionGuid;
    }

    public void setSessionGuid(String sessionGuid) {
        this.sessionGuid = sessionGuid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public LearningObject getLearningObject() {
        return learningObject;
    }

    public void setLearningObject(LearningObject learningObject) {
        this.learningObject = learningObject;
    }
}
