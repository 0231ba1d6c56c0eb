/*
 * Shows one open training's learning objects in seven categories. On tablets they appear as
 * horizontal lists, each with its own header and empty placeholder. On phones they appear as one
 * vertical list whose content follows the selected tab. onViewCreated loads the training and takes
 * its first session uid. It then builds one inner adapter per category, each wrapped in an endless
 * adapter, and afterwards colors and fills the views. The adapters outlive the views, and
 * mTabSelected and mPhoneListState carry the phone tab and scroll position across view rebuilds.
 */
package com.mellarix.learn.ui.fragments;

import android.content.res.Configuration;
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.Training;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.adapters.OpenTrainingsDetailsAdapter;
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

public class OpenTrainingsDetailFragment extends BaseFragment {

    /**
     * newInstance stores the training uid under this key and onViewCreated reads it back with the
     * same key, so both must stay in step.
     */
    private static final String ARG_TRAINING_UID = "ARG_TRAINING_UID";

    /**
     * These are the category codes used by changeDataInPhoneList. They match phone tab positions
     * when the weekly tab exists: weekly 0, highlighted 1, see 2, interactive 3, read 4, listen 5,
     * finished 6. configureTabs adds tabs in that same order, so changing either side breaks the
     * mapping.
     */
    private static final int TYPE_WEEKLY = 0;
    private static final int TYPE_HIGHLIGHTED = TYPE_WEEKLY + 1;
    private static final int TYPE_SEE = TYPE_HIGHLIGHTED + 1;
    private static final int TYPE_INTERACTIVE = TYPE_SEE + 1;
    private static final int TYPE_READ = TYPE_INTERACTIVE + 1;
    private static final int TYPE_LISTEN = TYPE_READ + 1;
    private static final int TYPE_FINISHED = TYPE_LISTEN + 1;

    /* Member variables and views */
    private Training mTraining;
    /**
     * Uid of the training's first session, set in onViewCreated before any adapter is built. Every
     * category query, both discussion click handlers and the discussion prefetch read it.
     */
    private String mSessionGUID;

    /**
     * Each category has an inner adapter that holds its items and an endless wrapper around it.
     * RecyclerViews always show the wrapper, while the inner adapter's getItemCount decides
     * whether a placeholder appears. Both are created once per fragment instance and are reused
     * when the view is rebuilt.
     */
    private OpenTrainingsDetailsAdapter mWeeklyAdapter;
    private EndlessRecyclerViewAdapter mWeeklyEndlessAdapter;
    private OpenTrainingsDetailsAdapter mHighlightedAdapter;
    private EndlessRecyclerViewAdapter mHighlightedEndlessAdapter;
    private OpenTrainingsDetailsAdapter mSeeAdapter;
    private EndlessRecyclerViewAdapter mSeeEndlessAdapter;
    private OpenTrainingsDetailsAdapter mInteractiveAdapter;
    private EndlessRecyclerViewAdapter mInteractiveEndlessAdapter;
    private OpenTrainingsDetailsAdapter mReadAdapter;
    private EndlessRecyclerViewAdapter mReadEndlessAdapter;
    private OpenTrainingsDetailsAdapter mListenAdapter;
    private EndlessRecyclerViewAdapter mListenEndlessAdapter;
    private OpenTrainingsDetailsAdapter mFinishedAdapter;
    private EndlessRecyclerViewAdapter mFinishedEndlessAdapter;

    @Nullable @Bind(R.id.tab_layout) TabLayout mTabLayout;
    @Nullable @Bind(R.id.scrollView) ScrollView mScrollView;
    @Nullable @Bind(R.id.right_arrow_discussion_tablet) ArrowActionView mRightArrowTablet;
    @Nullable @Bind(R.id.show_discussions_layout_tablet) LinearLayout mShowDiscussionsTablet;
    @Nullable @Bind(R.id.show_discussions) Button mShowDiscussions;
    @Bind(R.id.explore_detail_title) TextView mTitle;

    // USE ONLY FOR SMARTPHONE
    @Nullable @Bind(R.id.header_view) HomeHeaderView mHeaderView;
    /**
     * This list shows one category at a time. configurePhoneList gives it only a layout manager,
     * and it receives an adapter when changeDataInPhoneList swaps one in.
     */
    @Nullable @Bind(R.id.phone_list) RecyclerView mPhoneList;
    /**
     * Scroll state captured in onPause and reapplied after the delayed tab selection in
     * configureTabs. It lives on the fragment instance, not in the saved Bundle, so it covers view
     * rebuilds of the same instance only.
     */
    private Parcelable mPhoneListState;

