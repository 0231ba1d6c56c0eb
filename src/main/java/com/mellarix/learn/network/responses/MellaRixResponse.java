package com.mellarix.learn.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Base of every web service answer, {"success":bool,"value":...}. Subclasses map "value".
 * success is a Boolean, so it is null when the key is missing.
 */
public class MellaRixResponse {

    @SerializedName("success")
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
