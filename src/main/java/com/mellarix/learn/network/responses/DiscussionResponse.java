/*
 * Carries a list of Discussion models that Gson reads from the JSON "value" key into a Realm
 * RealmList rather than a plain List.
 */
package com.mellarix.learn.network.responses;

import com.mellarix.learn.data.model.Discussion;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

public class DiscussionResponse extends MellaRixResponse {

    @SerializedName("value")
    private RealmList<Discussion> discussions;

    public RealmList<Discussion> getDiscussions() {
        return discussions;
    }

    /**
     * Keeps the passed list reference as is; it is not copied.
     */
    public void setDiscussions(RealmList<Discussion> discussions) {
        this.discussions = discussions;
    }
}
