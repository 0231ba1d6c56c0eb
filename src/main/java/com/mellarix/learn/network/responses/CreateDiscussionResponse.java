/*
 * Holds the id of a topic created by a discussion request; Gson fills value from the JSON "value"
 * key.
 */
package com.mellarix.learn.network.responses;

import com.google.gson.annotations.SerializedName;

public class CreateDiscussionResponse extends MellaRixResponse {

    @SerializedName("value")
    private TopicId value;

    public TopicId getValue() {
        return value;
    }

    public void setValue(TopicId value) {
        this.value = value;
    }

    public class TopicId {
        /**
         * No annotation, so Gson matches this key by field name under the naming policy in use.
         */
        int newTopicId;

        public int getNewTopicId() {
            return newTopicId;
        }
    }
}
