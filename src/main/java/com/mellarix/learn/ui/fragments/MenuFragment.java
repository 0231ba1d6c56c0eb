/*
 * Drives the app's side menu: it binds the menu views, tints seven items with the user's main
 * color, loads the logo and learner details, and sends item clicks to the matching FragmentManager
 * screen. onCreateView must bind the views before onStart, because onStart registers for EventBus
 * events and calls configureMenu, which reads those views. Touches on the menu go through a
 * GestureDetector whose listener highlights, taps or swipes items. On tablets, swipes animate the
 * menu between two pixel widths; on phones, they post a toggle event. The fields mIsMenuOpen,
 * mIsOnHome and mDownloadCount hold the state shared between the click, swipe and event handlers.
 */
package com.mellarix.learn.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.Learner;
import com.mellarix.learn.events.OnAllDataLoadedEvent;
import com.mellarix.learn.events.OnDownloadEvent;
import com.mellarix.learn.events.OnLogoutEvent;
import com.mellarix.learn.events.OnToggleSmartPhoneMenuEvent;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.animations.MenuResizeAnimation;
import com.mellarix.learn.ui.views.BadgeView;
import com.mellarix.learn.ui.views.MenuItemView;
import com.mellarix.learn.utils.ConfigurationManager;
import com.mellarix.learn.utils.Constants;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.UserManager;

import de.greenrobot.event.EventBus;

/**
 * Menu Fragment
 */
public class MenuFragment extends Fragment {

    /**
     * These views are optional in the layout, so every use is guarded by a null check.
     */
    @Nullable @Bind(R.id.menu_learner_picture)  ImageView mLearnerPicture;
    @Nullable @Bind(R.id.menu_learner_name)     TextView mLearnerName;
    @Nullable @Bind(R.id.menu_learner_email)    TextView mLearnerEmail;

    /**
     * Only the logo is optional; the seven menu items are required, so the binder throws if any is
     * missing, and code below uses them without checks.
     */
    @Nullable @Bind(R.id.menu_logo)     public ImageView mLogo;
    @Bind(R.id.menu_home)               public MenuItemView mHome;
    @Bind(R.id.menu_trainings)          public MenuItemView mTrainings;
    @Bind(R.id.menu_open_trainings)     public MenuItemView mOpenTrainings;
    @Bind(R.id.menu_favorites)          public MenuItemView mFavorites;
    @Bind(R.id.menu_downloads)          public MenuItemView mDownloads;
    @Bind(R.id.menu_settings)           public MenuItemView mSettings;
    @Bind(R.id.menu_help)               public MenuItemView mHelp;


    /**
     * Pixel widths read from dimension resources in configureMenu; they stay 0 until it has run
     * and are the start and end widths of the resize animations.
     */
    private int mClosedWidth;
    private int mOpenedWidth;
    /**
     * Starts true, and the animations flip it when they start, not when they end, so a second open
     * or close call during an animation is ignored.
     */
    private boolean mIsMenuOpen = true;
    /**
     * Stays true only after the home item was last clicked; a left swipe on a tablet does not
     * close the menu while it is set.
     */
    private boolean mIsOnHome = true;

    private GestureDetector mGestureDetector;
    /**
     * Created once in configureMenu and then reused; updateDownloadBadge needs it to exist.
     */
    private BadgeView mDownloadBadge;
    /**
     * Number of downloads that reached 100 percent since the last reset, which happens on opening
     * downloads or on logout.
     */
    private int mDownloadCount = 0;

