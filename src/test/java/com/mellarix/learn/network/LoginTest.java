/*
 * Checks logging in against the test server. A code is exchanged for the learner's login data, the
 * login itself is made, and the instance's colour and logo are stored. The tests also cover
 * errors, a new login after the server drops its sessions, and the password kept encrypted in the
 * preferences. logIn from NetworkTestCase exchanges CODE, stores the login data and returns the
 * newest OnLoggedEvent. The server's login count is read before an action and compared after it.
 */
package com.mellarix.learn.network;

import android.content.Context;

import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.events.OnLoggedEvent;
import com.mellarix.learn.events.OnShowReconnectionPopup;
import com.mellarix.learn.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

import retrofit.client.Header;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The access code, the login and the new login after a 401.
 */
public class LoginTest extends NetworkTestCase {

    @Test
    public void codeThenLoginStoresTheInstanceLook() {
        // The server's login count before this test's login, for the comparison below.
        int logins = server().getLoginCount();

        OnLoggedEvent event = logIn(null);

        assertNull(event.getError());
        assertTrue(NetworkManager.getInstance().isLogged());
        // A retry of the job answered 401 just after the new login may log in once more.
        assertTrue(server().getLoginCount() > logins);
        // The seed's colour has no '#': the app adds it.
        assertEquals("#7b3fa0", UserManager.getInstance().getMainColor());
        // The logo URL is the server URL followed by the logo's path on it.
        assertEquals(server().getUrl() + "/content/images/logo.png",
                UserManager.getInstance().getLogoURL(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wrongCodeIsRefused() {
        // An unknown code gets an answer whose success flag is false rather than a network
        // failure.
        assertFalse(authenticate("DEMO-NOBODY").getSuccess());
    }

    @Test
    public void wrongPasswordEndsTheLoginWithItsError() {
        // The given password replaces the one the code returned, so the server refuses the login.
        OnLoggedEvent event = logIn("not-the-password");

        // The login event carries the HTTP error, with its status 401.
        assertEquals(401, event.getError().getResponse().getStatus());
        assertFalse(NetworkManager.getInstance().isLogged());
        // After the refusal the manager must be neither logged in nor still logging in.
        assertFalse(NetworkManager.getInstance().isLoggingIn());
    }

    @Test
    public void aStaleSessionLogsInAgainAndTheJobGoesThrough() {
        final int uid = logInAndFetch(102).getUid();
        int logins = server().getLoginCount();
        // From here on the server refuses the current session, so the next job is answered 401.
        server().expireSessions();

        // The object is read again by uid from DataManager before its rating is queued.
        NetworkManager.getInstance().updateLearningObjectRating(DataManager.getInstance().getLearningObject(uid), 2);

        waitUntil("the rating stored after a new login", new Callable<Boolean>() {
            // Both must hold: the rating stored by the retried job, and the manager logged in
            // again.
            @Override
            public Boolean call() { return server().getRate(LOGIN, uid) == 2 && NetworkManager.getInstance().isLogged(); }
        });
        // A retry of the job answered 401 just after the new login may log in once more.
        assertTrue(server().getLoginCount() > logins);
    }

    @Test
    public void thePasswordIsKeptEncryptedAndReadBackForTheNextLogin() {
        logIn(null);
        // A second code exchange gives back the plain password that logIn stored.
        String password = authenticate(CODE).getValue().getPassword();

        // Every entry of the user_preferences file, joined into one string.
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getAll().toString();
        // The plain password must appear nowhere in the stored entries. The string is also the
        // failure message.
        assertFalse(stored, stored.contains(password));
        // UserManager reads the stored value back and gives the plain password.
        assertEquals(password, UserManager.getInstance().getUserPassword());
    }

    @Test
    public void aLoginRefusedInTheAnswersBodyHidesTheReconnectionPopup() {
        logIn(null);
        // HTTP 200 with {"success":false}
        server().failNext("/api/login", 200);

        // The response is built by hand, with status 200, no headers and no body.
        NetworkManager.reloginIfNeeded(new Response(server().getUrl(), 200, "OK", Collections.<Header>emptyList(), null));

        waitUntil("the reconnection popup hidden", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the newest popup event counts, and it must hide the popup.
                OnShowReconnectionPopup last = recorder.last(OnShowReconnectionPopup.class);
                return last != null && !last.showPopup;
            }
        });
    }
}
