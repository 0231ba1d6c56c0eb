/*
 * Result of a login attempt. Each constructor sets only one of its two fields and leaves the other
 * null.
 */
package com.mellarix.learn.events;

import com.mellarix.learn.network.responses.LoginResponse;

import retrofit.RetrofitError;

public class OnLoggedEvent {

    private RetrofitError mError;
    private LoginResponse mLoginResponse;

    /**
     * This failure constructor leaves getLoginResponse returning null, so receivers can test
     * getError to tell failure from success.
     */
    public OnLoggedEvent(RetrofitError error) {
        this.mError = error;
    }

    public OnLoggedEvent(LoginResponse loginResponse) {
        this.mLoginResponse = loginResponse;
    }

    public RetrofitError getError() {
        return mError;
    }

    public LoginResponse getLoginResponse() {
        return mLoginResponse;
    }
}