    // USE FOR TABLET
    @Nullable @Bind(R.id.weekly_content) HomeHeaderView mWeeklyContentHeader;
    @Nullable @Bind(R.id.highlighted_content) HomeHeaderView mHighlightedContentHeader;
    @Nullable @Bind(R.id.read_content) HomeHeaderView mReadContentHeader;
    @Nullable @Bind(R.id.see_content) HomeHeaderView mSeeContentHeader;
    @Nullable @Bind(R.id.listen_content) HomeHeaderView mListenContentHeader;
    @Nullable @Bind(R.id.interactive_content) HomeHeaderView mInteractiveContentHeader;
    @Nullable @Bind(R.id.finished_content) HomeHeaderView mFinishedContentHeader;
    @Nullable @Bind(R.id.weekly_list) RecyclerView mWeeklyList;
    @Nullable @Bind(R.id.highlighted_list) RecyclerView mHighlightedList;
    @Nullable @Bind(R.id.read_list) RecyclerView mReadList;
    @Nullable @Bind(R.id.see_list) RecyclerView mSeeList;
    @Nullable @Bind(R.id.listen_list) RecyclerView mListenList;
    @Nullable @Bind(R.id.interactive_list) RecyclerView mInteractiveList;
    @Nullable @Bind(R.id.finished_list) RecyclerView mFinishedList;
    @Nullable @Bind(R.id.placeholder) LinearLayout mPlaceholder;

    // USE FOR BOTH TABLET AND PHONE
    @Bind(R.id.loading_progress) ProgressBar mProgressSpinner;

    /**
     * Raw position of the selected phone tab, before the learning-channel shift in
     * changeDataInPhoneList. The Icepick companion saves and restores it, and configureTabs
     * reselects it.
     */
    @State int mTabSelected = 0;

    @Nullable @Bind(R.id.placeholder_weekly_list) TextView mPlaceholderWeeklyList;
    @Nullable @Bind(R.id.placeholder_highlighted_list) TextView mPlaceholderHighlightedList;
    @Nullable @Bind(R.id.placeholder_read_list) TextView mPlaceholderReadList;
    @Nullable @Bind(R.id.placeholder_see_list) TextView mPlaceholderSeeList;
    @Nullable @Bind(R.id.placeholder_listen_list) TextView mPlaceholderListenList;
    @Nullable @Bind(R.id.placeholder_interactive_list) TextView mPlaceholderInteractiveList;
    @Nullable @Bind(R.id.placeholder_finished_list) TextView mPlaceholderFinishedList;

    private static final float LANDSCAPE_TITLE_WEIGHT = .5f;
    private static final float PORTRAIT_TITLE_WEIGHT = .7f;


    /**
     * The uid goes into the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment from its arguments.
     */
    public static OpenTrainingsDetailFragment newInstance(String trainingUid) {

        Bundle args = new Bundle();
        args.putString(ARG_TRAINING_UID, trainingUid);

        OpenTrainingsDetailFragment fragment = new OpenTrainingsDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (ConfigurationManager.isTablet()) {
        }
    }

