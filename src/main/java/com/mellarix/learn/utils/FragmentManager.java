/*
 * Static navigation helpers that build a screen or dialog and hand it to BaseMainActivity, so
 * callers name a destination and never touch fragment transactions themselves. Top-level sections
 * clear the activity's fragment history and then replace the main area. Detail, discussion, search
 * and campus screens go to the main area with the history left alone, while login, loading and the
 * media player go through changeModalFragment. A few screens bypass the activity and use the
 * support fragment manager directly, either showing a dialog or adding a fragment to the modal
 * container with a slide-in animation and a back-stack entry. Each screen is registered under one
 * of the tag constants.
 */
package com.mellarix.learn.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.mellarix.learn.R;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.dialogs.CampusFilterDialog;
import com.mellarix.learn.ui.dialogs.SearchPhoneDialog;
import com.mellarix.learn.ui.dialogs.WhereIsMyCodeDialog;
import com.mellarix.learn.ui.fragments.CampusFragment;
import com.mellarix.learn.ui.fragments.DownloadsFragment;
import com.mellarix.learn.ui.fragments.FavoritesFragment;
import com.mellarix.learn.ui.fragments.HelpFragment;
import com.mellarix.learn.ui.fragments.HomeFragment;
import com.mellarix.learn.ui.fragments.LearningObjectDetailDiscussionFragment;
import com.mellarix.learn.ui.fragments.LearningObjectDetailFragment;
import com.mellarix.learn.ui.fragments.LoadingFragment;
import com.mellarix.learn.ui.fragments.LoginFragment;
import com.mellarix.learn.ui.fragments.MediaPlayerFragment;
import com.mellarix.learn.ui.fragments.NewDiscussionFragment;
import com.mellarix.learn.ui.fragments.OpenTrainingsDetailFragment;
import com.mellarix.learn.ui.fragments.OpenTrainingsFragment;
import com.mellarix.learn.ui.fragments.SearchResultsFragment;
import com.mellarix.learn.ui.fragments.SettingsFragment;
import com.mellarix.learn.ui.fragments.TrainingsDetailFragment;
import com.mellarix.learn.ui.fragments.TrainingsDiscussionsFragment;
import com.mellarix.learn.ui.fragments.TrainingsFragment;

public class FragmentManager {
    /**
     * Tags under which fragments are added, so a screen can be found again by tag in the support
     * fragment manager.
     */
    public static final String TAG_LOGIN = "fragment_login";
    public static final String TAG_LOADING = "fragment_loading";
    public static final String TAG_HOME = "fragment_home";
    public static final String TAG_TRAININGS = "fragment_trainings";
    public static final String TAG_OPEN_TRAININGS = "fragment_open_trainings";
    public static final String TAG_OPEN_TRAININGS_DETAIL = "fragment_open_trainings_detail";
    public static final String TAG_FAVORITES = "fragment_favorites";
    public static final String TAG_DOWNLOADS = "fragment_downloads";
    public static final String TAG_SETTINGS = "fragment_settings";
    public static final String TAG_HELP = "fragment_help";
    public static final String TAG_TRAINING_DETAIL = "fragment_training_detail";
    public static final String TAG_TRAINING_DISCUSSIONS = "fragment_trainings_discussions";
    public static final String TAG_ADD_DISCUSSIONS = "fragment_add_discussions";
    public static final String TAG_LO_DETAIL_COMMENTS = "fragment_lo_detail_discussion";
    public static final String TAG_CAMPUS = "fragment_campus";
    public static final String TAG_CAMPUS_FILTER = "fragment_campus_filter";
    public static final String TAG_SEARCH_RESULTS = "fragment_search_results";
    public static final String TAG_SEARCH = "fragment_search";
    public static final String TAG_MEDIA_PLAYER = "fragment_media_player";
    public static final String TAG_WHERE_IS_MY_CODE = "fragment_where_is_my_code";

    /**
     * Shows a fresh login form; showLoginScreenWithToken below differs only in passing the auth
     * token into the fragment's factory.
     */
    public static void showLoginScreen(BaseMainActivity baseMainActivity) {
        baseMainActivity.changeModalFragment(LoginFragment.newInstance(), false, TAG_LOGIN);
    }

