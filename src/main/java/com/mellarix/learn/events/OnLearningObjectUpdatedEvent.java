/*
 * Carries an optional integer uid of an updated learning object.
 */
package com.mellarix.learn.events;

public class OnLearningObjectUpdatedEvent {
    private int mLearningObjectUid;

    /**
     * This constructor leaves the uid at 0, which receivers cannot tell apart from a real uid of
     * 0.
     */
    public OnLearningObjectUpdatedEvent() { }

    public OnLearningObjectUpdatedEvent(int learningObjectUid) {
        mLearningObjectUid = learningObjectUid;
    }

    public int getLearningObjectUid() {
        return mLearningObjectUid;
    }
}
