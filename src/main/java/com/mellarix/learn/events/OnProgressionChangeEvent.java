/*
 * Carries one integer progression value that is fixed at construction; no range check is applied
 * to it.
 */
package com.mellarix.learn.events;

public class OnProgressionChangeEvent {

    private int mProgression;

    public OnProgressionChangeEvent(int progression) {
        mProgression = progression;
    }

    public int getProgression() {
        return mProgression;
    }
}
