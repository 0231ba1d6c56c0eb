package com.mellarix.learn.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A discussion about a training session or a learning object. Gson fills it from the JSON keys
 * uid, title, date, context, contextGuid, followed, contributed and comments; pending is local
 * only and marks a discussion created offline that is not sent yet.
 */
public class Discussion extends RealmObject {

    /**
     * Values of context, as sent to the server.
     */
    public final static String CONTEXT_LEARNING_OBJECT = "learningObject";
    public final static String CONTEXT_TRAINING_SESSION = "trainingSession";
    /**
     * Names used in Realm queries. FIELD_UID names the column holding the guid of the discussed
     * object (contextGuid), not the int uid of the discussion.
     */
    public final static String FIELD_UID = "contextGuid";
    public final static String FIELD_DATE = "date";
    public final static String FIELD_CONTEXT = "context";

    private String context;
    private String contextGuid;
    private boolean contributed;
    private String date;
    private boolean followed;
    private String title;
    @PrimaryKey
    private int uid;
    private RealmList<Comment> comments;
    private boolean pending;

    public Discussion() {
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getContextGuid() {
        return contextGuid;
    }

    public void setContextGuid(String contextGuid) {
        this.contextGuid = contextGuid;
    }

    public boolean getContributed() {
        return contributed;
    }

    public void setContributed(boolean contributed) {
        this.contributed = contributed;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean getFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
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

    public RealmList<Comment> getComments() {
        return comments;
    }

    public void setComments(RealmList<Comment> comments) {
        this.comments = comments;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
