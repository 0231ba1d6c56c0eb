/*
 * Immutable event holding a learning object's integer uid rather than the object itself, so
 * receivers must look the object up.
 */
package com.mellarix.learn.events;

public class OnContentReadyToPlay {

    private final int mLearningObjectUid;

    public OnContentReadyToPlay(int learningObjectUid) {


        mLearningObjectUid = learningObjectUid;
    }

    public int getLearningObjectUid() {
        return mLearningObjectUid;
    }
}
