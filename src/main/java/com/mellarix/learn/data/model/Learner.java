package com.mellarix.learn.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The connected learner's profile. Gson fills it from the JSON keys login, firstname, lastname,
 * email, pictureUrl, bigPictureUrl and lastAccessDate; login is the primary key and must not be
 * null.
 */
public class Learner extends RealmObject {

    @PrimaryKey
    private String login;
    private String firstname;
    private String lastname;
    private String email;
    private String pictureUrl;
    private String bigPictureUrl;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String lastAccessDate;

    public Learner() {
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getBigPictureUrl() {
        return bigPictureUrl;
    }

    public void setBigPictureUrl(String bigPictureUrl) {
        this.bigPictureUrl = bigPictureUrl;
    }

    public String getLastAccessDate() {
        return lastAccessDate;
    }

    public void setLastAccessDate(String lastAccessDate) {
        this.lastAccessDate = lastAccessDate;
    }

    /**
     * "first last"; a null part is left out, so a learner without names gives "".
     */
    public static String getFullName(Learner learner) {
        String firstname = learner.getFirstname() != null ? learner.getFirstname() : "";
        String lastname = learner.getLastname() != null ? learner.getLastname() : "";
        return (firstname + " " + lastname).trim();
    }
}
