/*
 * Reports a training-session count from a web-service load. The count is set at construction, but
 * a public setter lets it change afterward.
 */
package com.mellarix.learn.events;

public class OnTrainingSessionsWebserviceLoadedEvent {

    private int trainingSessionNumber;

    public OnTrainingSessionsWebserviceLoadedEvent(int trainingSessionNumber) {
        this.trainingSessionNumber = trainingSessionNumber;
    }

    public int getTrainingSessionNumber() {
        return trainingSessionNumber;
    }

    /**
     * Any holder of the event can overwrite the count, so receivers that handle it later may see a
     * different value.
     */
    public void setTrainingSessionNumber(int trainingSessionNumber) {
        this.trainingSessionNumber = trainingSessionNumber;
    }
}
