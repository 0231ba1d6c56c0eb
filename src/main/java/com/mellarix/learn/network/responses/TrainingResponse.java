/*
 * Carries the list of Training models read from the JSON key matching the field name value.
 */
package com.mellarix.learn.network.responses;

import com.mellarix.learn.data.model.Training;

import java.util.ArrayList;
import java.util.List;

public class TrainingResponse extends MellaRixResponse {
    /**
     * Starts as an empty list, so a new instance returns an empty list rather than null.
     */
    private List<Training> value = new ArrayList<>();

    public List<Training> getTrainings() {
        return value;
    }

    public void setTrainings(List<Training> value) {
        this.value = value;
    }
}
