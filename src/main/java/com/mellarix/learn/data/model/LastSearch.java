package com.mellarix.learn.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A recent search of the user, stored locally only. uid is a number kept as text ("1", "2"...),
 * given by DataManager.insertSearchQuery.
 */
public class LastSearch extends RealmObject {

    /**
     * Names used in Realm queries. They must match the Java field names.
     */
    public final static String FIELD_UID = "uid";
    public final static String FIELD_DATE = "lastDate";

    @PrimaryKey
    private String uid;
    private String title;
    /**
     * "yyyy-MM-dd HH:mm:ss", so sorting on FIELD_DATE as text follows time order.
     */
    private String lastDate;

    public LastSearch() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }
}
