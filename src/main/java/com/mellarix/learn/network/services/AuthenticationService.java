package com.mellarix.learn.network.services;

import com.mellarix.learn.network.responses.AuthenticationResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Authentication service: turns an access code into a learner login, password and instance URL.
 */
public interface AuthenticationService {

    @FormUrlEncoded
    @POST("/authenticate")
    void authenticate(@Field("token") String token, Callback<AuthenticationResponse> callback);
}
