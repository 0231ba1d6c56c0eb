/*
 * Carries the related LearningObject that was clicked in a public, non-final field that every
 * receiver shares.
 */
package com.mellarix.learn.events;

import com.mellarix.learn.data.model.LearningObject;

public class OnRelatedLearningObjectClickEvent {

    public LearningObject learningObject;

    public OnRelatedLearningObjectClickEvent(LearningObject learningObject) {
        this.learningObject = learningObject;
    }
}
