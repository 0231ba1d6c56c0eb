package com.mellarix.learn.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.mellarix.learn.R;
import com.mellarix.learn.events.OnSearchContentEvent;
import com.mellarix.learn.events.OnToolbarMenuButtonClickEvent;
import com.mellarix.learn.ui.animations.FragmentOffsetAnimation;
import com.mellarix.learn.ui.fragments.HomeFragment;
import com.mellarix.learn.ui.fragments.SearchResultsFragment;

/**
 * This class is the main Activity for the tablet layout of the application. It handles the
 * MainFragment display and animation.
 */
public class TabletMainActivity extends BaseMainActivity {
    /* Members */

    // UI
    private FragmentOffsetAnimation mFragmentOffsetAnimation;
    /**
     * Pixel left margins of the main container: mOpenedWidth while HomeFragment is shown,
     * mClosedWidth otherwise. offsetMainFragment compares leftMargin to them exactly.
     */
    private int mOpenedWidth;
    private int mClosedWidth;

    /* Methods */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get dimensions
        mOpenedWidth = getResources().getDimensionPixelSize(R.dimen.menu_opened_width);
        // getDimensionPixelSize returns whole pixels, so the values can be compared with the int
        // leftMargin.
        mClosedWidth = getResources().getDimensionPixelSize(R.dimen.menu_closed_width);
    }

    /**
     * This method display a new main fragment onto the corresponding layout.
     *
     * @param newFragment The {@link android.support.v4.app.Fragment} to display.
     * @param addToBackStack If true the push the fragment on the back stack to enable "back" navigation.
     * @param fragmentTitle The tag of the new fragment.
     * @param pushAnimation If true, displays the fragment with a push animation.
     */
    @Override
    public void changeMainFragment(Fragment newFragment, boolean addToBackStack, String fragmentTitle, boolean pushAnimation) {
        // No transaction is made when the new fragment has the same class and tag as the current
        // one; fragmentTitle must then be non-null, since equals is called on it.
        FragmentManager fm ;
        FragmentTransaction transaction;

        // Get current
        Fragment currentFragment = getMainFragment();

        // Check if the new main fragment is different of the current main fragment
        // (same class but different parameters or != class)
        // If it's the same fragment, don't display it again !
        if (currentFragment == null || !newFragment.getClass().equals(currentFragment.getClass())
                || !fragmentTitle.equals(currentFragment.getTag())) {
            // Fragment manager
            fm = getSupportFragmentManager();
            transaction = fm.beginTransaction();

            // Animations
            if (pushAnimation) {
                transaction.setCustomAnimations(R.anim.push_enter, R.anim.push_exit, R.anim.push_back_enter, R.anim.push_back_exit);
            } else {
                // With only enter and exit given, popping this entry from the back stack runs no
                // animation.
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
            }

            // Replacement
            transaction.replace(R.id.main_container, newFragment, fragmentTitle);
            if (addToBackStack) {
                transaction.addToBackStack(fragmentTitle);
            }
            // commit is asynchronous; the fragment changes when pending transactions execute.
            transaction.commit();
        }
    }

    /**
     * This method takes care to animate the main fragment container offset when fragments are displayed onto the
     * main container.
     * This animation handles the opening or the closing of the left menu.
     *
     * @param fragment The new {@link android.support.v4.app.Fragment} to display as the main fragment.
     */
    private void offsetMainFragment(Fragment fragment) {
        // Get params
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMainContainerLayout.getLayoutParams();
        // Any margin other than the exact target width, including one left mid-animation, starts a
        // new animation.
        int containerMarginStart = params.leftMargin;

        // Check animation
        if (mFragmentOffsetAnimation != null) {
            // A running offset animation is stopped first so two animations never drive the margin
            // at once.
            mFragmentOffsetAnimation.cancel();
        }

        // Check if it's the home fragment
        if (fragment instanceof HomeFragment) {
            // Check margin
            if (containerMarginStart != mOpenedWidth) {
                // Animate margin
                mFragmentOffsetAnimation = new FragmentOffsetAnimation(mMainContainerLayout);
                // Always runs from mClosedWidth to mOpenedWidth, not from the current margin.
                mFragmentOffsetAnimation.setParams(mClosedWidth, mOpenedWidth);
                mMainContainerLayout.startAnimation(mFragmentOffsetAnimation);
            }
        } else {
            // Check margin
            if (containerMarginStart != mClosedWidth) {
                // Animate margin
                mFragmentOffsetAnimation = new FragmentOffsetAnimation(mMainContainerLayout);
                // Always runs from mOpenedWidth to mClosedWidth, not from the current margin.
                mFragmentOffsetAnimation.setParams(mOpenedWidth, mClosedWidth);
                mMainContainerLayout.startAnimation(mFragmentOffsetAnimation);
            }
        }
    }

    /**
     * This method changes the title displayed into the action bar depending on the current displayed
     * main fragment.
     *
     * @param title The new title to show on the action bar.
     */
    private void changeTitle(String title) {
        mToolbar.changeTitle(title);
    }

    /**
     * This method is called when a fragment is attached to the Activity.
     * This is here were it's possible to handle Fragment UI depending related features.
     *
     * @param fragment The attached {@link android.support.v4.app.Fragment}.
     * @param fragmentTitle The title to show in the toolbar.
     */
    @Override
    public void onAttachedFragment(Fragment fragment, String fragmentTitle) {
        // Change title
        changeTitle(fragmentTitle);

        // mMenu may be null; the title and the offset are still updated. The menu opens on
        // HomeFragment and closes otherwise, matching the offset below.
        if (mMenu != null) {
            // Check fragment
            if (fragment instanceof HomeFragment) {
                mMenu.openMenu();
            } else {
                mMenu.closeMenu();
            }
        }

        // Offset current fragment
        offsetMainFragment(fragment);
    }

    /**************/
    /* Listeners */
    /**************/

    /**
     * This listener handles the OnToolbarMenuButtonClickEvent raised from the Toolbar button.
     *
     * @see OnToolbarMenuButtonClickEvent
     *
     * @param event The {@link OnToolbarMenuButtonClickEvent} raised from the toolbar menu button.
     */
    @Override
    public void onEvent(OnToolbarMenuButtonClickEvent event) {
        // Not interested
    }

    /**
     * This listener manages the OnSearchContentEvent by showing the search results with the
     * query of the event, unless they are already displayed.
     *
     * @see com.mellarix.learn.events.OnSearchContentEvent
     * @see SearchResultsFragment
     *
     * @param event The {@link com.mellarix.learn.events.OnSearchContentEvent} holding the search query.
     */
    public void onEvent(OnSearchContentEvent event) {
        // Ignored while search results are the main fragment, so repeated searches never stack
        // another results fragment.
        if (!((getMainFragment() instanceof SearchResultsFragment))) {
            com.mellarix.learn.utils.FragmentManager.showSearchResults(this, event.getQuery());
        }
    }
}
