/*
 * Carries one LearningObject that Gson reads from the JSON "value" key, using whatever adapter is
 * registered for LearningObject, such as LearningObjectDeserializer.
 */
package com.mellarix.learn.network.responses;

import com.mellarix.learn.data.model.LearningObject;
import com.google.gson.annotations.SerializedName;

public class LearningObjectResponse extends MellaRixResponse {

    @SerializedName("value")
    private LearningObject learningObject;

    public LearningObject getLearningObject() {
        return learningObject;
    }

    public void setLearningObject(LearningObject learningObject) {
        this.learningObject = learningObject;
    }
}
