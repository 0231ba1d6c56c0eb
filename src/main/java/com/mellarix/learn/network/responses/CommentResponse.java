package com.mellarix.learn.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope for adding a comment. The JSON "value" key holds an object whose newPostId gives the id
 * of the created comment.
 */
public class CommentResponse extends MellaRixResponse {

    @SerializedName("value")
    private PostId value;

    public PostId getValue() {
        return value;
    }

    public void setValue(PostId value) {
        this.value = value;
    }

    public static class PostId {
        int newPostId;

        public int getNewPostId() {
            return newPostId;
        }
    }
}
