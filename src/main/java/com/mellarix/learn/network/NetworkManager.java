/*
 * Builds and holds the Retrofit clients for the per-instance API and for the authentication
 * endpoint, shares one cookie store between them, and wraps the API calls the app makes. Each
 * request on either adapter passes through an interceptor that copies the stored cookies for that
 * endpoint into Cookie headers, and instance-API errors pass through a handler that starts a new
 * login on HTTP 401. Most load methods are asynchronous: their callbacks write results through
 * DataManager and then post an EventBus event so listeners can refresh, while rating, favorite,
 * comment and tracking writes are queued as jobs. The instance service can only be built once
 * UserManager reports an authenticated user, and reset drops it so the next call rebuilds it from
 * the current instance URL.
 */
package com.mellarix.learn.network;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.Author;
import com.mellarix.learn.data.model.Comment;
import com.mellarix.learn.data.model.Discussion;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.events.OnContentPlayAvailableEvent;
import com.mellarix.learn.events.OnDiscussionLoadedEvent;
import com.mellarix.learn.events.OnLearningObjectUpdatedEvent;
import com.mellarix.learn.events.OnLinkedObjectUpdatedEvent;
import com.mellarix.learn.events.OnLoggedEvent;
import com.mellarix.learn.events.OnShowReconnectionPopup;
import com.mellarix.learn.events.OnWebserviceLoadedEvent;
import com.mellarix.learn.network.actions.AddCommentAction;
import com.mellarix.learn.network.actions.FavoriteAction;
import com.mellarix.learn.network.actions.RateAction;
import com.mellarix.learn.network.actions.SendPendingDiscussionsAction;
import com.mellarix.learn.network.actions.TrackContentAction;
import com.mellarix.learn.network.responses.CommentResponse;
import com.mellarix.learn.network.responses.DiscussionResponse;
import com.mellarix.learn.network.responses.DownloadResponse;
import com.mellarix.learn.network.responses.LearningObjectResponse;
import com.mellarix.learn.network.responses.LearningObjectsResponse;
import com.mellarix.learn.network.responses.LoginResponse;
import com.mellarix.learn.network.responses.PathSessionFolderResponse;
import com.mellarix.learn.network.serializers.AuthorDeserializer;
import com.mellarix.learn.network.serializers.LearningObjectDeserializer;
import com.mellarix.learn.network.services.AuthenticationService;
import com.mellarix.learn.network.services.MellarixService;
import com.mellarix.learn.utils.CKLog;
import com.mellarix.learn.utils.UserManager;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmObject;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Retrofit Network and cookie manager
 */
public class NetworkManager {

    private static final String TAG = "NetworkManager";

    /**
     * Name of the session cookie that getAuthCookies looks for; only the first stored cookie with
     * this name is returned.
     */
    private static final String EASYQUIZZ_COOKIE_NAME = "EasyquizzServerSID";
    /**
     * Endpoint of the authentication adapter, read once when the class loads; the
     * mellarix.auth.url system property overrides the built-in default.
     */
    private static final String AUTHENTICATION_BASE_URL = System.getProperty("mellarix.auth.url", "https://auth.example");

    /**
     * Used for both the read and the connect timeout of the instance client only; the
     * authentication adapter is built without a client of its own here.
     */
    private static final long TIMEOUT_MINUTES = 3;

    public static final int FAKE_WS_NUMBER = 30;
    public static final int LOADING_WS_NUMBER = 7;
    /**
     * Every paged request in this class sends offset 0 with limit 50, so each asks for the first
     * 50 items only.
     */
    public static final int DEFAULT_LIMIT = 50;
    public static final int DEFAULT_OFFSET = 0;
    public static final int LO_LAZY_LIMIT = 10;
    public static final int LIMIT_TRAINING_SESSION = 5;

    /**
     * Set through setContext and dereferenced by isOnline, so setContext has to run before any
     * isOnline call.
     */
    private static MellarixApplication sContext;

