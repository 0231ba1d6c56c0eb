package com.ralrilix.framework.platform.network;

import android.content.Context;
import android.text.TextUtils;

import com.ralrilix.framework.R;
import com.ralrilix.framework.utils.PzAndroidSystem;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.GET;

/**
 * A Singleton Network Manager dedicated to token identifier applications
 * Redefines Rest Service and all callbacks by overriding methods.
 *
 */
public class PzNetworkManager {

    // ** FIELDS
    //
    private static final String TAG = "NetworkManager";
    /**
     * Created lazily on the first getInstance call and then kept for the life of the process.
     */
    private static PzNetworkManager instance = null;

    // ** PZ HTTP HEADER
    //
    private String version;
    private String lang;
    private String udid;
    private String uid;
    private String token;

    private static final String HEADER_VERSION = "pz-version";
    private static final String HEADER_LANG = "pz-lang";
    private static final String HEADER_UDID = "pz-udid";
    private static final String HEADER_UID = "pz-uid";
    private static final String HEADER_TOKEN = "pz-token";

    // ** REST SERVICE
    //

    /**
     * An interface to modelize rest queries.
     * Mandatory to add a new query.
     */
    public interface RestService {

        // Square retrofit use an interface to path methods
        @GET("/android/event.json?noenc=1")
        void getEvents(Callback<Object> cb);

        @GET("/android/artist.json?noenc=1")
        void getArtists(Callback<Object> cb);
    }

    /**
     * List all Network Entities provided by the client. This list is updated
     * by the client with a call to PzNetworkManager.addNetworkEntity()
     */
    private List<PzNetworkEntity> entities = null;
    private RestAdapter restAdapter = null;
    private PzNetworkHandler handler = null;

    // ** REQUEST INTERCEPTOR
    //
    RequestInterceptor requestInterceptor = new RequestInterceptor() {
        // Runs for every request, so the header values are read when the request is sent, not when
        // the adapter is built.
        @Override
        public void intercept(RequestFacade request) {
            request.addHeader(HEADER_VERSION, version);
            request.addHeader(HEADER_LANG, lang);
            request.addHeader(HEADER_UDID, udid);
            request.addHeader(HEADER_UID, uid);
            request.addHeader(HEADER_TOKEN, token);
        }
    };

    // ** LIFECYCLE
    //
    private PzNetworkManager() {
    }


    /* Allows to get instance of this singleton. */
    public static PzNetworkManager getInstance() {
        if (instance == null) {
            instance = new PzNetworkManager();
            instance.entities = new ArrayList<PzNetworkEntity>();
        }
        return instance;
    }

    // ** CONFIGURATION
    //
    /* Instantiate the RestAdapter */
    public void configure(Context context, PzNetworkHandler handler) {
        // configure must be called before updateAll, which throws while no handler is set.
        this.handler = handler;

        configurePzHeaders(context);

        String baseURL = context.getString(R.string.base_url);

        // An empty base_url fails at configure time instead of on the first request.
        if (TextUtils.isEmpty(baseURL)) {
            throw new IllegalStateException("BaseURL should be set in pz_configuration.xml");
        }

        // The endpoint is base_url, then "/", then the lang resource. For base_url X and lang fr
        // it is X/fr, and RestService paths are appended to that.
        baseURL = context.getString(R.string.base_url) + "/" + context.getString(R.string.lang);

        restAdapter = new RestAdapter.Builder().setEndpoint(baseURL).setRequestInterceptor(requestInterceptor).build();
        // Request logging is switched off after the adapter is built.
        restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);
    }

    // ** PRIVATE TOOLS
    //

    protected void configurePzHeaders(Context context) {
        version = PzAndroidSystem.getApplicationVersion(context);
        lang = PzAndroidSystem.getLocale().toString();
        udid = PzAndroidSystem.getAndroidUdidGenerated(context);
        // uid and udid both carry the same stored generated id.
        uid =  PzAndroidSystem.getAndroidUdidGenerated(context);
    }

    // ** TOOLS
    //

    public void addNetworkEntity(PzNetworkEntity entity) {
        if (entities == null) {
            entities = new ArrayList<PzNetworkEntity>();
        }
        // Entities are kept in the order they are added. Adding the same entity twice stores it
        // twice.
        entities.add(entity);
    }


    /* Delegates the update of all data to the configured PzNetworkHandler */
    public void updateAll() {
        // Throws until configure has supplied a handler.
        if (handler == null) {
            throw new IllegalStateException("PzNetworkManager.updateAll should be overridden in a subclass to bind RestService to Callbacks and entities");
        }

        handler.updateAll();
    }
}
