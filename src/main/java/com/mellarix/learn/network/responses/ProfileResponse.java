/*
 * Carries the Learner profile that Gson reads from the JSON "value" key, exposed through getValue
 * and setValue.
 */
package com.mellarix.learn.network.responses;

import com.mellarix.learn.data.model.Learner;
import com.google.gson.annotations.SerializedName;

public class ProfileResponse extends MellaRixResponse {

    @SerializedName("value")
    private Learner learner;

    public Learner getValue() {
        return learner;
    }

    public void setValue(Learner learner) {
        this.learner = learner;
    }
}
