/*
 * Immutable event that names an updated learning object by its string guid, unlike the integer uid
 * used by the learning-object update event.
 */
package com.mellarix.learn.events;

public class OnLinkedObjectUpdatedEvent {

    private final String mLearningObjectGuid;

    public OnLinkedObjectUpdatedEvent(String learningObjectGuid) {
        mLearningObjectGuid = learningObjectGuid;
    }

    public String getLearningObjectGuid() {
        return mLearningObjectGuid;
    }
}
