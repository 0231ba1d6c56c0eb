/*
 * Opens Settings and Help through the app menu on a logged-in app and checks what they show and
 * what their controls change. The settings test reads the profile fields, then shows the mobile
 * switch's effect with the same search run before and after switching it off. The logout test
 * first finishes a download, so the wipe has stored data and a content file to remove.
 */
package com.mellarix.learn.ui;

import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.ui.fragments.HelpFragment;
import com.mellarix.learn.ui.fragments.LoginFragment;
import com.mellarix.learn.ui.fragments.SettingsFragment;
import com.mellarix.learn.utils.UserManager;

import org.junit.Test;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings (the learner, the "mobile content only" switch, logout) and Help, from the menu.
 */
public class SettingsTest extends LibraryTestCase {

    @Test
    public void settingsShowTheLearnerAndTheMobileSwitchDecidesWhatTheListsShow() throws Exception {
        FragmentActivity app = launchAndLogIn();
        // The menu item opens the settings fragment, whose view holds the profile texts.
        final View settings = menu(app, R.id.menu_settings, SettingsFragment.class).getView();
        assertEquals("Jane", text(settings, R.id.profile_firstname));
        assertEquals("Doe", text(settings, R.id.profile_lastname));
        assertEquals("jane.doe@example.com", text(settings, R.id.profile_email));
        // The profile shows the address of the test server the app logged in to.
        assertEquals(server().getUrl(), text(settings, R.id.profile_url));
        String lastAccess = DataManager.getInstance().getLearner().getLastAccessDate();
        // The expected text is built from the stored last access time. It is parsed with the
        // stored pattern, formatted as a short date and time for the default locale, and its dots
        // are replaced by slashes, so the check holds in the run's locale.
        assertEquals("Last connection: " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                        .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastAccess)).replace('.', '/'),
                text(settings, R.id.profile_last_connection));
        waitUntil("the learner's picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The picture counts as loaded once the image view holds a TransitionDrawable.
                return ((ImageView) settings.findViewById(R.id.profile_picture)).getDrawable() instanceof TransitionDrawable;
            }
        });

        searchOnPhone(app, "leading");
        // With mobile content only, this search lists nothing.
        assertEquals(Arrays.asList(), titles(main(app).getView(), R.id.search_results_list));
        // Settings is opened again to reach the switch, since the search replaced the earlier
        // screen.
        menu(app, R.id.menu_settings, SettingsFragment.class).getView().findViewById(R.id.profile_show_mobile_content).performClick();
        assertFalse(UserManager.getInstance().isMobile());
        searchOnPhone(app, "leading");
        // With the switch off, the same search lists the title once it arrives.
        waitForTitles(main(app).getView(), R.id.search_results_list, Arrays.asList("Leading remote teams"));
    }

    @Test
    public void logoutWipesTheDataAndTheDownloadsAndReturnsToTheLoginScreen() throws Exception {
        final FragmentActivity app = launchAndLogIn();
        startDownload(app, "safety checklist", "Safety checklist");
        // The wait holds the test until that item is downloaded, so logout has a file to delete.
        waitUntilDownloaded("LO-301");

        menu(app, R.id.menu_settings, SettingsFragment.class).getView().findViewById(R.id.profile_logout).performClick();
        waitUntil("the login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The login screen counts as shown only when the modal container holds a
                // LoginFragment and its code field exists.
                return app.getSupportFragmentManager().findFragmentById(R.id.modal_container) instanceof LoginFragment
                        && hasView(app, R.id.login_code).call();
            }
        });
        // Logout must leave no authenticated user, learner, sessions, downloads or recent
        // searches. It must also delete the content file and empty the badge text.
        assertFalse(UserManager.getInstance().isUserAuthenticated());
        assertNull(DataManager.getInstance().getLearner());
        assertTrue(DataManager.getInstance().getTrainingSessions().isEmpty());
        assertTrue(DataManager.getInstance().getDownloadedLearningObjects().isEmpty());
        assertTrue(DataManager.getInstance().getLastSearchQueries().isEmpty());
        assertFalse(content("LO-301").exists());
        assertEquals("", downloadBadge(app));
    }

    @Test
    public void helpOpensFromTheMenu() throws Exception {
        FragmentActivity app = launchAndLogIn();
        View help = menu(app, R.id.menu_help, HelpFragment.class).getView();
        // Help's title must match its string resource, and its body is only checked to be
        // non-empty.
        assertEquals(app.getString(R.string.helpviewcontroller_title_caption), text(help, R.id.help_title));
        assertTrue(text(help, R.id.help_text).length() > 0);
    }
}
