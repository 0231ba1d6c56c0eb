/*
 * Carries a list of LearningObject models from the JSON "value" key, exposed through getValue and
 * setValue.
 */
package com.mellarix.learn.network.responses;

import com.mellarix.learn.data.model.LearningObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LearningObjectsResponse extends MellaRixResponse {

    @SerializedName("value")
    private List<LearningObject> learningObjects;

    /**
     * Returns null until the list is set, since the field has no initial value.
     */
    public List<LearningObject> getValue() {
        return learningObjects;
    }

    public void setValue(List<LearningObject> learningObjects) {
        this.learningObjects = learningObjects;
    }
}