    /* ----------------------------------------------------------------------------------------
     *                      LIFE CYCLE
     * ------------------------------------------------------------------------------------- */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.fragment_open_trainings_detail, container, false);

        // Fills the bound fields from this layout, and all later setup depends on them. A missing
        // required id fails here.
        ButterKnife.bind(this, layout);

        return layout;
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
    public void onPause() {
        super.onPause();
        // configurePhoneList sets the layout manager during onViewCreated, so it exists whenever
        // mPhoneList is bound.
        if(mPhoneList!=null){
            mPhoneListState = mPhoneList.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reports a screen view under the analytics screen name. Custom dimension 1 is set to the
        // value of getInstanceURL before the hit is sent.
        Tracker googleTracker = MellarixApplication.getInstance().getDefaultTracker();
        googleTracker.setScreenName(getString(R.string.analytics_open_training));
        googleTracker.set("&cd1", UserManager.getInstance().getInstanceURL());
        googleTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Capture data
        String trainingUid = getArguments().getString(ARG_TRAINING_UID);
        // DataManager must already hold this training, because the rest of setup uses it without a
        // null check.
        mTraining = DataManager.getInstance().getTrainingWithId(trainingUid);

        // When discussions are disabled, only one control is hidden: the phone button if it is
        // bound, otherwise the tablet layout.
        if (!mTraining.getDiscussionEnabled()) {
            if (mShowDiscussions != null) {
                mShowDiscussions.setVisibility(View.GONE);
            } else if (mShowDiscussionsTablet != null) {
                mShowDiscussionsTablet.setVisibility(View.GONE);
            }
        }

        // Only the first session is used, so the training needs at least one session. Every
        // adapter query below is keyed by this uid.
        mSessionGUID = mTraining.getTrainingSessions().get(0).getUid();

        // Listener for showing discussions
        if (mShowDiscussions != null) {
            // Both click handlers read mSessionGUID at click time and cast the host activity to
            // BaseMainActivity, so the fragment must be hosted by one.
            mShowDiscussions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager.showTrainingDiscussions((BaseMainActivity) getActivity(), mSessionGUID);
                }
            });
        }

        if (mShowDiscussionsTablet != null) {
            mShowDiscussionsTablet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager.showTrainingDiscussions((BaseMainActivity)getActivity(), mSessionGUID);
                }
            });
        }

        // Add decorations
        addSpacingDecoration();

        // Configure all RecyclerViews
        configureAllList();
        // Lists are built before the tabs because the tab listener and the delayed selection swap
        // in the endless adapters, which must already exist. Tabs are set up only when not on a
        // tablet.
        if (!ConfigurationManager.isTablet()) {
            configureTabs();
        }

        // Runs after configureAllList because configureVisibility reads each adapter's item count.
        refreshUI();

        // Prefetch discussions
        prefetchDiscussions();
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.menuviewcontroller_opentrainings);
    }

    /* ----------------------------------------------------------------------------------------
    *                      OTHER PRIVATE METHODS
    * ------------------------------------------------------------------------------------- */
    private void configureTabs() {
        // Does nothing when the layout has no tab bar. TabLayout selects the first tab it
        // receives, and that happens before the listener below is attached, so this initial
        // selection does not fill the phone list.
        if (mTabLayout != null) {
            // Learning channels get no weekly tab, so their six tabs start at highlighted.
            // changeDataInPhoneList compensates by shifting positions by one.
            if (!mTraining.getModality().equalsIgnoreCase("learning_channel")) {
                mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(),
                        R.string.opentrainingviewcontroller_weekselection_title_caption, 2)));
            }
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(),
                    R.string.opentrainingviewcontroller_highlighted_title_caption, 2)));
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(),
                    R.string.opentrainingviewcontroller_video_title_caption, 2)));
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(),
                    R.string.opentrainingviewcontroller_contentsession_title_caption, 2)));
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(),
                    R.string.opentrainingviewcontroller_toread_title_caption, 2)));
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(),
                    R.string.opentrainingviewcontroller_audio_title_caption, 2)));
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(),
                    R.string.opentrainingviewcontroller_viewedcontent_title_caption, 2)));

            // Scrollable mode lets the tabs scroll sideways instead of sharing the bar's fixed
            // width.
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            // The indicator uses the same main color as the rest of the screen. Color.parseColor
            // throws IllegalArgumentException if the string is not a valid color.
            Utils.setTabLayoutSelectorColor(Color.parseColor(UserManager.getInstance().getMainColor()), mTabLayout);

            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int tabPosition = tab.getPosition();
                    changeDataInPhoneList(tabPosition);
                    // The raw, unshifted position is stored, so a restore reselects the same tab
                    // for learning channels and other trainings alike.
                    mTabSelected = tabPosition;
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                // Reselection also refreshes the list. This covers the delayed select() of the tab
                // that is already selected: when the saved position is 0, that call arrives here,
                // and without it the phone list would get no adapter.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    changeDataInPhoneList(tab.getPosition());
                }
            });

            // The selection and scroll restore run on the UI thread 100 ms after posting.
            // Selecting the saved tab fills the phone list through the listener, and only then is
            // the saved scroll state applied, so it acts on the adapter just swapped in.
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.getTabAt(mTabSelected).select();
                    if(mPhoneListState!=null){
                        mPhoneList.getLayoutManager().onRestoreInstanceState(mPhoneListState);
                    }
                }
            }, 100);
        }
    }

    private void changeDataInPhoneList(int tabPosition) {
        // Needs both phone views, so on a layout without them the call does nothing.
        if (mPhoneList != null && mHeaderView != null) {
            // Learning channels have no weekly tab, so positions are shifted by one
            if (mTraining.getModality().equalsIgnoreCase("learning_channel")) {
                tabPosition += 1;
            }
            // Example: a learning channel's six tabs are highlighted, see, interactive, read,
            // listen and finished, so tab 2 becomes 3, which is TYPE_INTERACTIVE. For any other
            // training, tab 2 stays TYPE_SEE.
            switch (tabPosition) {
                case TYPE_WEEKLY:
                    // Passing true removes and recycles the old adapter's views rather than
                    // reusing them for the new one. The header text and placeholder then follow
                    // the same category.
                    mPhoneList.swapAdapter(mWeeklyEndlessAdapter, true);
                    mHeaderView.setTitles(R.string.opentrainingviewcontroller_weekselection_title_caption, R.string.opentrainingviewcontroller_weekselection_description_caption);
                    // Emptiness is judged from the inner adapter, not from the endless wrapper.
                    showPlaceholder(mWeeklyAdapter.getItemCount() == 0);
                    break;
                case TYPE_HIGHLIGHTED:
                    mPhoneList.swapAdapter(mHighlightedEndlessAdapter, true);
                    mHeaderView.setTitles(R.string.opentrainingviewcontroller_highlighted_title_caption, R.string.opentrainingviewcontroller_highlighted_description_caption);
                    showPlaceholder(mHighlightedAdapter.getItemCount() == 0);
                    break;
                case TYPE_SEE:
                    mPhoneList.swapAdapter(mSeeEndlessAdapter, true);
                    mHeaderView.setTitles(R.string.opentrainingviewcontroller_video_title_caption, R.string.opentrainingviewcontroller_video_description_caption);
                    showPlaceholder(mSeeAdapter.getItemCount() == 0);
                    break;
                case TYPE_INTERACTIVE:
                    mPhoneList.swapAdapter(mInteractiveEndlessAdapter, true);
                    mHeaderView.setTitles(R.string.opentrainingviewcontroller_contentsession_title_caption, R.string.opentrainingviewcontroller_contentsession_description_caption);
                    showPlaceholder(mInteractiveAdapter.getItemCount() == 0);
                    break;
                case TYPE_READ:
                    mPhoneList.swapAdapter(mReadEndlessAdapter, true);
                    mHeaderView.setTitles(R.string.opentrainingviewcontroller_toread_title_caption, R.string.opentrainingviewcontroller_toread_description_caption);
                    showPlaceholder(mReadAdapter.getItemCount() == 0);
                    break;
                case TYPE_LISTEN:
                    mPhoneList.swapAdapter(mListenEndlessAdapter, true);
                    mHeaderView.setTitles(R.string.opentrainingviewcontroller_audio_title_caption, R.string.opentrainingviewcontroller_audio_description_caption);
                    showPlaceholder(mListenAdapter.getItemCount() == 0);
                    break;
                case TYPE_FINISHED:
                    mPhoneList.swapAdapter(mFinishedEndlessAdapter, true);
                    mHeaderView.setTitles(R.string.opentrainingviewcontroller_viewedcontent_title_caption, R.string.opentrainingviewcontroller_viewedcontent_description_caption);
                    showPlaceholder(mFinishedAdapter.getItemCount() == 0);
                    break;
                // A position outside 0 to 6 leaves the list, header and placeholder unchanged.
                default:
                    break;
            }
        }
    }

    private void showPlaceholder(boolean isEmpty) {
        // This is the single phone-layout placeholder. Layouts without it simply show no empty
        // state here.
        if (mPlaceholder != null) {
            mPlaceholder.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    private void prefetchDiscussions() {
        // Starts the discussions request for this session while the view is being set up. This
        // fragment does not read the result itself.
        NetworkManager.getInstance().getDiscussions("trainingSession", mSessionGUID, null);
    }

    private void refreshUI() {
        // Change color of elements
        int color = Color.parseColor(UserManager.getInstance().getMainColor());

        // One main color, parsed above, tints the tablet arrow, the spinner, the phone discussions
        // icon, every header and the title.
        if (mRightArrowTablet != null) {
            mRightArrowTablet.configure(color);
        }
        // MULTIPLY combines the color with the drawable's own pixels rather than replacing them.
        // The spinner is hidden right after it is tinted.
        mProgressSpinner.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        mProgressSpinner.setVisibility(View.GONE);

        // Builds the discussions button's end icon from two layers: a rectangle filled with the
        // main color is drawn first, then the arrow mask drawable on top of it.
        ShapeDrawable colorShape = new ShapeDrawable();
        colorShape.setShape(new RectShape());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_right_arrow_mask);

        Drawable[] layerArray = new Drawable[2];
        layerArray[0] = colorShape;
        layerArray[1] = drawable;
        LayerDrawable layerDrawable = new LayerDrawable(layerArray);

        // Setting the paint color after building the LayerDrawable still takes effect, because the
        // layer holds this same ShapeDrawable object.
        colorShape.getPaint().setColor(color);

        // Only the phone button gets this icon. The tablet control uses mRightArrowTablet, colored
        // above.
        if (mShowDiscussions != null) {
            mShowDiscussions.setCompoundDrawablesWithIntrinsicBounds(null, null, layerDrawable, null);
        }

        // The second argument tells each header whether it is being shown outside tablet mode.
        configureHeaders(color, !ConfigurationManager.isTablet());

        mTitle.setTextColor(color);
        mTitle.setText(mTraining.getTitle());

        // Per-list placeholders are updated only in tablet mode. In phone mode,
        // changeDataInPhoneList drives mPlaceholder instead.
        if (ConfigurationManager.isTablet()) {
            configureVisibility();
        }
    }

    private void configureVisibility() {
        // Each category's placeholder is shown exactly when its inner adapter is empty. For
        // example, 0 weekly items shows the weekly placeholder and 3 items hide it.
        if (mWeeklyAdapter.getItemCount() == 0) {
            Utils.setVisibilityForView(mPlaceholderWeeklyList, View.VISIBLE);
        } else {
            Utils.setVisibilityForView(mPlaceholderWeeklyList, View.GONE);
        }

        // This check must come after the weekly one. For a learning channel it hides the weekly
        // list, header and placeholder, even if the count check just made the placeholder visible.
        if (mTraining.getModality().equalsIgnoreCase("learning_channel")) {
            Utils.setVisibilityForView(mWeeklyList, View.GONE);
            Utils.setVisibilityForView(mWeeklyContentHeader, View.GONE);
            Utils.setVisibilityForView(mPlaceholderWeeklyList, View.GONE);
        }
        if (mHighlightedAdapter.getItemCount() == 0) {
            Utils.setVisibilityForView(mPlaceholderHighlightedList, View.VISIBLE);
        } else {
            Utils.setVisibilityForView(mPlaceholderHighlightedList, View.GONE);
        }
        if (mReadAdapter.getItemCount() == 0) {
            Utils.setVisibilityForView(mPlaceholderReadList, View.VISIBLE);
        } else {
            Utils.setVisibilityForView(mPlaceholderReadList, View.GONE);
        }
        if (mSeeAdapter.getItemCount() == 0) {
            Utils.setVisibilityForView(mPlaceholderSeeList, View.VISIBLE);
        } else {
            Utils.setVisibilityForView(mPlaceholderSeeList, View.GONE);
        }
        if (mListenAdapter.getItemCount() == 0) {
            Utils.setVisibilityForView(mPlaceholderListenList, View.VISIBLE);
        } else {
            Utils.setVisibilityForView(mPlaceholderListenList, View.GONE);
        }
        if (mInteractiveAdapter.getItemCount() == 0) {
            Utils.setVisibilityForView(mPlaceholderInteractiveList, View.VISIBLE);
        } else {
            Utils.setVisibilityForView(mPlaceholderInteractiveList, View.GONE);
        }
        if (mFinishedAdapter.getItemCount() == 0) {
            Utils.setVisibilityForView(mPlaceholderFinishedList, View.VISIBLE);
        } else {
            Utils.setVisibilityForView(mPlaceholderFinishedList, View.GONE);
        }
    }


    private void addSpacingDecoration() {
        // One spacing decorator object is shared by all seven category lists. The phone list
        // instead gets a divider decorator built with the same item_spacing size.
        SpacingDecorator spacingDecorator = new SpacingDecorator(getResources().getDimensionPixelSize(R.dimen.item_spacing), 0, false, false);
        DividerItemDecorator dividerDecorator = new DividerItemDecorator(getActivity(),R.drawable.list_separator, getResources().getDimensionPixelSize(R.dimen.item_spacing), false, true);

        if (mWeeklyList != null) {
            mWeeklyList.addItemDecoration(spacingDecorator);
        }
        if (mHighlightedList != null) {
            mHighlightedList.addItemDecoration(spacingDecorator);
        }
        if (mReadList != null) {
            mReadList.addItemDecoration(spacingDecorator);
        }
        if (mSeeList != null) {
            mSeeList.addItemDecoration(spacingDecorator);
        }
        if (mListenList != null) {
            mListenList.addItemDecoration(spacingDecorator);
        }
        if (mInteractiveList != null) {
            mInteractiveList.addItemDecoration(spacingDecorator);
        }
        if (mFinishedList != null) {
            mFinishedList.addItemDecoration(spacingDecorator);
        }
        // Decorations go onto the views bound in this onViewCreated, which are fresh each time, so
        // they do not pile up when the view is rebuilt.
        if (mPhoneList != null) {
            mPhoneList.addItemDecoration(dividerDecorator);
        }
    }


    private void configureHeaders(int color, boolean smartphone) {
        // The phone header starts with the weekly captions, and changeDataInPhoneList replaces
        // them through setTitles as tabs change. Every header gets null as the last configure
        // argument and has its button hidden.
        if (mHeaderView != null) {
            mHeaderView.configure(R.string.opentrainingviewcontroller_weekselection_title_caption, R.string.opentrainingviewcontroller_weekselection_description_caption, color, smartphone, null);
            mHeaderView.hideButton();
        }
        if (mWeeklyContentHeader != null) {
            mWeeklyContentHeader.configure(R.string.opentrainingviewcontroller_weekselection_title_caption, R.string.opentrainingviewcontroller_weekselection_description_caption, color, smartphone, null);
            mWeeklyContentHeader.hideButton();
        }
        if (mHighlightedContentHeader != null) {
            mHighlightedContentHeader.configure(R.string.opentrainingviewcontroller_highlighted_title_caption, R.string.opentrainingviewcontroller_highlighted_description_caption, color, smartphone, null);
            mHighlightedContentHeader.hideButton();
        }
        if (mReadContentHeader != null) {
            mReadContentHeader.configure(R.string.opentrainingviewcontroller_toread_title_caption, R.string.opentrainingviewcontroller_toread_description_caption, color, smartphone, null);
            mReadContentHeader.hideButton();
        }
        if (mSeeContentHeader != null) {
            mSeeContentHeader.configure(R.string.opentrainingviewcontroller_video_title_caption, R.string.opentrainingviewcontroller_video_description_caption, color, smartphone, null);
            mSeeContentHeader.hideButton();
        }
        if (mListenContentHeader != null) {
            mListenContentHeader.configure(R.string.opentrainingviewcontroller_audio_title_caption, R.string.opentrainingviewcontroller_audio_description_caption, color, smartphone, null);
            mListenContentHeader.hideButton();
        }
        if (mInteractiveContentHeader != null) {
            mInteractiveContentHeader.configure(R.string.opentrainingviewcontroller_contentsession_title_caption, R.string.opentrainingviewcontroller_contentsession_description_caption, color, smartphone, null);
            mInteractiveContentHeader.hideButton();
        }
        if (mFinishedContentHeader != null) {
            mFinishedContentHeader.configure(R.string.opentrainingviewcontroller_viewedcontent_title_caption, R.string.opentrainingviewcontroller_viewedcontent_description_caption, color, smartphone, null);
            mFinishedContentHeader.hideButton();
        }
    }

    /* --------------------------------------------------------------------------------------------------------------------------------
     * CONFIGURE RECYCLERVIEWS
     * -------------------------------------------------------------------------------------------------------------------------------- */
    private void configureAllList() {
        // The category lists do not depend on one another. Each call builds its adapter pair on
        // first use and attaches it to the current view.
        configureWeeklyList();
        configureHighlightedList();
        configureReadList();
        configureSeeList();
        configureListenList();
        configureInteractiveList();
        configureFinishedList();
        // The phone list gets only a vertical layout manager here. Its adapter comes from tab
        // selection.
        configurePhoneList();
    }

    private void configurePhoneList() {
        if (mPhoneList != null) {
            mPhoneList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        }
    }

    private void configureWeeklyList() {
        // The adapter pair and its observer are built once per fragment instance. A rebuilt view
        // therefore reuses the loaded items, and the observer is never registered twice.
        if (mWeeklyAdapter == null) {
            mWeeklyAdapter = new OpenTrainingsDetailsAdapter(DataManager.getInstance().getWeeklyLearningObjectsForSessionId(mSessionGUID), null, "onlyWeekly", mSessionGUID);
            // The inner adapter serves both as the wrapped content and as the wrapper's load-more
            // listener. item_spinner is the layout of the pending row the wrapper appends.
            mWeeklyEndlessAdapter = new EndlessRecyclerViewAdapter(getActivity(), mWeeklyAdapter, mWeeklyAdapter, R.layout.item_spinner, true);
            // Only onChanged is overridden, and RecyclerView sends it for notifyDataSetChanged.
            // Range notifications such as notifyItemInserted do not reach this code.
            mWeeklyEndlessAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // On a phone, a change in any category refreshes whichever tab is showing by
                    // swapping its adapter in again. Otherwise only this category's placeholder is
                    // toggled.
                    if (ConfigurationManager.isSmartphone()) {
                        changeDataInPhoneList(mTabSelected);
                    } else {
                        if (mWeeklyAdapter.getItemCount() == 0) {
                            Utils.setVisibilityForView(mPlaceholderWeeklyList, View.VISIBLE);
                        } else {
                            Utils.setVisibilityForView(mPlaceholderWeeklyList, View.GONE);
                        }
                    }
                }
            });
            mWeeklyAdapter.setEndlessAdapter(mWeeklyEndlessAdapter);
        }

        // Runs on every call, so a recreated view's list gets a new horizontal layout manager and
        // the existing wrapper.
        if (mWeeklyList != null) {
            mWeeklyList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mWeeklyList.setAdapter(mWeeklyEndlessAdapter);
        }
    }

    private void configureHighlightedList() {
        if (mHighlightedAdapter == null) {
            // Same structure as the weekly list, with its own query and filter string, and this
            // category's placeholder in the observer.
            mHighlightedAdapter = new OpenTrainingsDetailsAdapter(DataManager.getInstance().getHighlightedLearningObjectsForSessionId(mSessionGUID), null, "onlyHighlighted", mSessionGUID);
            mHighlightedEndlessAdapter = new EndlessRecyclerViewAdapter(getActivity(), mHighlightedAdapter, mHighlightedAdapter, R.layout.item_spinner, true);
            mHighlightedEndlessAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (ConfigurationManager.isSmartphone()) {
                        changeDataInPhoneList(mTabSelected);
                    } else {
                        if (mHighlightedAdapter.getItemCount() == 0) {
                            Utils.setVisibilityForView(mPlaceholderHighlightedList, View.VISIBLE);
                        } else {
                            Utils.setVisibilityForView(mPlaceholderHighlightedList, View.GONE);
                        }
                    }
                }
            });
            mHighlightedAdapter.setEndlessAdapter(mHighlightedEndlessAdapter);
        }

        if (mHighlightedList != null) {
            mHighlightedList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mHighlightedList.setAdapter(mHighlightedEndlessAdapter);
        }
    }

    private void configureReadList() {
        if (mReadAdapter == null) {
            // The read, see, listen and interactive lists pass a one-letter code as the second
            // argument and null as the third. The weekly, highlighted and finished lists do the
            // reverse. The codes are passed to the adapter as they are.
            mReadAdapter = new OpenTrainingsDetailsAdapter(DataManager.getInstance().getTextLearningObjectsForSessionId(mSessionGUID) , "r", null, mSessionGUID);
            mReadEndlessAdapter = new EndlessRecyclerViewAdapter(getActivity(), mReadAdapter, mReadAdapter, R.layout.item_spinner, true);
            mReadEndlessAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (ConfigurationManager.isSmartphone()) {
                        changeDataInPhoneList(mTabSelected);
                    } else {
                        if (mReadAdapter.getItemCount() == 0) {
                            Utils.setVisibilityForView(mPlaceholderReadList, View.VISIBLE);
                        } else {
                            Utils.setVisibilityForView(mPlaceholderReadList, View.GONE);
                        }
                    }
                }
            });
            mReadAdapter.setEndlessAdapter(mReadEndlessAdapter);
        }

        if (mReadList != null) {
            mReadList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mReadList.setAdapter(mReadEndlessAdapter);
        }
    }

    private void configureSeeList() {
        if (mSeeAdapter == null) {
            mSeeAdapter = new OpenTrainingsDetailsAdapter(DataManager.getInstance().getVideoLearningObjectsForSessionId(mSessionGUID) , "v", null, mSessionGUID);
            mSeeEndlessAdapter = new EndlessRecyclerViewAdapter(getActivity(), mSeeAdapter, mSeeAdapter, R.layout.item_spinner, true);
            mSeeEndlessAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (ConfigurationManager.isSmartphone()) {
                        changeDataInPhoneList(mTabSelected);
                    } else {
                        if (mSeeAdapter.getItemCount() == 0) {
                            Utils.setVisibilityForView(mPlaceholderSeeList, View.VISIBLE);
                        } else {
                            Utils.setVisibilityForView(mPlaceholderSeeList, View.GONE);
                        }
                    }
                }
            });
            mSeeAdapter.setEndlessAdapter(mSeeEndlessAdapter);
        }

        if (mSeeList != null) {
            mSeeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mSeeList.setAdapter(mSeeEndlessAdapter);
        }
    }

    private void configureListenList() {
        if (mListenAdapter == null) {
            mListenAdapter = new OpenTrainingsDetailsAdapter(DataManager.getInstance().getAudioLearningObjectsForSessionId(mSessionGUID) , "a", null, mSessionGUID);
            mListenEndlessAdapter = new EndlessRecyclerViewAdapter(getActivity(), mListenAdapter, mListenAdapter, R.layout.item_spinner, true);
            mListenEndlessAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (ConfigurationManager.isSmartphone()) {
                        changeDataInPhoneList(mTabSelected);
                    } else {
                        if (mListenAdapter.getItemCount() == 0) {
                            Utils.setVisibilityForView(mPlaceholderListenList, View.VISIBLE);
                        } else {
                            Utils.setVisibilityForView(mPlaceholderListenList, View.GONE);
                        }
                    }
                }
            });
            mListenAdapter.setEndlessAdapter(mListenEndlessAdapter);
        }

        if (mListenList != null) {
            mListenList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mListenList.setAdapter(mListenEndlessAdapter);
        }
    }

    private void configureInteractiveList() {
        if (mInteractiveAdapter == null) {
            mInteractiveAdapter = new OpenTrainingsDetailsAdapter(DataManager.getInstance().getInteractiveLearningObjectsForSessionId(mSessionGUID) , "i", null, mSessionGUID);
            mInteractiveEndlessAdapter = new EndlessRecyclerViewAdapter(getActivity(), mInteractiveAdapter, mInteractiveAdapter, R.layout.item_spinner, true);
            mInteractiveEndlessAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (ConfigurationManager.isSmartphone()) {
                        changeDataInPhoneList(mTabSelected);
                    } else {
                        if (mInteractiveAdapter.getItemCount() == 0) {
                            Utils.setVisibilityForView(mPlaceholderInteractiveList, View.VISIBLE);
                        } else {
                            Utils.setVisibilityForView(mPlaceholderInteractiveList, View.GONE);
                        }
                    }
                }
            });
            mInteractiveAdapter.setEndlessAdapter(mInteractiveEndlessAdapter);
        }

        if (mInteractiveList != null) {
            mInteractiveList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mInteractiveList.setAdapter(mInteractiveEndlessAdapter);
        }
    }

    private void configureFinishedList() {
        if (mFinishedAdapter == null) {
            // Finished items come from the completed-objects query for the session, not from a
            // content-type query.
            mFinishedAdapter = new OpenTrainingsDetailsAdapter(DataManager.getInstance().getCompletedLoForTrainingSessionId(mSessionGUID), null, "onlyCompleted", mSessionGUID);
            mFinishedEndlessAdapter = new EndlessRecyclerViewAdapter(getActivity(), mFinishedAdapter, mFinishedAdapter, R.layout.item_spinner, true);
            mFinishedEndlessAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (ConfigurationManager.isSmartphone()) {
                        changeDataInPhoneList(mTabSelected);
                    } else {
                        if (mFinishedAdapter.getItemCount() == 0) {
                            Utils.setVisibilityForView(mPlaceholderFinishedList, View.VISIBLE);
                        } else {
                            Utils.setVisibilityForView(mPlaceholderFinishedList, View.GONE);
                        }
                    }
                }
            });
            mFinishedAdapter.setEndlessAdapter(mFinishedEndlessAdapter);
        }

        // Attached only when the layout has this list. Otherwise the adapter still exists and
        // serves the phone tab for this category.
        if (mFinishedList != null) {
            mFinishedList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mFinishedList.setAdapter(mFinishedEndlessAdapter);
        }
    }
}
