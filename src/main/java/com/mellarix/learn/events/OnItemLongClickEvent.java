/*
 * Immutable wrapper around the LearningObject that was long-clicked. The final field and
 * getter-only access keep receivers from swapping the reference.
 */
package com.mellarix.learn.events;

import com.mellarix.learn.data.model.LearningObject;

public class OnItemLongClickEvent {

    private final LearningObject mLearningObject;

    public OnItemLongClickEvent(LearningObject learningObject) {
        mLearningObject = learningObject;
    }

    public LearningObject getLearningObject() {
        return mLearningObject;
    }
}
