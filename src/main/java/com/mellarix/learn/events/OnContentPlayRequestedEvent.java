/*
 * Carries the LearningObject whose playback was requested in a public, non-final field that every
 * receiver shares.
 */
package com.mellarix.learn.events;

import com.mellarix.learn.data.model.LearningObject;

public class OnContentPlayRequestedEvent {
    public LearningObject learningObject;

    public OnContentPlayRequestedEvent(LearningObject learningObject) {
        this.learningObject = learningObject;
    }
}
