package com.mellarix.learn.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope for a login. The JSON "value" key holds the instance branding: the logo URL and the
 * main colour as hexadecimal without '#', e.g. "009ee3".
 */
public class LoginResponse extends MellaRixResponse {

    @SerializedName("value")
    private Login value;

    public Login getValue() {
        return value;
    }

    public void setValue(Login value) {
        this.value = value;
    }

    public static class Login {

        @SerializedName("logoUrl")
        private String logoUrl;
        @SerializedName("mainColor")
        private String mainColor;

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getMainColor() {
            return mainColor;
        }
    }
}
