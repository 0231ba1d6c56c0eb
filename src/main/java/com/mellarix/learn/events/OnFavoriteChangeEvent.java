/*
 * Carries the LearningObject whose favorite state changed in a public, non-final shared field.
 */
package com.mellarix.learn.events;

import com.mellarix.learn.data.model.LearningObject;

public class OnFavoriteChangeEvent {

    public LearningObject learningObject;

    public OnFavoriteChangeEvent(LearningObject learningObject) {
        this.learningObject = learningObject;
    }
}
