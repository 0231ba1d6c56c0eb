package com.mellarix.learn.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope for an authentication. The JSON "value" key holds the learner credentials and the URL of
 * the instance to log in to; it is absent when the code is unknown.
 */
public class AuthenticationResponse extends MellaRixResponse {

    @SerializedName("value")
    private Authentication value;

    public Authentication getValue() {
        return value;
    }

    public void setValue(Authentication value) {
        this.value = value;
    }

    public static class Authentication {

        @SerializedName("learnerLogin")
        private String learnerLogin;
        @SerializedName("password")
        private String password;
        @SerializedName("instanceUrl")
        private String instanceUrl;

        public String getLearnerLogin() {
            return learnerLogin;
        }

        public String getPassword() {
            return password;
        }

        public String getInstanceUrl() {
            return instanceUrl;
        }
    }
}
