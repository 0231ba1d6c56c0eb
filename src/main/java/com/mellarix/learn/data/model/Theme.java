package com.mellarix.learn.data.model;

import io.realm.RealmObject;

/**
 * Theme of a learning object, built by LearningObjectDeserializer. It has no primary key (the name
 * may be null), so every save stores a new row.
 */
public class Theme extends RealmObject {

    private String name;

    public Theme() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
