/*
 * Wraps one LearningObject in a public, non-final field, so every receiver shares the reference
 * and any receiver can reassign it.
 */
package com.mellarix.learn.events;

import com.mellarix.learn.data.model.LearningObject;

public class OnContentPlayAvailableEvent {

    public LearningObject learningObject;

    public OnContentPlayAvailableEvent(LearningObject learningObject) {
        this.learningObject = learningObject;
    }
}