    /**
     * Built lazily from the instance URL by initialiseMellarixRestAdapter and set back to null by
     * reset.
     */
    private RestAdapter mMellarixAdapter;
    private MellarixService mMellarixService;
    /**
     * Built once on first use by getAuthenticationService; reset does not clear it.
     */
    private RestAdapter mAuthenticationAdapter;
    private AuthenticationService mAuthenticationService;
    /**
     * One converter shared by both adapters, so both apply the same RealmObject exclusion and the
     * same custom deserializers.
     */
    private GsonConverter mGsonConverter;

    /**
     * Single store shared by both adapters and installed as the process default CookieHandler, so
     * cookies set by either endpoint end up in one place.
     */
    private CookieManager mCookieManager;

    /**
     * Set by login before its request starts and cleared in both login callbacks; the error
     * handler reads it to avoid a second login while one is in flight, and it is volatile because
     * it is read and written from more than one thread.
     */
    private volatile boolean mLoggingIn;
    /**
     * Becomes true only on a successful login() and false when the error handler sees a 401.
     */
    private boolean mLogged;

    private static NetworkManager INSTANCE = null;

    /**
     * Attached only to the instance adapter, so a 401 from the authentication endpoint starts no
     * login. It returns the original error unchanged, so the failing request's callback still gets
     * its failure while the login runs as a separate request.
     */
    private ErrorHandler mErrorHandler = new ErrorHandler() {
        @Override
        public Throwable handleError(RetrofitError cause) {
            // getResponse is null for failures with no HTTP reply, such as a lost connection, and
            // the null check skips those.
            Response response = cause.getResponse();
            // Retrofit runs this on its request threads: the check and login()'s setting of the
            // flag are made under one lock, so concurrent 401s start a single login.
            synchronized (this) {
                // Example: two requests fail with 401 at once; the first sets mLogged false and
                // login() sets mLoggingIn true before returning, so the second finds a login
                // running and does nothing.
                if (response != null && response.getStatus() == 401 && !isLoggingIn()) {
                    NetworkManager.getInstance().setLogged(false);
                    NetworkManager.getInstance().login();
                }
            }
            return cause;
        }
    };

