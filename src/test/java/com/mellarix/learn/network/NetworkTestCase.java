package com.mellarix.learn.network;

import com.mellarix.learn.AppTestCase;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnDownloadCancelledEvent;
import com.mellarix.learn.events.OnDownloadEvent;
import com.mellarix.learn.events.OnLearningObjectUpdatedEvent;
import com.mellarix.learn.events.OnLoggedEvent;
import com.mellarix.learn.events.OnShowReconnectionPopup;
import com.mellarix.learn.network.responses.AuthenticationResponse;
import com.mellarix.learn.utils.UserManager;

import org.junit.After;
import org.junit.Before;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The network layer driven as the app calls it, without its screens: events recorded by a
 * subscriber, the code exchanged and the login made as LoginFragment does.
 */
public abstract class NetworkTestCase extends AppTestCase {

    /** Records the events of the network layer, on the thread that posts them. */
    public static class Recorder {
        public final List<Object> events = new CopyOnWriteArrayList<>();

        public void onEvent(OnLoggedEvent event) { events.add(event); }

        public void onEvent(OnLearningObjectUpdatedEvent event) { events.add(event); }

        public void onEvent(OnDownloadEvent event) { events.add(event); }

        public void onEvent(OnDownloadCancelledEvent event) { events.add(event); }

        public void onEvent(OnShowReconnectionPopup event) { events.add(event); }

        <T> T last(Class<T> type) {
            T found = null;
            for (Object event : events) {
                found = type.isInstance(event) ? type.cast(event) : found;
            }
            return found;
        }
    }

    protected final Recorder recorder = new Recorder();

    @Before
    public void register() {
        EventBus.getDefault().register(recorder);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(recorder);
    }

    /** The authentication service's answer for a code. */
    protected static AuthenticationResponse authenticate(String code) {
        final AuthenticationResponse[] answer = new AuthenticationResponse[1];
        NetworkManager.getInstance().getAuthenticationService().authenticate(code, new Callback<AuthenticationResponse>() {
            @Override
            public void success(AuthenticationResponse response, Response r) { answer[0] = response; }

            @Override
            public void failure(RetrofitError error) { throw error; }
        });
        waitUntil("the authentication answer", new Callable<Boolean>() {
            @Override
            public Boolean call() { return answer[0] != null; }
        });
        return answer[0];
    }

    /** Stores what the code gives (the password replaced when one is given) and logs in. */
    protected OnLoggedEvent logIn(String password) {
        AuthenticationResponse.Authentication value = authenticate(CODE).getValue();
        UserManager.getInstance().storeUserInformation(value.getLearnerLogin(),
                password != null ? password : value.getPassword(), value.getInstanceUrl(), "device-1");
        NetworkManager.getInstance().login();
        waitUntil("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() { return recorder.last(OnLoggedEvent.class) != null; }
        });
        return recorder.last(OnLoggedEvent.class);
    }

    /**
     * Logs in, then fetches the learning object into the database as its detail screen does; the
     * events so far are forgotten.
     */
    protected LearningObject logInAndFetch(final int uid) {
        logIn(null);
        LearningObject request = new LearningObject();
        request.setUid(uid);
        NetworkManager.getInstance().getLearningObjectForLocale(request, "en");
        waitUntil("learning object " + uid, new Callable<Boolean>() {
            @Override
            public Boolean call() { return DataManager.getInstance().getLearningObject(uid) != null; }
        });
        recorder.events.clear();
        return DataManager.getInstance().getLearningObject(uid);
    }
}
