package com.mellarix.learn.ui.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.adapters.TrainingDetailsAdapter;
import com.mellarix.learn.ui.decorators.DividerItemDecorator;
import com.mellarix.learn.ui.decorators.SpacingDecorator;
import com.mellarix.learn.ui.views.ArrowActionView;
import com.mellarix.learn.ui.views.CustomTabView;
import com.mellarix.learn.ui.views.HomeHeaderView;
import com.mellarix.learn.utils.ConfigurationManager;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.UserManager;
import com.mellarix.learn.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import icepick.State;

/* -------------------- Class definition -------------------- */


public class TrainingsDetailFragment extends BaseFragment {

    /* -------------------- Constants -------------------- */

    private static final String ARG_SESSION_GUID = "ARG_SESSION_GUID";

    /**
     * Must match tab positions: configureTabs adds the not-completed tab first (position 0) and
     * the completed tab second (position 1), and changeDataInPhoneList switches on that position.
     */
    public static final int NOT_COMPLETED_LIST = 0;
    public static final int COMPLETED_LIST = 1;

    private static final float LANDSCAPE_TITLE_WEIGHT = 0.5f;
    private static final float PORTRAIT_TITLE_WEIGHT = 0.7f;

    /* -------------------- Member variables -------------------- */

    @State int mTabSelected = 0;
    private Parcelable mPhoneListState;

    /**
     * Read from the arguments in onViewCreated; used as the key for every DataManager and
     * NetworkManager lookup.
     */
    private String mSessionGUID;
    private TrainingSession mTrainingSession;

    @Nullable @Bind(R.id.right_arrow_discussion_tablet) ArrowActionView mRightArrowTablet;
    @Nullable @Bind(R.id.show_discussions_layout_tablet) LinearLayout mShowDiscussionsTablet;
    @Nullable @Bind(R.id.show_discussions) Button mShowDiscussions;
    @Bind(R.id.my_training_title) TextView mTitle;
    @Bind(R.id.upcoming_content) HomeHeaderView mUpcomingContentHeader;
    @Nullable @Bind(R.id.most_watched_content) HomeHeaderView mMostWatchedContentHeader;
    @Nullable @Bind(R.id.upcoming_trainings_list) RecyclerView mNotCompletedList;
    @Nullable @Bind(R.id.watched_trainings_list) RecyclerView mCompletedList;
    @Nullable @Bind(R.id.training_detail_tab_layout) TabLayout mTabLayout;
    @Nullable @Bind(R.id.training_detail_single_list) RecyclerView mPhoneList;
    @Nullable @Bind(R.id.training_detail_placeholder) LinearLayout mPhonePlaceholder;
    @Nullable @Bind(R.id.training_list_placeholder) TextView mPlaceholder;
    @Nullable @Bind(R.id.training_detail_placeholder_textView) TextView mPlaceholderTextView;
    @Nullable @Bind(R.id.watched_training_list_placeholder) TextView mWatchedPlaceholder;
    @Bind(R.id.loading_progress) ProgressBar mProgressSpinner;

    /**
     * Each TrainingDetailsAdapter is wrapped by an EndlessRecyclerViewAdapter. The lists show the
     * wrapper, but emptiness checks read the inner adapter's count.
     */
    private TrainingDetailsAdapter mNotCompletedAdapter;
    private EndlessRecyclerViewAdapter mNotCompletedEndlessAdapter;
    private TrainingDetailsAdapter mCompletedAdapter;
    private EndlessRecyclerViewAdapter mCompletedEndlessAdapter;



    /* -------------------- Lifecycle methods -------------------- */

