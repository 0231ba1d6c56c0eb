package com.mellarix.learn.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A comment of a discussion. Gson fills it from the JSON keys uid, comment, date and author; the
 * int uid is the primary key.
 */
public class Comment extends RealmObject {

    /**
     * Names used in Realm queries. They must match the Java field names.
     */
    public final static String FIELD_UID = "uid";
    public final static String FIELD_DATE = "date";

    @PrimaryKey
    private int uid;
    private String comment;
    /**
     * Stored as text, "yyyy-MM-dd HH:mm:ss", so sorting on FIELD_DATE follows time order.
     */
    private String date;
    private Author author;

    public Comment() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }
}
