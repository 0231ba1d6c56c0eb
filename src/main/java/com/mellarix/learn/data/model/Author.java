package com.mellarix.learn.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Author of a discussion comment, built by AuthorDeserializer (uid from the JSON login, else
 * name). The String uid is the primary key.
 */
public class Author extends RealmObject {

    private String firstname;
    private String lastname;
    private String pictureURL;
    @PrimaryKey
    private String uid;

    public Author() {
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
