package com.mellarix.learn.ui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.mellarix.learn.R;
import com.mellarix.learn.events.OnAllDataLoadedEvent;
import com.mellarix.learn.events.OnPhoneSearchClickEvent;
import com.mellarix.learn.events.OnSearchContentEvent;
import com.mellarix.learn.events.OnToggleSmartPhoneMenuEvent;
import com.mellarix.learn.events.OnToolbarMenuButtonClickEvent;
import com.mellarix.learn.ui.fragments.SearchResultsFragment;
import com.mellarix.learn.utils.UserManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * This class represent the main Activity in Smartphone layout. It manages mainly the sliding menu
 * and the main fragment.
 */
public class PhoneMainActivity extends BaseMainActivity {
	/* Members */

	// UI
	@Bind(R.id.menu_header) LinearLayout mMenuHeader;
	@Bind(R.id.menu_footer) LinearLayout mMenuFooter;
	@Bind(R.id.sliding_menu_layout) SlidingMenu mSlidingMenu;

	/* Methods */

	/**************************/
	/* Override BaseMainActivity */
	/**************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The bound views mSlidingMenu, mMenuHeader and mMenuFooter are used just below, so they
		// must be bound by the time this call returns.
		super.onCreate(savedInstanceState);

		// Portrait mode
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Header and footer are ignored by the sliding menu gestures
		mSlidingMenu.addIgnoredViewBehind(mMenuHeader);
		mSlidingMenu.addIgnoredViewBehind(mMenuFooter);

		// Open menu
		mSlidingMenu.showMenu();
	}

	/**
	 * A fragment of the same class and the same tag as the current one is not replaced, even if
	 * its arguments differ. fragmentTitle must not be null while a fragment of the same class is
	 * showing, because equals is called on it.
	 */
	@Override
	public void changeMainFragment(Fragment mainFragment, boolean addToBackStack, String fragmentTitle, boolean pushAnimation) {
		FragmentManager fm ;
		FragmentTransaction transaction;

		// Get current
		Fragment currentFragment = getMainFragment();

		// Check if the new main fragment is different of the current main fragment
		// (same class but different parameters or != class)
		// If it's the same fragment, don't display it again !
		if (currentFragment == null || !mainFragment.getClass().equals(currentFragment.getClass())
				|| !fragmentTitle.equals(currentFragment.getTag())) {
			// Fragment manager
			fm = getSupportFragmentManager();
			transaction = fm.beginTransaction();

			// Animations
			if (pushAnimation) {
				// Enter and exit run on this change; the last two run when the back stack pops it.
				transaction.setCustomAnimations(R.anim.push_enter, R.anim.push_exit, R.anim.push_back_enter, R.anim.push_back_exit);
			}

			// Replacement
			transaction.replace(R.id.main_container, mainFragment, fragmentTitle);
			if (addToBackStack) {
				transaction.addToBackStack(fragmentTitle);
			}
			// commit only schedules the change, so getMainFragment may still return the old
			// fragment right after this call.
			transaction.commit();
		}

		// Close menu
		if (!pushAnimation) {
			// Runs even when no replacement happened, so picking the current item still reveals
			// the content. Push changes leave the menu as it is.
			mSlidingMenu.showContent();
		}
	}

	@Override
	public void showHome() {
		super.showHome();

		// Open menu
		mSlidingMenu.showMenu();
	}

	@Override
	public void onAttachedFragment(Fragment attachedFragment, String title) {
		// Not interested
	}

	/**************/
	/* Listeners */
	/**************/

	/**
	 * This listener handles the OnToolbarMenuButtonClickEvent raised from the Toolbar button.
	 *
	 * @see OnToolbarMenuButtonClickEvent
	 *
	 * @param event
	 * {@link OnToolbarMenuButtonClickEvent}
	 */
	@Override
	public void onEvent(OnToolbarMenuButtonClickEvent event) {
		mSlidingMenu.toggle();
	}

	/**
	 * This listener handle the all data loaded event.
	 * {@link OnAllDataLoadedEvent}
	 *
	 * @param event
	 * {@link OnAllDataLoadedEvent}
	 */
	public void onEvent(OnAllDataLoadedEvent event) {
		String url = UserManager.getInstance().getLogoURL(getApplicationContext());

		mToolbar.changeLogo(url);
	}

	/**
	 * This listener manages the OnSearchContentEvent by showing the search results with the
	 * query of the event, unless they are already displayed.
	 *
	 * @see com.mellarix.learn.events.OnSearchContentEvent
	 * @see SearchResultsFragment
	 *
	 * @param event
	 * {@link OnSearchContentEvent}
	 */
	public void onEvent(OnSearchContentEvent event) {
		// Ignored while search results are the main fragment, so repeated searches never stack
		// another results fragment.
		if (!((getMainFragment() instanceof SearchResultsFragment))) {
			com.mellarix.learn.utils.FragmentManager.showSearchResults(this, event.getQuery());
		}
	}

	/**
	 * This listener show the search dialog
	 *
	 * @see OnPhoneSearchClickEvent
	 *
	 * @param event
	 * {@link OnPhoneSearchClickEvent}
	 */
	public void onEvent(OnPhoneSearchClickEvent event) {
		com.mellarix.learn.utils.FragmentManager.showPhoneSearchDialog(this);
	}

	/**
	 * This listener manages the OnToggleSmartPhoneMenuEvent by opening or closing the sliding menu
	 * depending on the current state of the menu.
	 *
	 * @see OnToggleSmartPhoneMenuEvent
	 * 
	 * @param event
	 * {@link OnToggleSmartPhoneMenuEvent}
	 */
	public void onEvent(OnToggleSmartPhoneMenuEvent event) {
		mSlidingMenu.toggle();
	}
}