    /**
     * Returns a view not attached to the container; binding here sets the fields before onStart
     * reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Registers for events before configuring, so events delivered once the fragment has started
     * reach the handlers below.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        configureMenu();
    }

    /**
     * Unregisters before the super call, which pairs with onStart so the fragment gets no events
     * while stopped.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs on every onStart and on each OnAllDataLoadedEvent, so each call replaces the gesture
     * detector and touch listener. Color.parseColor throws IllegalArgumentException if the stored
     * main color is not a parseable color string.
     */
    private void configureMenu() {
        String mainColor = UserManager.getInstance().getMainColor();
        String logoURL = UserManager.getInstance().getLogoURL(getActivity().getApplicationContext());

        int parsedColor = Color.parseColor(mainColor);
        if (mLogo != null) {
            Glide.with(getActivity())
                    .load(logoURL)
                    .override(getResources().getDimensionPixelSize(R.dimen.menu_logo_width), getResources().getDimensionPixelSize(R.dimen.menu_logo_height))
                    .crossFade()
                    .into(mLogo);
        }

        // The learner block is shown only in layouts that have the picture view; configureLearner
        // still null-checks each learner view on its own.
        if (mLearnerPicture != null) {
            configureLearner();
        }

        mHome.configure(R.drawable.ic_menu_home, parsedColor);
        mTrainings.configure(R.drawable.ic_menu_trainings, parsedColor);
        mOpenTrainings.configure(R.drawable.ic_menu_open_trainings, parsedColor);
        mFavorites.configure(R.drawable.ic_menu_favorites, parsedColor);
        mDownloads.configure(R.drawable.ic_menu_downloads, parsedColor);
        mSettings.configure(R.drawable.ic_menu_settings, parsedColor);
        mHelp.configure(R.drawable.ic_menu_help, parsedColor);

        // The detector's callbacks use the widths and menu items, so all of them must be set
        // before any touch is handled.
        mGestureDetector = new GestureDetector(getActivity(), new SwipeGestureDetector());
        mOpenedWidth = getResources().getDimensionPixelSize(R.dimen.menu_opened_width);
        mClosedWidth = getResources().getDimensionPixelSize(R.dimen.menu_closed_width);

        // getView is null until onCreateView has returned, and then no touch handling is
        // installed.
        if (getView() != null) {
            getView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On release or cancel, the highlight set by onDown is cleared for all items,
                    // because this listener does not track which item was pressed.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        reInitMenuItemBackground();
                    }

                    // Returning the detector's result keeps the touch stream flowing, since onDown
                    // returns true for every press.
                    return mGestureDetector.onTouchEvent(event);
                }
            });
        }

        // The guard keeps repeated configureMenu calls from attaching a second badge to the
        // downloads item.
        if (mDownloadBadge == null) {
            mDownloadBadge = new BadgeView(getActivity());
            mDownloadBadge.setTargetView(mDownloads);
            mDownloadBadge.setBadgeGravity(Gravity.TOP | Gravity.LEFT);
            mDownloadBadge.setBadgeMargin(35, 5, 0, 0);
        }
    }

    /**
     * Restores the default background on all seven items, undoing the highlight applied in onDown.
     */
    private void reInitMenuItemBackground() {
        mHome.setBackgroundColor(getResources().getColor(R.color.menu_item_background_default));
        mTrainings.setBackgroundColor(getResources().getColor(R.color.menu_item_background_default));
        mOpenTrainings.setBackgroundColor(getResources().getColor(R.color.menu_item_background_default));
        mFavorites.setBackgroundColor(getResources().getColor(R.color.menu_item_background_default));
        mDownloads.setBackgroundColor(getResources().getColor(R.color.menu_item_background_default));
        mSettings.setBackgroundColor(getResources().getColor(R.color.menu_item_background_default));
        mHelp.setBackgroundColor(getResources().getColor(R.color.menu_item_background_default));
    }

    private void configureLearner() {
        // The learner can be null before data has loaded; then nothing is shown until a later
        // configureMenu call, such as the one triggered by OnAllDataLoadedEvent.
        Learner learner = DataManager.getInstance().getLearner();
        if (learner != null) {

            if (mLearnerPicture != null) {
                Glide.with(getActivity())
                        .load(learner.getPictureUrl())
                        .override(getResources().getDimensionPixelSize(R.dimen.menu_learner_picture_size), getResources().getDimensionPixelSize(R.dimen.menu_learner_picture_size))
                        .centerCrop()
                        .crossFade()
                        .into(mLearnerPicture);
            }

            if (mLearnerName != null) {
                mLearnerName.setText(Learner.getFullName(learner));
            }

            if (mLearnerEmail != null) {
                mLearnerEmail.setText(learner.getEmail());
            }
        }
    }

    /**
     * Reached both from the binder's click listeners and from performClick in onSingleTapUp.
     * mIsOnHome is cleared first and set again only for the home item, so any other id leaves it
     * false.
     */
    @OnClick({R.id.menu_home, R.id.menu_trainings, R.id.menu_open_trainings, R.id.menu_favorites, R.id.menu_downloads,
              R.id.menu_settings, R.id.menu_help })
    public void onMenuClick(View v) {
        mIsOnHome = false;

        switch (v.getId()) {
            case R.id.menu_home:
                // Each branch casts the host activity to BaseMainActivity and would throw
                // ClassCastException under any other host.
                FragmentManager.showHome((BaseMainActivity) getActivity());
                mIsOnHome = true;
                break;
            case R.id.menu_trainings:
                FragmentManager.showTrainings((BaseMainActivity) getActivity());
                break;
            case R.id.menu_open_trainings:
                FragmentManager.showOpenTrainings((BaseMainActivity) getActivity());
                break;
            case R.id.menu_favorites:
                FragmentManager.showFavorites((BaseMainActivity) getActivity());
                break;
            case R.id.menu_downloads:
                FragmentManager.showDownloads((BaseMainActivity) getActivity());
                // Opening the downloads screen counts as seeing the completed downloads, so the
                // badge count goes back to 0.
                updateDownloadBadge(0);
                break;
            case R.id.menu_settings:
                FragmentManager.showSettings((BaseMainActivity) getActivity());
                break;
            case R.id.menu_help:
                FragmentManager.showHelp((BaseMainActivity) getActivity());
                break;
        }
    }

    /**
     * The badge must already exist, which configureMenu guarantees once onStart has run.
     */
    private void updateDownloadBadge(int downloadCount) {
        mDownloadCount = downloadCount;
        mDownloadBadge.setBadgeCount(mDownloadCount);
    }

    /**
     * Animates the fragment's root view from the closed to the opened width and fades the logo in;
     * it does nothing if the menu is already open.
     */
    public void openMenu() {
        if (!mIsMenuOpen) {
            MenuResizeAnimation resizeAnimation = new MenuResizeAnimation(getView());
            resizeAnimation.setParams(mClosedWidth, mOpenedWidth);
            resizeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsMenuOpen = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
                @Override public void onAnimationRepeat(Animation animation) {}
            });

            if (getView() != null) {
                getView().startAnimation(resizeAnimation);
                if (mLogo != null) {
                    mLogo.animate().alpha(1f).setDuration(Constants.MENU_ANIMATION_DURATION).start();
                }
            }
        }
    }

    /**
     * Mirror of openMenu: it shrinks from the opened to the closed width and fades the logo out,
     * and does nothing if the menu is already closed.
     */
    public void closeMenu() {
        if (mIsMenuOpen) {
            MenuResizeAnimation resizeAnimation = new MenuResizeAnimation(getView());
            resizeAnimation.setParams(mOpenedWidth, mClosedWidth);
            resizeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationRepeat(Animation animation) {}
                @Override public void onAnimationEnd(Animation animation) {}
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsMenuOpen = false;
                }
            });

            if (getView() != null) {
                getView().startAnimation(resizeAnimation);
                if (mLogo != null) {
                    mLogo.animate().alpha(0f).setDuration(Constants.MENU_ANIMATION_DURATION).start();
                }
            }
        }
    }

    /**
     * EventBus delivers plain onEvent calls on the thread that posted the event, so configureMenu
     * runs there.
     */
    public void onEvent(OnAllDataLoadedEvent event) {
        configureMenu();
    }

    /**
     * Only events at a progress of exactly 100 count; with a count of 2, one such event shows 3 on
     * the badge.
     */
    public void onEventMainThread(OnDownloadEvent event) {
        if (event.progress == 100) {
            updateDownloadBadge(++mDownloadCount);
        }
    }

    /**
     * Logging out clears the badge to 0.
     */
    public void onEventMainThread(OnLogoutEvent event) {
        updateDownloadBadge(0);
    }

    /**
     * Swipe gesture detector
     */
    class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Maps the fling direction from getSlope to a menu action. Vertical swipes are consumed
         * with no effect, and a result of 0 returns false so the fling is reported as unhandled.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = true;

            // handle swipe
            switch (getSlope(e1.getX(), e1.getY(), e2.getX(), e2.getY())) {
                case 1: // top
                case 3: // bottom
                    break;

                case 2: // left
                    // On a tablet, a left swipe closes the menu unless home is showing; on a
                    // phone, either horizontal direction posts the same toggle event for the host
                    // to handle.
                    if (ConfigurationManager.isTablet()) {
                        if (!mIsOnHome) {
                            closeMenu();
                        }
                    } else {
                        EventBus.getDefault().post(new OnToggleSmartPhoneMenuEvent());
                    }
                    break;

                case 4: // right
                    if (ConfigurationManager.isTablet()) {
                        openMenu();
                    } else {
                        EventBus.getDefault().post(new OnToggleSmartPhoneMenuEvent());
                    }
                    break;

                default: // not handled
                    result = false;
                    break;
            }

            return result;
        }

        /**
         * Highlights the item under the finger. Returning true for every press, even outside any
         * item, lets the detector go on to report taps and flings for that gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            MenuItemView menuItemView = getMenuItemViewFromTouch(e);
            if (menuItemView != null) {
                menuItemView.setBackgroundColor(getResources().getColor(R.color.menu_item_background_selected));
            }
            return true;
        }

        /**
         * The tap is turned into a click on the item under the finger, which runs the binder's
         * listener and so reaches onMenuClick.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            MenuItemView menuItemView = getMenuItemViewFromTouch(e);
            if (menuItemView != null) {
                menuItemView.performClick();
            }

            return super.onSingleTapUp(e);
        }

        /**
         * Checks the items in a fixed top-to-bottom order, and the first hit wins; it returns null
         * when the touch is on none of them.
         */
        private MenuItemView getMenuItemViewFromTouch(MotionEvent e) {
            MenuItemView result = null;

            if (isTouchInsideView(e, mHome)) {
                result = mHome;
            } else if (isTouchInsideView(e, mTrainings)) {
                result = mTrainings;
            } else if (isTouchInsideView(e, mOpenTrainings)) {
                result = mOpenTrainings;
            } else if (isTouchInsideView(e, mFavorites)) {
                result = mFavorites;
            } else if (isTouchInsideView(e, mDownloads)) {
                result = mDownloads;
            } else if (isTouchInsideView(e, mSettings)) {
                result = mSettings;
            } else if (isTouchInsideView(e, mHelp)) {
                result = mHelp;
            }

            return result;
        }

        /**
         * Compares raw screen coordinates with the view's on-screen position, so the result holds
         * wherever the menu sits. The inequalities are strict: for left 0 and width 200, x equal
         * to 0 or 200 is outside, while x of 100 is inside.
         */
        private boolean isTouchInsideView(final MotionEvent e, final View view) {

            float x = e.getRawX();
            float y = e.getRawY();
            int[] coords = new int[2];
            view.getLocationOnScreen(coords);

            int left = coords[0];
            int top = coords[1];

            return x > left && x < left + view.getWidth() && y > top && y < top + view.getHeight();
        }

        /**
         * Allows to get swipe slope
         *
         * @param x1    x
         * @param y1    y
         * @param x2    x2
         * @param y2    Y2
         * @return int
         */
        private int getSlope(float x1, float y1, float x2, float y2) {

            // The y difference is reversed because screen y grows downward, which makes an upward
            // swipe a positive angle; atan2 yields degrees in the range of -180 to 180. For
            // example, a swipe from (100, 300) to (100, 100) gives atan2(200, 0), which is 90
            // degrees and falls in the top range, so the result is 1. An angle of exactly 135
            // matches top before left, and one of exactly 45 counts as right. An angle of exactly
            // -45 matches no range and stays 0.
            Double angle = Math.toDegrees(Math.atan2(y1 - y2, x2 - x1));
            int result = 0;

            if (angle > 45 && angle <= 135)
                // top
                result = 1;
            else if (angle >= 135 && angle <= 180 || angle < -135 && angle > -180)
                // left
                result = 2;

            else if (angle < -45 && angle >= -135)
                // bottom
                result = 3;
            else if (angle > -45 && angle <= 45)
                // right
                result = 4;
            return result;

        }
    }
}
