/*
 * Declares the instance's REST endpoints as a Retrofit interface: each method becomes an HTTP GET
 * or a form-encoded POST. @Path values are filled into the URL, @Query values are appended to it,
 * and @Field values are sent in the request body. Listing calls page with offset and limit.
 * Learning objects are addressed by a numeric id, while sessions and discussions use string guids
 * or ids. Login and every read except getLearningObjectSync are asynchronous, while the updates to
 * learning objects, discussions, comments and tracking block and return their response.
 */
package com.mellarix.learn.network.services;

import com.mellarix.learn.network.responses.CommentResponse;
import com.mellarix.learn.network.responses.CreateDiscussionResponse;
import com.mellarix.learn.network.responses.DiscussionResponse;
import com.mellarix.learn.network.responses.DownloadResponse;
import com.mellarix.learn.network.responses.LearningObjectResponse;
import com.mellarix.learn.network.responses.LearningObjectsResponse;
import com.mellarix.learn.network.responses.LoginResponse;
import com.mellarix.learn.network.responses.PathSessionFolderResponse;
import com.mellarix.learn.network.responses.ProfileResponse;
import com.mellarix.learn.network.responses.TrackingResponse;
import com.mellarix.learn.network.responses.TrainingResponse;
import com.mellarix.learn.network.responses.TrainingSessionsResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Web services of the instance. Methods taking a Callback run asynchronously and call back on the
 * main thread; the others block and throw RetrofitError, so they are only called from jobs.
 * Arguments that may be null are query or form fields, which Retrofit leaves out when null.
 */
public interface MellarixService {

    /**
     * Form encoding puts the login, password and device id in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/api/login")
    void login(@Field("login") String login, @Field("password") String password,
               @Field("deviceId") String deviceId, Callback<LoginResponse> callback);

    @GET("/api/profile")
    void getProfile(@Query("login") String login, Callback<ProfileResponse> callback);

    /**
     * offset and limit are primitive ints, so they are always sent; only filter can be left out.
     */
    @GET("/api/trainings")
    void getTrainings(@Query("offset") int offset, @Query("limit") int limit,
                      @Query("filter") String filter, Callback<TrainingResponse> callback);

    /**
     * @param modalities comma-separated modalities, e.g. "blended,distanciel"
     */
    @GET("/api/trainingSessions")
    void getTrainingSessions(@Query("offset") int offset, @Query("limit") int limit,
                             @Query("modalities") String modalities, @Query("filter") String filter,
                             Callback<TrainingSessionsResponse> callback);

    /**
     * Same endpoint as getLearningObjectsOfType: this variant sends all (a Boolean, so it can be
     * left out) and no type, while the other sends type and no all.
     */
    @GET("/api/learningObjects")
    void getLearningObjects(@Query("sessionGuid") String sessionGuid, @Query("sort") String sort,
                            @Query("filter") String filter, @Query("all") Boolean all,
                            @Query("offset") int offset, @Query("limit") int limit,
                            Callback<LearningObjectsResponse> callback);

    /**
     * Differs from getLearningObjects only by sending a type instead of all; the parameter order
     * differs too.
     */
    @GET("/api/learningObjects")
    void getLearningObjectsOfType(@Query("sessionGuid") String sessionGuid, @Query("sort") String sort,
                                  @Query("filter") String filter, @Query("offset") int offset,
                                  @Query("limit") int limit, @Query("type") String type,
                                  Callback<LearningObjectsResponse> callback);

    /**
     * Here all is a primitive boolean, so unlike in getLearningObjects it is always sent as true
     * or false.
     */
    @GET("/api/learningObjects/search")
    void searchForLearningObjects(@Query("query") String query, @Query("all") boolean all,
                                  @Query("offset") int offset, @Query("limit") int limit,
                                  @Query("duration") String duration, @Query("types") String types,
                                  Callback<LearningObjectsResponse> callback);

    @GET("/api/learningObjects/{id}")
    void getLearningObject(@Path("id") int id, @Query("locale") String locale,
                           Callback<LearningObjectResponse> callback);

    /**
     * Same request as getLearningObject, but blocking: the response is returned directly and a
     * failure is thrown as a RetrofitError.
     */
    @GET("/api/learningObjects/{id}")
    LearningObjectResponse getLearningObjectSync(@Path("id") int id, @Query("locale") String locale);

    /**
     * The object's id goes in the loId query parameter here, not in the path as in the other
     * learning-object calls.
     */
    @GET("/api/learningObjects/linked")
    void getLinkedContentForLearningObject(@Query("loId") int loId, @Query("offset") int offset,
                                           @Query("limit") int limit,
                                           Callback<LearningObjectsResponse> callback);

    /**
     * Answers with a DownloadResponse rather than the content itself.
     */
    @GET("/api/learningObjects/{id}/download")
    void getLearningObjectDownloadUrl(@Path("id") int id, Callback<DownloadResponse> callback);

    /**
     * Only the non-null one of rate and isFavourite is sent.
     */
    @FormUrlEncoded
    @POST("/api/learningObjects/{id}")
    LearningObjectResponse updateLearningObject(@Path("id") int id, @Field("rate") Integer rate,
                                                @Field("isFavourite") Boolean isFavourite);

    /**
     * The session guid fills the {guid} segment of the path.
     */
    @GET("/api/trainingSessions/{guid}/folders")
    void getPathSessionFolders(@Path("guid") String sessionGuid, Callback<PathSessionFolderResponse> callback);

    /**
     * Paged like the other listings, with context and contextGuid sent alongside.
     */
    @GET("/api/discussions")
    void getDiscussions(@Query("context") String context, @Query("contextGuid") String contextGuid,
                        @Query("offset") int offset, @Query("limit") int limit,
                        @Query("registrationGuid") String registrationGuid,
                        Callback<DiscussionResponse> callback);

    /**
     * Blocking form POST: the context, the title and the comment all go in one request body.
     */
    @FormUrlEncoded
    @POST("/api/discussions")
    CreateDiscussionResponse addDiscussion(@Field("contextGuid") String contextGuid,
                                           @Field("context") String context,
                                           @Field("title") String title,
                                           @Field("comment") String comment,
                                           @Field("registrationGuid") String registrationGuid);

    /**
     * The discussion id is a String path segment, while learning objects use int ids.
     */
    @FormUrlEncoded
    @POST("/api/discussions/{id}/comments")
    CommentResponse addComment(@Path("id") String discussionId, @Field("comment") String comment);

    /**
     * Each map entry becomes one form field, so the caller's map alone decides which tracking
     * values are sent.
     */
    @FormUrlEncoded
    @POST("/api/tracking")
    TrackingResponse trackContent(@FieldMap Map<String, Object> params);
}
