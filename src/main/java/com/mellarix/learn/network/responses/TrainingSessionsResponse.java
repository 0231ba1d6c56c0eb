/*
 * Carries the list of TrainingSession models read from the JSON key matching the field name value.
 */
package com.mellarix.learn.network.responses;

import com.mellarix.learn.data.model.TrainingSession;

import java.util.ArrayList;
import java.util.List;

public class TrainingSessionsResponse extends MellaRixResponse {
    /**
     * Starts as an empty list; setTrainingSessions swaps in the given reference without copying
     * it.
     */
    private List<TrainingSession> value = new ArrayList<>();

    public List<TrainingSession> getTrainingSessions() {
        return value;
    }

    public void setTrainingSessions(List<TrainingSession> value) {
        this.value = value;
    }
}
