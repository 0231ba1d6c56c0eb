/*
 * Carries the clicked Training in a public, non-final shared field.
 */
package com.mellarix.learn.events;

import com.mellarix.learn.data.model.Training;

public class OnTrainingClickEvent {
    public Training training;

    public OnTrainingClickEvent(Training training) {
        this.training = training;
    }
}