    public static void showLoginScreenWithToken(BaseMainActivity baseMainActivity, String authToken) {
        baseMainActivity.changeModalFragment(LoginFragment.newInstance(authToken), false, TAG_LOGIN);
    }

    public static void showWhereIsMyCode(BaseMainActivity baseMainActivity) {
        // Tablets get a real dialog window through DialogFragment.show, while phones get the same
        // class added as a plain fragment inside R.id.modal_container.
        if(ConfigurationManager.isTablet()) {
            WhereIsMyCodeDialog whereIsMyCodeDialog = WhereIsMyCodeDialog.newInstance();
            whereIsMyCodeDialog.show(baseMainActivity.getSupportFragmentManager(), TAG_WHERE_IS_MY_CODE);
        } else {
            Fragment fragment = WhereIsMyCodeDialog.newInstance();
            FragmentTransaction transaction = baseMainActivity.getSupportFragmentManager().beginTransaction();
            // The argument order is enter, exit, pop-enter, pop-exit: the fragment slides up from
            // the bottom when added and slides back out when popped, while the screen beneath uses
            // R.anim.none.
            transaction.setCustomAnimations(R.anim.slide_in_bottom_enter, R.anim.none, R.anim.none, R.anim.slide_in_bottom_back_exit);
            transaction.add(R.id.modal_container, fragment, TAG_WHERE_IS_MY_CODE);
            // The back-stack entry makes the Back key remove the fragment again; commit only
            // schedules the transaction, so the fragment is not attached yet when this method
            // returns.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public static void showLoadingScreen(BaseMainActivity baseMainActivity) {
        baseMainActivity.changeModalFragment(LoadingFragment.newInstance(), false, TAG_LOADING);
    }

    /**
     * Delegates to closeModal without checking that the loading fragment is the one currently
     * showing.
     */
    public static void dismissLoading(BaseMainActivity baseMainActivity) {
        baseMainActivity.closeModal();
    }

    public static void showHome(BaseMainActivity baseMainActivity) {
        // Top-level sections call clearFragmentHistory before replacing the main fragment and pass
        // false for both flags; the section methods below repeat this pair and differ only in the
        // fragment and the tag.
        baseMainActivity.clearFragmentHistory();
        baseMainActivity.changeMainFragment(HomeFragment.newInstance(), false, TAG_HOME, false);
    }

    public static void showTrainings(BaseMainActivity baseMainActivity) {
        baseMainActivity.clearFragmentHistory();
        baseMainActivity.changeMainFragment(TrainingsFragment.newInstance(), false, TAG_TRAININGS, false);
    }

    public static void showOpenTrainings(BaseMainActivity baseMainActivity) {
        baseMainActivity.clearFragmentHistory();
        baseMainActivity.changeMainFragment(OpenTrainingsFragment.newInstance(), false, TAG_OPEN_TRAININGS, false);
    }

    public static void showOpenTrainingsDetails(BaseMainActivity baseMainActivity, String sessionGuid) {
        // Unlike the other section entries, this one clears the history yet passes true for both
        // flags, as the detail screens do.
        baseMainActivity.clearFragmentHistory();
        baseMainActivity.changeMainFragment(OpenTrainingsDetailFragment.newInstance(sessionGuid), true, TAG_OPEN_TRAININGS_DETAIL, true);
    }

    public static void showFavorites(BaseMainActivity baseMainActivity) {
        baseMainActivity.clearFragmentHistory();
        baseMainActivity.changeMainFragment(FavoritesFragment.newInstance(), false, TAG_FAVORITES, false);
    }

    public static void showDownloads(BaseMainActivity baseMainActivity) {
        baseMainActivity.clearFragmentHistory();
        baseMainActivity.changeMainFragment(DownloadsFragment.newInstance(), false, TAG_DOWNLOADS, false);
    }

    public static void showSettings(BaseMainActivity baseMainActivity) {
        baseMainActivity.clearFragmentHistory();
        baseMainActivity.changeMainFragment(SettingsFragment.newInstance(), false, TAG_SETTINGS, false);
    }

    public static void showHelp(BaseMainActivity baseMainActivity) {
        baseMainActivity.clearFragmentHistory();
        baseMainActivity.changeMainFragment(HelpFragment.newInstance(), false, TAG_HELP, false);
    }

    public static void showTrainingDetail(BaseMainActivity baseMainActivity, String sessionGuid) {
        // Detail and discussion screens leave the history alone and pass true for both flags.
        baseMainActivity.changeMainFragment(TrainingsDetailFragment.newInstance(sessionGuid), true, TAG_TRAINING_DETAIL, true);
    }

    public static void showLearningObjectDetail(BaseMainActivity baseMainActivity, LearningObject learningObject) {
        // Registered under TAG_TRAINING_DETAIL, the same tag that showTrainingDetail uses, so a
        // lookup by that tag can return either kind of detail screen.
        baseMainActivity.changeMainFragment(LearningObjectDetailFragment.newInstance(learningObject), true, TAG_TRAINING_DETAIL, true);
    }

    public static void showTrainingDiscussions(BaseMainActivity baseMainActivity, String sessionGuid) {
        baseMainActivity.changeMainFragment(TrainingsDiscussionsFragment.newInstance(sessionGuid), true, TAG_TRAINING_DISCUSSIONS, true);
    }

    public static void showAddDiscussions(BaseMainActivity baseMainActivity, String sessionGuid) {
        baseMainActivity.changeMainFragment(NewDiscussionFragment.newInstance(sessionGuid), true, TAG_ADD_DISCUSSIONS, true);
    }

    public static void showContentComments(BaseMainActivity baseMainActivity, LearningObject learningObject) {
        baseMainActivity.changeMainFragment(LearningObjectDetailDiscussionFragment.newInstance(learningObject), true, TAG_LO_DETAIL_COMMENTS, true);
    }

    public static void showCampus(BaseMainActivity baseMainActivity, String sortOrder, int parentId) {
        // The tag carries the sort order and the parent id, so each campus level gets its own tag:
        // sortOrder "name" with parentId 12 gives "fragment_campusname12".
        baseMainActivity.changeMainFragment(CampusFragment.newInstance(sortOrder, parentId), true, TAG_CAMPUS + sortOrder + parentId, true);
    }

    public static void showCampusFilterDialog(BaseMainActivity baseMainActivity, Fragment target) {
        CampusFilterDialog campusFilterDialog = CampusFilterDialog.newInstance();
        // The dialog can reach the target fragment through getTargetFragment to hand back the
        // filter choice; the request code is 0.
        campusFilterDialog.setTargetFragment(target, 0);
        // Always shown as a dialog, on phones as well as tablets, unlike showWhereIsMyCode.
        campusFilterDialog.show(baseMainActivity.getSupportFragmentManager(), TAG_CAMPUS_FILTER);
    }

    public static void showSearchResults(BaseMainActivity baseMainActivity, String terms) {
        baseMainActivity.changeMainFragment(SearchResultsFragment.newInstance(terms), true, TAG_SEARCH_RESULTS, true);
    }

    public static void showPhoneSearchDialog(BaseMainActivity baseMainActivity) {
        // Same steps as the phone branch of showWhereIsMyCode, with the same animation and
        // back-stack entry, but with no tablet dialog branch.
        Fragment fragment = SearchPhoneDialog.newInstance();
        FragmentTransaction transaction = baseMainActivity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_bottom_enter, R.anim.none, R.anim.none, R.anim.slide_in_bottom_back_exit);
        transaction.add(R.id.modal_container, fragment, TAG_SEARCH);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Returns the new fragment so the caller keeps a handle to the player it just opened.
     */
    public static MediaPlayerFragment showMediaPlayerFragment(BaseMainActivity baseMainActivity, LearningObject learningObject) {
        MediaPlayerFragment mediaPlayerFragment = MediaPlayerFragment.newInstance(learningObject);
        baseMainActivity.changeModalFragment(mediaPlayerFragment, true, FragmentManager.TAG_MEDIA_PLAYER);
        // The status bar is hidden only after the modal change has been requested.
        baseMainActivity.hideStatusBar();
        return mediaPlayerFragment;
    }
}