    /**
     * Unlike createCookieInterceptor, this one sends every cookie in the store, whatever URI it
     * was stored for.
     */
    RequestInterceptor mCookieInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            // add the cookie with the request headers
            addCookieHeaders(request, mCookieManager.getCookieStore().getCookies());
        }
    };

    /**
     * The cookies are read from the store on each request rather than when the adapter is built,
     * so a session cookie set by a later login is picked up. URI.create throws
     * IllegalArgumentException if baseURL is not a valid URI.
     */
    private RequestInterceptor createCookieInterceptor(final String baseURL) {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // add the cookies of the endpoint with the request headers
                addCookieHeaders(request, mCookieManager.getCookieStore().get(URI.create(baseURL)));
            }
        };
    }

    /**
     * Adds one Cookie header per cookie, each made of name=value plus path, domain and an expires
     * attribute computed from the current time; an empty list adds no header.
     */
    private static void addCookieHeaders(RequestInterceptor.RequestFacade request, List<HttpCookie> cookies) {
        for (HttpCookie cookie : cookies) {
            // 3600000 ms is one hour, so a request made at 10:00:00 carries an expiry of 11:00:00,
            // formatted in the device's default time zone.
            Date expiration = new Date(System.currentTimeMillis() + 3600000);
            // Locale.US keeps day and month names in English whatever the device language is.
            String expires = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).format(expiration);

            // Example: name SID, value abc, path / and domain host give "SID=abc; path=/;
            // domain=host;expires=" followed by the formatted date.
            String cookieValue = cookie.getName() + "=" + cookie.getValue() + "; path=" + cookie.getPath() + "; domain=" + cookie.getDomain() + ";" + "expires=" + expires;
            request.addHeader("Cookie", cookieValue);
        }
    }

    /**
     * Stores the favorites only when both the response and its value are non-null, but posts the
     * loaded event in every case, with OK or error text, so a waiting listener always gets exactly
     * one event.
     */
    private Callback<LearningObjectsResponse> insertLearningObjectsForFavorite = new Callback<LearningObjectsResponse>() {
        @Override
        public void success(LearningObjectsResponse learningObjectsResponse, Response response) {
            if (learningObjectsResponse != null && learningObjectsResponse.getValue() != null) {
                DataManager.getInstance().saveLearningObjectsForFavorites(learningObjectsResponse.getValue());
            }
            EventBus.getDefault().post(new OnWebserviceLoadedEvent("LearningObjects favorite OK"));
        }

        @Override
        public void failure(RetrofitError error) {
            CKLog.e(TAG, "Error while retrieving learning objects: " + error.getMessage());
            EventBus.getDefault().post(new OnWebserviceLoadedEvent("LearningObjects favorite error"));
        }
    };

    /**
     * Shared by search and by the completed-only KC load; it follows the same
     * save-then-always-post pattern through DataManager.saveLearningObjects.
     */
    private Callback<LearningObjectsResponse> insertLearningObjects = new Callback<LearningObjectsResponse>() {
        @Override
        public void success(LearningObjectsResponse learningObjectsResponse, Response response) {
            if (learningObjectsResponse != null && learningObjectsResponse.getValue() != null) {
                DataManager.getInstance().saveLearningObjects(learningObjectsResponse.getValue());
            }
            EventBus.getDefault().post(new OnWebserviceLoadedEvent("LearningObjects OK"));
        }

        @Override
        public void failure(RetrofitError error) {
            CKLog.e(TAG, "Error while retrieving learning objects: " + error.getMessage());
            EventBus.getDefault().post(new OnWebserviceLoadedEvent("LearningObjects error"));
        }
    };

    /**
     * Unlike the two callbacks above, this one posts no event on success or failure, so nothing is
     * notified when the weekly load ends.
     */
    private Callback<LearningObjectsResponse> insertWeeklyLearningObjects = new Callback<LearningObjectsResponse>() {
        @Override
        public void success(LearningObjectsResponse learningObjectsResponse, Response response) {
            if (learningObjectsResponse != null && learningObjectsResponse.getValue() != null) {
                DataManager.getInstance().saveWeeklyLearningObjects(learningObjectsResponse.getValue());
            }
        }

        @Override
        public void failure(RetrofitError error) {
            CKLog.e(TAG, "Error while retrieving weekly learning objects: " + error.getMessage());
        }
    };

    /**
     * Like the weekly callback it only saves or logs, with no event.
     */
    private Callback<LearningObjectsResponse> insertHighlightedLearningObjects = new Callback<LearningObjectsResponse>() {
        @Override
        public void success(LearningObjectsResponse learningObjectsResponse, Response response) {
            if (learningObjectsResponse != null && learningObjectsResponse.getValue() != null) {
                DataManager.getInstance().saveHighlightedLearningObjects(learningObjectsResponse.getValue());
            }
        }

        @Override
        public void failure(RetrofitError error) {
            CKLog.e(TAG, "Error while retrieving highlighted learning objects: " + error.getMessage());
        }
    };

    /**
     * Used by getLearningObjectForLocale: a usable response is saved and announced with the
     * object's uid, while an empty response or a failure posts the event without a uid, so
     * listeners learn that the load ended either way.
     */
    private Callback<LearningObjectResponse> insertLearningObject = new Callback<LearningObjectResponse>() {
        @Override
        public void success(LearningObjectResponse learningObjectResponse, Response response) {
            if (learningObjectResponse != null && learningObjectResponse.getLearningObject() != null) {
                DataManager.getInstance().saveLearningObject(learningObjectResponse.getLearningObject());
                EventBus.getDefault().post(new OnLearningObjectUpdatedEvent(learningObjectResponse.getLearningObject().getUid()));
            } else {
                EventBus.getDefault().post(new OnLearningObjectUpdatedEvent());
            }
        }

        @Override
        public void failure(RetrofitError error) {
            CKLog.e(TAG, "Error while retrieving learning objects: " + error.getMessage());
            EventBus.getDefault().post(new OnLearningObjectUpdatedEvent());
        }
    };

    /**
     * Posts OnContentPlayAvailableEvent with the saved object, or with null when there is nothing
     * to play, so listeners have to handle a null object.
     */
    private Callback<LearningObjectResponse> insertLearningObjectAndPlay = new Callback<LearningObjectResponse>() {
        @Override
        public void success(LearningObjectResponse learningObjectResponse, Response response) {
            if (learningObjectResponse != null && learningObjectResponse.getLearningObject() != null) {
                // The object returned by saveLearningObject is posted, not the one taken from the
                // response.
                LearningObject learningObject = DataManager.getInstance().saveLearningObject(learningObjectResponse.getLearningObject());
                EventBus.getDefault().post(new OnContentPlayAvailableEvent(learningObject));
            } else {
                EventBus.getDefault().post(new OnContentPlayAvailableEvent(null));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            CKLog.e(TAG, "Error while retrieving learning objects: " + error.getMessage());
            EventBus.getDefault().post(new OnContentPlayAvailableEvent(null));
        }
    };

    /**
     * Private so that instances come only from getInstance. Making this store the default
     * CookieHandler means other code in the process that uses the default handler shares it, and
     * ACCEPT_ALL keeps cookies from any server.
     */
    private NetworkManager() {
        mCookieManager = new CookieManager();
        mCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(mCookieManager);

        // Skips fields declared on RealmObject itself so Gson handles only the model's own fields;
        // LearningObject and Author go through their registered deserializers.
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        })
                .registerTypeAdapter(LearningObject.class, new LearningObjectDeserializer())
                .registerTypeAdapter(Author.class, new AuthorDeserializer())
                .create();
        mGsonConverter = new GsonConverter(gson);
    }

    /**
     * Creates the single instance on the first call, which also runs the constructor's replacement
     * of the default CookieHandler.
     */
    public static NetworkManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NetworkManager();
        }
        return INSTANCE;
    }

    public static void setContext(MellarixApplication context) {
        sContext = context;
    }

    /**
     * Empties the shared store, dropping the cookies of both endpoints at once.
     */
    public void clearCookies() {
        mCookieManager.getCookieStore().removeAll();
    }

    /**
     * Builds the adapter only when none exists, so a different baseURL passed later is ignored
     * until reset clears the adapter.
     */
    public void initialiseMellarixRestAdapter(String baseURL) {
        if (mMellarixAdapter == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(TIMEOUT_MINUTES, TimeUnit.MINUTES);
            okHttpClient.setConnectTimeout(TIMEOUT_MINUTES, TimeUnit.MINUTES);

            mMellarixAdapter = new RestAdapter.Builder()
                    .setEndpoint(baseURL)
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setRequestInterceptor(createCookieInterceptor(baseURL))
                    .setConverter(mGsonConverter)
                    .setErrorHandler(mErrorHandler)
                    .setClient(new OkClient(okHttpClient))
                    .build();
            mMellarixService = mMellarixAdapter.create(MellarixService.class);
        }
    }

    /**
     * Builds the adapter only once; it has no error handler, so a 401 here only reaches the
     * caller's callback.
     */
    public void initialiseAuthenticationRestAdapter() {
        if (mAuthenticationAdapter == null) {
            mAuthenticationAdapter = new RestAdapter.Builder()
                    .setEndpoint(AUTHENTICATION_BASE_URL)
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setRequestInterceptor(createCookieInterceptor(AUTHENTICATION_BASE_URL))
                    .setConverter(mGsonConverter)
                    .build();
            mAuthenticationService = mAuthenticationAdapter.create(AuthenticationService.class);
        }
    }

    /**
     * Builds the service on first use from UserManager's instance URL and throws
     * IllegalStateException when no user is authenticated, so every method here that goes through
     * it throws before sending any request.
     */
    public MellarixService getMellarixService() {
        if (mMellarixService == null) {
            if (!UserManager.getInstance().isUserAuthenticated()) {
                throw new IllegalStateException("CK_BASE_URL not set. First you need to authenticate");
            }
            String instanceURL = UserManager.getInstance().getInstanceURL();
            initialiseMellarixRestAdapter(instanceURL);
        }
        return mMellarixService;
    }

    /**
     * Calling this repeatedly builds the adapter only once, since the initialise step returns
     * early after the first build.
     */
    public AuthenticationService getAuthenticationService() {
        initialiseAuthenticationRestAdapter();

        return mAuthenticationService;
    }

    /**
     * Clears cookies and then sends the stored credentials asynchronously; the outcome arrives as
     * an OnLoggedEvent carrying either the response or the error. Throws IllegalStateException
     * when no user is authenticated.
     */
    public void login() {
        if (!UserManager.getInstance().isUserAuthenticated()) {
            throw new IllegalStateException("User should be authenticated before login !");
        }
        // Set before the request starts so that a 401 arriving in the meantime does not start
        // another login.
        mLoggingIn = true;
        CKLog.d(TAG, "Login in...");
        // Clearing first keeps the old session cookie off the login request.
        getInstance().clearCookies();

        String login = UserManager.getInstance().getUserLogin();
        String password = UserManager.getInstance().getUserPassword();
        String deviceID = UserManager.getInstance().getDeviceID();

        getMellarixService().login(login, password, deviceID, new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {
                CKLog.d(TAG, "Login successful");

                mLoggingIn = false;
                mLogged = true;
                String logoURL = loginResponse.getValue().getLogoUrl();
                String mainColor = loginResponse.getValue().getMainColor();
                // Normalises mainColor: null or empty falls back to the fixed default, and a value
                // without a leading hash gets one, so "ff8800" becomes "#ff8800" while "#ff8800"
                // is kept as is.
                if (mainColor == null || mainColor.isEmpty()) {
                    mainColor = "#009ee3";
                }
                if (mainColor.charAt(0) != '#') {
                    mainColor = "#" + mainColor;
                }
                UserManager.getInstance().storeApplicationInformation(logoURL, mainColor);
                EventBus.getDefault().post(new OnLoggedEvent(loginResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                CKLog.d(TAG, "Login failed");
                mLoggingIn = false;
                EventBus.getDefault().post(new OnLoggedEvent(error));
            }
        });
    }

    public boolean isLoggingIn() {
        return mLoggingIn;
    }

    public boolean isLogged() {
        return mLogged;
    }

    public void setLogged(boolean logged) {
        mLogged = logged;
    }

    /**
     * The session's learning objects are always requested; the training's modality then adds the
     * folders for campus, or the three filtered lists for kc and learning_channel. With no
     * training only the first request is made.
     */
    public void preloadTrainingSession(TrainingSession trainingSession) {
        getLearningObjectsForSession(trainingSession);

        if (trainingSession.getTraining() != null && "campus".equals(trainingSession.getTraining().getModality())) {
            getPathSessionFolders(trainingSession);
        }

        if (trainingSession.getTraining() != null && ("kc".equals(trainingSession.getTraining().getModality()) || "learning_channel".equals(trainingSession.getTraining().getModality()))) {
            getLearningObjectsForKCTrainings(trainingSession.getUid());
        }
    }

    /**
     * Load the learning objects of a training session
     */
    public void getLearningObjectsForSession(final TrainingSession session) {
        CKLog.v(TAG, "Load learning objects for session " + session.getUid());
        // Both filter arguments are null, so the first 50 objects of the session are requested
        // without a filter and saved through the session-specific DataManager method.
        getMellarixService().getLearningObjects(session.getUid(), null, null, false, DEFAULT_OFFSET, DEFAULT_LIMIT, new Callback<LearningObjectsResponse>() {
            @Override
            public void success(LearningObjectsResponse learningObjectsResponse, Response response) {
                if (learningObjectsResponse != null && learningObjectsResponse.getValue() != null) {
                    DataManager.getInstance().saveLearningObjectsForTrainingSessions(session, learningObjectsResponse.getValue());
                    // Unlike the shared callbacks, the event is posted only when a list was saved;
                    // an empty response or a failure posts nothing.
                    EventBus.getDefault().post(new OnWebserviceLoadedEvent("LearningObjects OK"));
                    CKLog.v(TAG, learningObjectsResponse.getValue().size() + " learning objects loaded for session " + session.getUid());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CKLog.e(TAG, "Error while retrieving learning objects from session: " + session.getUid(), error);
            }
        });
    }

    /**
     * Load the folders of a path session
     */
    public void getPathSessionFolders(final TrainingSession session) {
        CKLog.v(TAG, "Load folders for session " + session.getUid());
        // Folders are saved only when the list is present, and a failure is only logged, with no
        // event.
        getMellarixService().getPathSessionFolders(session.getUid(), new Callback<PathSessionFolderResponse>() {
            @Override
            public void success(PathSessionFolderResponse pathSessionFolderResponse, Response response) {
                if (pathSessionFolderResponse != null && pathSessionFolderResponse.getFolders() != null) {
                    DataManager.getInstance().savePathSessionFolders(session, pathSessionFolderResponse.getFolders());
                    CKLog.v(TAG, pathSessionFolderResponse.getFolders().size() + " folders loaded for session " + session.getUid());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                CKLog.e(TAG, "Error while retrieving learning objects from session: " + session.getUid(), error);
            }
        });
    }

    /**
     * Load content from a specific KC training session
     */
    public void getLearningObjectsForKCTrainings(String sessionGUID) {
        // Three independent requests with different filter strings; their callbacks can finish in
        // any order, each writes its own DataManager set, and only the completed-only one posts an
        // event.
        getMellarixService().getLearningObjects(sessionGUID, null, "onlyWeekly", false, DEFAULT_OFFSET, DEFAULT_LIMIT, insertWeeklyLearningObjects);
        getMellarixService().getLearningObjects(sessionGUID, null, "onlyHighlighted", false, DEFAULT_OFFSET, DEFAULT_LIMIT, insertHighlightedLearningObjects);
        getMellarixService().getLearningObjects(sessionGUID, null, "onlyCompleted", false, DEFAULT_OFFSET, DEFAULT_LIMIT, insertLearningObjects);
    }

    /**
     * Load favorites content
     */
    public void getLearningObjectsForFavorites() {
        // No session uid is passed, so only the onlyFavourites filter selects what is returned.
        getMellarixService().getLearningObjects(null, null, "onlyFavourites", false, DEFAULT_OFFSET, DEFAULT_LIMIT, insertLearningObjectsForFavorite);
    }

    /**
     * Load relative content from a learning object
     */
    public void getLinkedContentForLearningObject(final LearningObject learningObject) {
        // After any successful reply, even an empty one, the event is posted with the object's
        // guid; a failure is only logged.
        getMellarixService().getLinkedContentForLearningObject(learningObject.getLearningObjectID(), DEFAULT_OFFSET, DEFAULT_LIMIT, new Callback<LearningObjectsResponse>() {
            @Override
            public void success(LearningObjectsResponse learningObjectsResponse, Response response) {
                if (learningObjectsResponse != null && learningObjectsResponse.getValue() != null) {
                    DataManager.getInstance().saveLinkedLearningObjects(learningObject, learningObjectsResponse.getValue());
                }

                // broadcast to make sure the learning object got updated
                EventBus.getDefault().post(new OnLinkedObjectUpdatedEvent(learningObject.getGuid()));
            }

            @Override
            public void failure(RetrofitError error) {
                CKLog.e(TAG, "Error while retrieving linked learning objects: " + error.getMessage());
            }
        });
    }

    /**
     * Load discussions from a training session
     *
     * @param discussionContext
     *            what kind of context this discussion will happen (training, learning object, etc)
     */
    public void getDiscussions(String discussionContext, String contextGUID, String registrationGuid) {
        // Exactly one OnDiscussionLoadedEvent is posted whatever the outcome, and the list is
        // saved only when it is non-null.
        getMellarixService().getDiscussions(discussionContext, contextGUID, DEFAULT_OFFSET, DEFAULT_LIMIT,
                registrationGuid, new Callback<DiscussionResponse>() {
                    @Override
                    public void success(DiscussionResponse discussionResponse, Response response) {
                        if (discussionResponse != null && discussionResponse.getDiscussions() != null) {
                            DataManager.getInstance().saveDiscussions(discussionResponse.getDiscussions());
                        }
                        EventBus.getDefault().post(new OnDiscussionLoadedEvent());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CKLog.e(TAG, "Error while retrieving discussion: " + error.getMessage());
                        EventBus.getDefault().post(new OnDiscussionLoadedEvent());
                    }
                });
    }

    /**
     * Search in the learning object
     *
     * @param searchQuery
     *            the query
     * @param duration
     *            duration of the content
     * @param types
     *            type of the content
     */
    public void searchLearningObject(String searchQuery, String duration, String types) {
        // Results go through insertLearningObjects, so they are saved by the same method as the
        // general lists and announced with the same event text.
        getMellarixService().searchForLearningObjects(searchQuery, true, DEFAULT_OFFSET, DEFAULT_LIMIT, duration,
                types, insertLearningObjects);
    }

    /**
     * Update rating of a learning object
     *
     * @param learningObject
     *            learning object to rate
     * @param newRating
     *            rating value
     */
    public void updateLearningObjectRating(final LearningObject learningObject, int newRating) {
        // create job with params we need
        RateAction action = new RateAction(learningObject.getUid(), newRating);
        // Submit our job to be executed
        MellarixApplication.getInstance().getJobManager().addJobInBackground(action);
    }

    /**
     * Update learning object the favorite status of the content
     */
    public void updateLearningObjectFavoriteStatus(final LearningObject learningObject, boolean isFavorite) {
        // Like rating, this only enqueues a job keyed by the object's uid; the request is made
        // when the job runs, not during this call.
        FavoriteAction action = new FavoriteAction(learningObject.getUid(), isFavorite);
        MellarixApplication.getInstance().getJobManager().addJobInBackground(action);
    }

    /**
     * Get all possible information about a learning object
     * 
     * @param learningObject
     *            learning object to update information
     * @param locale
     *            the locale to use
     */
    public void getLearningObjectForLocale(final LearningObject learningObject, String locale) {
        // Asynchronous; the result arrives through insertLearningObject and its
        // OnLearningObjectUpdatedEvent.
        getMellarixService().getLearningObject(learningObject.getUid(), locale, insertLearningObject);
    }

    /**
     * Blocking: the sync call runs on the calling thread, and Android rejects network calls on the
     * main thread, so this must run off it. The reply is written straight into Realm, where
     * copyToRealmOrUpdate replaces any stored object that has the same primary key.
     */
    public void getLearningObjectForPlaying(final int uid, String locale) {
        // A failed request throws the RetrofitError returned by the error handler, so nothing is
        // written to Realm.
        LearningObjectResponse response = getMellarixService().getLearningObjectSync(uid, locale);

        // The finally block closes the instance even when the write throws, so each
        // getDefaultInstance is matched by one close.
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            realm.copyToRealmOrUpdate(response.getLearningObject());
            realm.commitTransaction();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Get the download URL of a learning object
     *
     * @param learningObject
     *            learning object to download
     */
    public void getLearningObjectDownloadUrl(LearningObject learningObject, Callback<DownloadResponse> callback) {
        // The caller's callback receives the reply directly; nothing is saved or posted here.
        getMellarixService().getLearningObjectDownloadUrl(learningObject.getUid(), callback);
    }

    /**
     * Queues an AddCommentAction with the discussion uid turned into text, so uid 42 is passed as
     * "42".
     */
    public void addCommentBackoff(Comment newComment, Discussion discussion) {
        String uid = String.valueOf(discussion.getUid());
        MellarixApplication.getInstance().getJobManager().addJob(new AddCommentAction(newComment, uid));
    }

    /**
     * Synchronous and returns the server's reply; it blocks the calling thread and throws on
     * failure, as getLearningObjectForPlaying does.
     */
    public CommentResponse addComment(String discussionUid, String commentText) {
        return getMellarixService().addComment(discussionUid, commentText);
    }

    public void addSendPendingDiscussionsAction() {
        MellarixApplication.getInstance().getJobManager()
                .addJobInBackground(new SendPendingDiscussionsAction());
    }

    /**
     * Delegates with the learning object's uid.
     */
    public void trackContent(LearningObject learningObject, int sessionTimeSpent, int progression, String data) {
        trackContent(learningObject.getUid(), sessionTimeSpent, progression, data);
    }

    /**
     * Only enqueues the tracking job; time spent, progression and data are passed on unchanged.
     */
    public void trackContent(int objectId, int sessionTimeSpent, int progression, String data) {
        TrackContentAction contentAction = new TrackContentAction(objectId, sessionTimeSpent, progression, data);
        MellarixApplication.getInstance().getJobManager().addJobInBackground(contentAction);
    }

    /**
     * Logs in again, showing the reconnection popup while it runs
     */
    public static void reloginIfNeeded(Response response) {
        // Only a status of 200 starts the relogin, and any other status returns at once. Unlike
        // login(), this path leaves mLoggingIn and mLogged as they are and posts no OnLoggedEvent.
        if (response.getStatus() == 200) {
            EventBus.getDefault().post(new OnShowReconnectionPopup(true));

            NetworkManager.getInstance().clearCookies();
            String login = UserManager.getInstance().getUserLogin();
            String password = UserManager.getInstance().getUserPassword();
            String instanceURL = UserManager.getInstance().getInstanceURL();
            final String deviceID = UserManager.getInstance().getDeviceID();

            // Builds the adapter from the current instance URL if reset dropped it; an existing
            // adapter is kept as it is.
            NetworkManager.getInstance().initialiseMellarixRestAdapter(instanceURL);
            NetworkManager.getInstance().getMellarixService().login(login, password, deviceID,
                    new Callback<LoginResponse>() {
                        @Override
                        public void success(LoginResponse loginResponse, Response response) {
                            // The look is stored only when the server reports success; the popup is
                            // hidden either way, as it is when the request fails.
                            if (loginResponse.getSuccess()) {
                                String logoURL = loginResponse.getValue().getLogoUrl();
                                String mainColor = loginResponse.getValue().getMainColor();
                                if (mainColor == null || mainColor.isEmpty()) {
                                    mainColor = "#009ee3";
                                }
                                if (mainColor.charAt(0) != '#') {
                                    mainColor = "#" + mainColor;
                                }
                                UserManager.getInstance().storeApplicationInformation(logoURL, mainColor);
                            }
                            EventBus.getDefault().post(new OnShowReconnectionPopup(false));
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            EventBus.getDefault().post(new OnShowReconnectionPopup(false));
                        }
                    });
        }
    }

    /**
     * Dropping the instance adapter makes the next getMellarixService call rebuild it from
     * the current instance URL. The authentication adapter and the login flags are kept.
     */
    public void reset() {
        // Clears the cookies of both endpoints, not only those of the instance.
        clearCookies();

        mMellarixAdapter = null;
        mMellarixService = null;
    }

    public static boolean isOnline() {
        // Reads the active network from the system: no network gives false, and a network still
        // connecting already counts as online.
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Returns a map ready to use as request headers, with at most one entry keyed Cookie and
     * holding the first cookie with the session name; HttpCookie.toString gives name=value for a
     * version 0 cookie. The map is empty when no such cookie is stored.
     */
    public Map<String, String> getAuthCookies() {
        Map<String, String> result = new HashMap<>();
        List<HttpCookie> cookies = mCookieManager.getCookieStore().getCookies();
        for (HttpCookie cookie : cookies) {
            if (EASYQUIZZ_COOKIE_NAME.equals(cookie.getName())) {
                result.put("Cookie", cookie.toString());
                break;
            }
        }
        return result;
    }

    /**
     * Returns every cookie in the store, whatever URI it was stored for.
     */
    public List<HttpCookie> getCookies() {
        return mCookieManager.getCookieStore().getCookies();
    }
}