    public static TrainingsDetailFragment newInstance(String trainingSessionUid) {
        // The GUID goes into the arguments Bundle so that it is still there when the system
        // re-creates the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_GUID, trainingSessionUid);
        TrainingsDetailFragment fragment = new TrainingsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_trainings_detail, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The layout manager is set in onViewCreated, so it is present whenever the phone list is
        // bound.
        if (mPhoneList != null)
            mPhoneListState = mPhoneList.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Analytics custom dimension and screen
        Tracker tracker = MellarixApplication.getInstance().getDefaultTracker();
        // Calls to set() on the tracker stick to it, so "&cd1" (custom dimension 1) applies to
        // this screen view and to any later hits.
        tracker.setScreenName(getString(R.string.analytics_my_training));
        tracker.set("&cd1", UserManager.getInstance().getInstanceURL());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Get the concerned training session
        mSessionGUID = getArguments().getString(ARG_SESSION_GUID);
        // The next line dereferences the result, so the arguments must name a session known to
        // DataManager.
        mTrainingSession = DataManager.getInstance().getTrainingSessionWithId(mSessionGUID);

        // When discussions are disabled, the phone button is hidden if it exists; otherwise the
        // tablet row is hidden.
        if (!mTrainingSession.getTraining().getDiscussionEnabled()) {
            // Don't show the discussion buttons
            if (mShowDiscussions != null)
                mShowDiscussions.setVisibility(View.GONE);
            else if (mShowDiscussionsTablet != null)
                mShowDiscussionsTablet.setVisibility(View.GONE);
        }

        if (mShowDiscussions != null) {
            mShowDiscussions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager.showTrainingDiscussions((BaseMainActivity) getActivity(), mSessionGUID);
                }
            });
        }
        if (mShowDiscussionsTablet != null) {
            mShowDiscussionsTablet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager.showTrainingDiscussions((BaseMainActivity) getActivity(), mSessionGUID);
                }
            });
        }

        // Only the smartphone layout uses a tab bar in front of a single list.
        if (ConfigurationManager.isSmartphone()) {
            // Configure tabs
            configureTabs();
        }

        // Prepare Layout manager for the recycler views
        configureLayoutManager();

        // Update UI
        refreshUI();

        // Configure all the recycler views
        configureAllLists();

        // Add spacing to place the items
        addSpacingDecoration();

        // Get the data for the discussions now
        prefetchDiscussions();
    }

    /**
     * Use a layout manager horizontal scroll for UNCOMPLETED and COMPLETED session list
     */
    private void configureLayoutManager() {
        // The two tablet lists scroll horizontally. The phone list scrolls vertically.
        if (mCompletedList != null)
            mCompletedList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (mNotCompletedList != null)
            mNotCompletedList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (mPhoneList != null)
            mPhoneList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Return the title of the fragment. Used for its ActionBarTitle
     */
    @Override
    public String getFragmentTitle() {
        return getString(R.string.mytrainingviewcontroller_title_caption);
    }

    /**
     * Based on configuration, add a decorator to have the correct spacing
     */
    private void addSpacingDecoration() {

        // A single SpacingDecorator instance is shared by both tablet lists.
        if (ConfigurationManager.isTablet()) {
            // Tablet: 2 lists are visible

            // Create the decoration to add spacing between items
            SpacingDecorator spacing = new SpacingDecorator(getResources().getDimensionPixelSize(R.dimen.item_spacing), 0, false, true);

            // Add the decoration to each list
            if (mNotCompletedList != null)
                mNotCompletedList.addItemDecoration(spacing);
            if (mCompletedList != null)
                mCompletedList.addItemDecoration(spacing);
        } else {
            DividerItemDecorator spacing = new DividerItemDecorator(getActivity(), R.drawable.list_separator,
                    getResources().getDimensionPixelSize(R.dimen.item_spacing), false, true);
            if (mPhoneList != null)
                mPhoneList.addItemDecoration(spacing);
        }
    }

    /**
     * Set the colors of the tab selector and configure their title
     */
    private void configureTabs() {

        if (mTabLayout != null) {
            // Adding the not-completed tab first makes it position 0, matching NOT_COMPLETED_LIST.
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(), R.string.mytrainingviewcontroller_futurecontent_title_caption, 2)));
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(), R.string.mytrainingviewcontroller_viewedcontent_title_caption, 2)));
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            // Color.parseColor throws IllegalArgumentException if the main colour string cannot be
            // parsed.
            Utils.setTabLayoutSelectorColor(Color.parseColor(UserManager.getInstance().getMainColor()), mTabLayout);

            // The listener is attached after the tabs are added. As a result, the automatic
            // selection of the first added tab does not call changeDataInPhoneList.
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    changeDataInPhoneList(tab.getPosition());
                    // changeDataInPhoneList runs before mTabSelected is updated. The value saved
                    // by Icepick is the tab now showing.
                    mTabSelected = tab.getPosition();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // This is deferred until after onViewCreated, by which point configureAllLists has
            // built the adapters that selecting a tab needs. If mTabSelected is 0, select()
            // reselects the current tab and does not fire onTabSelected, so the phone list keeps
            // the adapter from configurePhoneList.
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.getTabAt(mTabSelected).select();

                    // This runs after select() so the restored position applies to the adapter
                    // that select() may have swapped in.
                    if (mPhoneListState != null)
                        mPhoneList.getLayoutManager().onRestoreInstanceState(mPhoneListState);
                }
            }, 100);
        }
    }

    /**
     * Configure the not completed, completed and phone lists with their adapters
     */
    private void configureAllLists() {

        // Configure the lists with their adapters
        configureNotCompletedList();
        configureCompletedList();
        configurePhoneList();
    }

    /**
     * Hide or show the empty screen for the fragment when there is no content
     *
     * @param visible true to show the placeholder instead of the list
     */
    private void showPlaceholder(boolean visible) {

        if (ConfigurationManager.isTablet()) {
            return;
        }

        if (visible) {
            if (mPhonePlaceholder != null)
                mPhonePlaceholder.setVisibility(View.VISIBLE);
            if (mPhoneList != null)
                mPhoneList.setVisibility(View.GONE);
        } else {
            if (mPhonePlaceholder != null)
                mPhonePlaceholder.setVisibility(View.GONE);
            if (mPhoneList != null)
                mPhoneList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the tab selection changes on a smart phone, must change the data in the normal recyclerview
     * to show the dataset corresponding to the tab (either not completed, either completed)
     *
     * @param position the position of the tab selected
     */
    private void changeDataInPhoneList(int position) {

        // Positions other than 0 and 1 change nothing. swapAdapter(..., true) removes and recycles
        // the current item views before the new adapter binds.
        if (mPhoneList != null) {
            switch (position) {
                case NOT_COMPLETED_LIST:
                    mPhoneList.swapAdapter(mNotCompletedEndlessAdapter, true);
                    mUpcomingContentHeader.setTitles(R.string.mytrainingviewcontroller_futurecontent_title_caption,
                            R.string.mytrainingviewcontroller_futurecontent_title_description);
                    if (mPlaceholderTextView != null)
                        mPlaceholderTextView.setText(getString(R.string.mytrainingviewcontroller_futurecontent_placeholder));
                    // The inner adapter's count is used, so a row added only by the endless
                    // wrapper does not hide the placeholder.
                    if (mNotCompletedAdapter.getItemCount() == 0) {
                        if (mPhonePlaceholder != null)
                            mPhonePlaceholder.setVisibility(View.VISIBLE);
                    } else {
                        if (mPhonePlaceholder != null)
                            mPhonePlaceholder.setVisibility(View.GONE);
                    }
                    break;

                case COMPLETED_LIST:
                    mPhoneList.swapAdapter(mCompletedEndlessAdapter, true);
                    mUpcomingContentHeader.setTitles(R.string.mytrainingviewcontroller_viewedcontent_title_caption,
                            R.string.mytrainingviewcontroller_viewedcontent_title_description);
                    if (mPlaceholderTextView != null)
                        mPlaceholderTextView.setText(getString(R.string.opentrainingviewcontroller_noloplaceholder));
                    if (mCompletedAdapter.getItemCount() == 0) {
                        if (mPhonePlaceholder != null)
                            mPhonePlaceholder.setVisibility(View.VISIBLE);
                    } else {
                        if (mPhonePlaceholder != null)
                            mPhonePlaceholder.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    // As a discussion is a cache, obtain the data on session opening
    private void prefetchDiscussions() {
        // No listener is passed. The call is made only to fill the discussion cache.
        NetworkManager.getInstance().getDiscussions("trainingSession", mSessionGUID, null);
    }

    /**
     * Update the UI depending on the instance settings (colors) and data
     */
    private void refreshUI() {

        // Color.parseColor throws if the configured main colour string cannot be parsed.
        int mainColor = Color.parseColor(UserManager.getInstance().getMainColor());

        // The right arrow drawable is hard coded on resources, so update the color for the background only

        // Generate a shape with given color
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(new RectShape());

        // Add the mask of the baked arrow
        Drawable overmaskDrawable = getResources().getDrawable(R.drawable.ic_right_arrow_mask);

        // Merge the shape and the mask of the arrow
        Drawable[] layers = new Drawable[2];
        // LayerDrawable draws index 0 first, so the coloured rectangle sits under the arrow mask.
        layers[0] = shapeDrawable;
        layers[1] = overmaskDrawable;

        // Show it on the layout of the button to show discussions
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // The colour is set on the shape's Paint after the LayerDrawable is built; the
        // LayerDrawable draws it with whatever colour the Paint holds.
        shapeDrawable.getPaint().setColor(mainColor);
        if (mShowDiscussions != null)
            mShowDiscussions.setCompoundDrawablesWithIntrinsicBounds(null, null, layerDrawable, null);
        if (mRightArrowTablet != null)
            mRightArrowTablet.configure(mainColor);

        // Tint the loading spinner with the main color and hide it
        mProgressSpinner.getIndeterminateDrawable().setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
        mProgressSpinner.setVisibility(View.GONE);

        // Set-up fixed labels
        mUpcomingContentHeader.configure(R.string.mytrainingviewcontroller_futurecontent_title_caption, R.string.mytrainingviewcontroller_futurecontent_title_description, mainColor, !ConfigurationManager.isTablet(), null);
        mUpcomingContentHeader.hideButton();

        if (mMostWatchedContentHeader != null) {
            mMostWatchedContentHeader.configure(R.string.mytrainingviewcontroller_viewedcontent_title_caption, R.string.mytrainingviewcontroller_viewedcontent_title_description, mainColor, !ConfigurationManager.isTablet(), null);
            mMostWatchedContentHeader.hideButton();
        }

        // Training session title
        mTitle.setTextColor(mainColor);
        mTitle.setText(mTrainingSession.getTitle());
    }

    /* -------------------- Logic -------------------- */

    /**
     * Populate the not completed list with the right service
     */
    private void configureNotCompletedList() {

        // Create the adapter for the 'uncompleted' category
        mNotCompletedAdapter = new TrainingDetailsAdapter(DataManager.getInstance().getNotCompletedLoForTrainingSessionId(mSessionGUID), mSessionGUID, "onlyUncompleted");
        // The inner adapter is passed twice: once as the wrapped adapter and once as the load-more
        // listener. item_spinner is the layout for the pending row.
        mNotCompletedEndlessAdapter = new EndlessRecyclerViewAdapter(getActivity(), mNotCompletedAdapter, mNotCompletedAdapter, R.layout.item_spinner, true);
        // Only onChanged() is overridden. Updates reported through the item-range notifications do
        // not reach this code.
        mNotCompletedEndlessAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The number of items have changed.

                // If on smartphone, update the single list with the data of the selected tab
                if (ConfigurationManager.isSmartphone()) {
                    // On phones, both observers redraw whichever tab is selected, so a change in
                    // either list refreshes the placeholder for the visible one.
                    changeDataInPhoneList(mTabSelected);
                } else {
                    // Tablet
                    // Apply placeholder if appropriate
                    if (mNotCompletedAdapter.getItemCount() == 0) {
                        if (mPlaceholder != null)
                            mPlaceholder.setVisibility(View.VISIBLE);
                    } else {
                        if (mPlaceholder != null)
                            mPlaceholder.setVisibility(View.GONE);
                    }
                }
            }
        });
        mNotCompletedAdapter.setEndlessAdapter(mNotCompletedEndlessAdapter);
        if (mNotCompletedList != null)
            mNotCompletedList.setAdapter(mNotCompletedEndlessAdapter);

        // Take care of the placeholder view
        if (mNotCompletedAdapter.getItemCount() == 0) {
            if (mPlaceholderTextView != null)
                mPlaceholderTextView.setText(getString(R.string.mytrainingviewcontroller_futurecontent_placeholder));
            if (mPlaceholder != null)
                mPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Populate the completed list with the right service
     */
    private void configureCompletedList() {

        // Create the adapter for the 'completed' category
        mCompletedAdapter = new TrainingDetailsAdapter(DataManager.getInstance().getCompletedLoForTrainingSessionId(mSessionGUID), mSessionGUID, "onlyCompleted");
        mCompletedEndlessAdapter = new EndlessRecyclerViewAdapter(getActivity(), mCompletedAdapter, mCompletedAdapter, R.layout.item_spinner, true);
        mCompletedEndlessAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The number of items have changed.

                // If on smartphone, update the single list with the data of the selected tab
                if (ConfigurationManager.isSmartphone()) {
                    changeDataInPhoneList(mTabSelected);
                } else {
                    // Tablet
                    // Apply placeholder if appropriate
                    if (mCompletedAdapter.getItemCount() == 0) {
                        if (mWatchedPlaceholder != null)
                            mWatchedPlaceholder.setVisibility(View.VISIBLE);
                    } else {
                        if (mWatchedPlaceholder != null)
                            mWatchedPlaceholder.setVisibility(View.GONE);
                    }
                }
            }
        });
        mCompletedAdapter.setEndlessAdapter(mCompletedEndlessAdapter);
        if (mCompletedList != null)
            mCompletedList.setAdapter(mCompletedEndlessAdapter);

        // Take care of the placeholder view
        if (mWatchedPlaceholder != null && mCompletedAdapter.getItemCount() == 0) {
            mWatchedPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The phone list starts on the not-completed adapter, matching the default tab position 0.
     */
    private void configurePhoneList() {
        if (mPhoneList != null)
            mPhoneList.setAdapter(mNotCompletedEndlessAdapter);
    }

}
