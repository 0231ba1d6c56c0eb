/*
 * Shows the home screen's sections from DataManager data: the trainings from
 * getLearningObjectsForHome, channel trainings, and learning objects ordered by modificationDate,
 * views and totalRate. On tablets they appear as five horizontal lists with headers, and on phones
 * as one vertical list whose adapter changes with the selected tab. refreshUI loads all five data
 * sets, rebuilds the adapters and attaches them. It runs once the activity is created, and again
 * whenever the event bus delivers an all-data-loaded or all-data-deleted event. Header taps
 * navigate or post a search event, and training clicks arriving on the bus open campus or
 * open-training details. List positions, the scroll offset and the tab are captured in onPause
 * into saved-state fields and reapplied after a short delay when the view is rebuilt.
 */
package com.mellarix.learn.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.events.OnAllDataDeletedEvent;
import com.mellarix.learn.events.OnAllDataLoadedEvent;
import com.mellarix.learn.events.OnSearchContentEvent;
import com.mellarix.learn.events.OnTrainingClickEvent;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.adapters.ChannelsAdapter;
import com.mellarix.learn.ui.adapters.CommonTrainingsAdapter;
import com.mellarix.learn.ui.adapters.TrainingsAdapter;
import com.mellarix.learn.ui.decorators.DividerItemDecorator;
import com.mellarix.learn.ui.decorators.SpacingDecorator;
import com.mellarix.learn.ui.views.CustomTabView;
import com.mellarix.learn.ui.views.HomeHeaderView;
import com.mellarix.learn.utils.ConfigurationManager;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.UserManager;
import com.mellarix.learn.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.greenrobot.event.EventBus;

import icepick.State;

import java.util.List;

/**
 * Fragment that contains the layout for the Home view
 */
public class HomeFragment extends BaseFragment {

    /**
     * Indexes into mListIndexes and mListOffsets, one slot per list. LIST_PHONE below is 5, which
     * is why both arrays hold six slots.
     */
    private static final int LIST_TRAININGS   = 0;
    private static final int LIST_CHANNELS    = 1;
    private static final int LIST_UPCOMING    = 2;
    private static final int LIST_TOP_SESSION = 3;
    private static final int LIST_RATED       = 4;

    /**
     * Tab positions, in the order configureTabs adds the tabs, so tab.getPosition() maps directly
     * onto these values. Reordering the addTab calls means renumbering these constants.
     */
    private static final int TAB_TRAININGS   = 0;
    private static final int TAB_CHANNELS    = 1;
    private static final int TAB_UPCOMING    = 2;
    private static final int TAB_TOP_SESSION = 3;
    private static final int TAB_RATED       = 4;
    /**
     * Slot for the single phone list. It shares the arrays with the five tablet lists and must
     * stay below their length of 6.
     */
    private static final int LIST_PHONE      = 5;

    @Nullable @Bind(R.id.trainings_header)
    HomeHeaderView mTrainingsHeader;
    @Nullable @Bind(R.id.explore_header)
    HomeHeaderView mChannelsHeader;
    @Nullable @Bind(R.id.upcoming_header)
    HomeHeaderView mUpcomingHeader;
    @Nullable @Bind(R.id.top_sessions_header)
    HomeHeaderView mTopSessionHeader;
    @Nullable @Bind(R.id.rated_header)
    HomeHeaderView mRatedHeader;

    @Nullable @Bind(R.id.trainings_list)
    RecyclerView mTrainingsList;
    @Nullable @Bind(R.id.channels_list)
    RecyclerView mChannelsList;
    @Nullable @Bind(R.id.upcoming_list)
    RecyclerView mUpcomingList;
    @Nullable @Bind(R.id.top_sessions_list)
    RecyclerView mTopSessionList;
    @Nullable @Bind(R.id.rated_list)
    RecyclerView mRatedList;
    @Nullable @Bind(R.id.placeholder)
    TextView     mPlaceHolder;

    @Nullable @Bind(R.id.home_scrollview)
    ScrollView mScrollView;
    @Nullable @Bind(R.id.home_tab_layout)
    TabLayout  mTabLayout;
    @Nullable @Bind(R.id.home_title)
    TextView   mTitle;
    @Nullable @Bind(R.id.home_subtitle)
    TextView   mSubtitle;

    /**
     * Position of the phone tab last selected, kept across recreation. It is written only by
     * onTabSelected and read by refreshUI and restorePreviousStates.
     */
    @State
    int mTabSelected = 0;

    @Nullable @Bind(R.id.home_phone_list)
    RecyclerView mPhoneList;

    @Nullable @Bind(R.id.home_phone_placeholder)
    LinearLayout mPlaceholderLayout;

    @Nullable @Bind(R.id.home_phone_placeholder_textview)
    TextView mHomePhonePlaceholderTextView;

    /**
     * Rebuilt on every refreshUI from the matching data list below. On phones they take turns as
     * the adapter of mPhoneList.
     */
    private TrainingsAdapter       mTrainingsAdapter;
    private ChannelsAdapter        mChannelsAdapter;
    private CommonTrainingsAdapter mUpcomingAdapter;
    private CommonTrainingsAdapter mTopSessionAdapter;
    private CommonTrainingsAdapter mRatedAdapter;

    /**
     * Filled by refreshUI. A null or empty list hides its section or shows the placeholder.
     */
    private List<LearningObject> mTrainingsData;
    private List<TrainingSession> mChannelsData;
    private List<LearningObject> mUpcomingData;
    private List<LearningObject> mTopSessionData;
    private List<LearningObject> mRatedData;

    /**
     * Set to true on the first onPause and saved with the state, so every later onViewCreated
     * reapplies the saved positions. Before that, the arrays hold only zeros and nothing is
     * restored.
     */
    @State
    boolean mStateSaved = false;

    /**
     * First visible adapter position of each list, indexed by the LIST_ constants 0 to 5.
     */
    @State
    int[] mListIndexes = new int[6];

    /**
     * Pixel position of that first visible item's leading edge. This is its left edge for the
     * horizontal tablet lists and its top edge for the vertical phone list.
     */
    @State
    int[] mListOffsets = new int[6];

    /**
     * Vertical scroll of the tablet ScrollView, captured in onPause and reapplied in
     * restorePreviousStates.
     */
    @State
    int mScrollviewOffset;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.menuviewcontroller_home);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus holds no reference to the fragment
        // once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        // Fills the @Bind fields through HomeFragment$$ViewBinder. Ids missing from this layout
        // leave their fields null.
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Send view event to Google Analytics
        Tracker tracker = MellarixApplication.getInstance().getDefaultTracker();
        // A screen-view hit is sent each time the view is created, so returning from the back
        // stack counts again. The &cd1 parameter attaches the user's instance URL as custom
        // dimension 1.
        tracker.setScreenName(getString(R.string.analytics_home));
        tracker.set("&cd1", UserManager.getInstance().getInstanceURL());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Tablets show every section at once, and phones show one section at a time behind tabs.
        // The same isTablet split is repeated in refreshUI, restorePreviousStates and
        // saveListsStates, and all four must agree.
        if (ConfigurationManager.isTablet()) {
            configureHeaders();
            configureLists();
        }
        else {
            configureTabs();
            configurePhoneList();
        }
        // The restore steps are posted with a 100 ms delay, which leaves time for refreshUI in
        // onActivityCreated to attach adapters before any list is scrolled.
        if (mStateSaved) {
            restorePreviousStates();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the lists already have their layout managers and
        // decorations when refreshUI attaches the adapters.
        refreshUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Positions are captured on every pause while the views still exist, so a back-stack
        // return or a recreation can reapply them.
        saveListsStates();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Configure headers views
     */
    private void configureHeaders() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // user's main color must be in a format it accepts. The result tints every header and the
        // title.
        int color = Color.parseColor(UserManager.getInstance().getMainColor());

        if (mTrainingsHeader != null) {
            // Each header is configured only if it was bound. It receives a title, a description,
            // the tint, false and a click handler.
            mTrainingsHeader.configure(R.string.homeviewcontroller_mytrainings,
                                      R.string.homeviewcontroller_futurecontentstofollow,
                                      color,
                                      false,
                                      new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Navigate to My trainings list
                                              FragmentManager.showTrainings(
                                                      (BaseMainActivity) getActivity());
                                          }
                                      });
        }
        if (mChannelsHeader != null) {
            mChannelsHeader.configure(R.string.homeviewcontroller_opentrainings,
                                      R.string.homeviewcontroller_opentrainings_description,
                                      color,
                                      false,
                                      new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Navigate to Open trainings list
                                              FragmentManager.showOpenTrainings(
                                                      (BaseMainActivity) getActivity());
                                          }
                                      });
        }
        if (mUpcomingHeader != null) {
            mUpcomingHeader.configure(R.string.homeviewcontroller_recentlyaddedcontents,
                                      R.string.homeviewcontroller_recentlyaddedcontents_description,
                                      color,
                                      false,
                                      new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              // Builds the query as semicolon-separated key:value
                                              // pairs: empty text, all durations, all types, the
                                              // recent sort and ascending 0. The two headers below
                                              // build the same string and differ only in the sort
                                              // constant.
                                              String query = String.format(
                                                      "text:%s;duration:%d;type:%d;sort:%d;ascending:%d",
                                                      "",
                                                      SearchResultsFragment.DURATION_ALL,
                                                      SearchResultsFragment.TYPE_ALL,
                                                      SearchResultsFragment.SORT_RECENT,
                                                      0);
                                              // Navigation to search goes through the bus rather
                                              // than FragmentManager. Whichever object subscribes
                                              // to OnSearchContentEvent acts on the query.
                                              EventBus.getDefault().post(new OnSearchContentEvent(query));
                                          }
                                      });
        }
        if (mTopSessionHeader != null) {
            mTopSessionHeader.configure(R.string.homeviewcontroller_mostviewedcontents,
                                        R.string.homeviewcontroller_mostviewedcontents_title_description,
                                        color,
                                        false,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String query = String.format(
                                                        "text:%s;duration:%d;type:%d;sort:%d;ascending:%d",
                                                        "",
                                                        SearchResultsFragment.DURATION_ALL,
                                                        SearchResultsFragment.TYPE_ALL,
                                                        SearchResultsFragment.SORT_MOST_VIEWED,
                                                        0);
                                                EventBus.getDefault().post(new OnSearchContentEvent(query));
                                            }
                                        });
        }
        if (mRatedHeader != null) {
            mRatedHeader.configure(R.string.homeviewcontroller_topratedcontents,
                                   R.string.homeviewcontroller_topratedcontents_title_description,
                                   color,
                                   false,
                                   new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           String query = String.format(
                                                   "text:%s;duration:%d;type:%d;sort:%d;ascending:%d",
                                                   "",
                                                   SearchResultsFragment.DURATION_ALL,
                                                   SearchResultsFragment.TYPE_ALL,
                                                   SearchResultsFragment.SORT_RATED,
                                                   0);
                                           EventBus.getDefault().post(new OnSearchContentEvent(query));
                                       }
                                   });
        }
        // The title is tinted here as well. Because refreshUI calls this method again, the color
        // is reapplied on every refresh on either device type.
        if (mTitle != null) {
            mTitle.setTextColor(color);
        }
    }

    /**
     * Configures recyclerviews
     */
    private void configureLists() {
        // One SpacingDecorator, built from the item_spacing dimension, is shared by all five
        // tablet lists.
        SpacingDecorator spacingDecorator = new SpacingDecorator(
                getResources().getDimensionPixelSize(R.dimen.item_spacing), 0, false, false);

        if (mTrainingsList != null) {
            // Horizontal, non-reversed layout. storeStateForList therefore records left edges for
            // these lists.
            mTrainingsList.setLayoutManager(new LinearLayoutManager(getActivity(),
                                                                    LinearLayout.HORIZONTAL,
                                                                    false));
            mTrainingsList.addItemDecoration(spacingDecorator);
        }
        if (mChannelsList != null) {
            mChannelsList.setLayoutManager(new LinearLayoutManager(getActivity(),
                                                                   LinearLayout.HORIZONTAL,
                                                                   false));
            mChannelsList.addItemDecoration(spacingDecorator);
        }
        if (mUpcomingList != null) {
            mUpcomingList.setLayoutManager(new LinearLayoutManager(getActivity(),
                                                                   LinearLayout.HORIZONTAL,
                                                                   false));
            mUpcomingList.addItemDecoration(spacingDecorator);
        }
        if (mTopSessionList != null) {
            mTopSessionList.setLayoutManager(new LinearLayoutManager(getActivity(),
                                                                     LinearLayout.HORIZONTAL,
                                                                     false));
            mTopSessionList.addItemDecoration(spacingDecorator);
        }
        if (mRatedList != null) {
            mRatedList.setLayoutManager(new LinearLayoutManager(getActivity(),
                                                                LinearLayout.HORIZONTAL,
                                                                false));
            mRatedList.addItemDecoration(spacingDecorator);
        }
    }

    /**
     * Create and configure tabs placed at the top of the view
     */
    private void configureTabs() {
        if (mTabLayout != null) {
            // Tabs are added in the order of the TAB_ constants, 0 through 4, because
            // switchAdapter and updateTitleAndSubtitle interpret tab positions by those constants.
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(),
                                                                                  R.string.homeviewcontroller_mytrainings,
                                                                                  2)));
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(),
                                                                                  R.string.homeviewcontroller_opentrainings,
                                                                                  2)));
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(),
                                                                                  R.string.homeviewcontroller_recentlyaddedcontents,
                                                                                  2)));
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(),
                                                                                  R.string.homeviewcontroller_mostviewedcontents,
                                                                                  2)));
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(),
                                                                                  R.string.homeviewcontroller_topratedcontents,
                                                                                  2)));
            // Scrollable mode lets five tabs extend past the screen width instead of being
            // squeezed to fit.
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            Utils.setTabLayoutSelectorColor(Color.parseColor(UserManager.getInstance()
                                                                        .getMainColor()),
                                            mTabLayout);
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // switchAdapter uses the position passed to it, so storing mTabSelected
                    // afterwards does not change what is shown. The stored value is what refreshUI
                    // and restorePreviousStates read later.
                    switchAdapter(tab.getPosition());
                    mTabSelected = tab.getPosition();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    private void configurePhoneList() {
        // The phone list is vertical with dividers, and storeStateForList records top edges for
        // it. The decorator is created either way but attached only when mPhoneList is bound.
        DividerItemDecorator itemDecorator = new DividerItemDecorator(getActivity(),
                                                                      R.drawable.list_separator,
                                                                      getResources()
                                                                              .getDimensionPixelSize(
                                                                                      R.dimen.item_spacing),
                                                                      false,
                                                                      true);
        if (mPhoneList != null) {
            mPhoneList.addItemDecoration(itemDecorator);
            mPhoneList.setLayoutManager(new LinearLayoutManager(getActivity(),
                                                                LinearLayout.VERTICAL,
                                                                false));
        }
    }

    /**
     * Asks to the Network Manager to prefetch all LearningObjects related to the KC & Learning Channel trainings
     */
    private void prefetchKCTrainingData() {
        // A null result skips the loop, so no requests are made.
        List<TrainingSession> kcSessions = DataManager.getInstance()
                                                      .getKcAndLearningChannelTrainingsSession();

        if (kcSessions != null) {
            for (TrainingSession session : kcSessions) {
                // The result of each call is not used. This method only starts one request per
                // session uid.
                NetworkManager.getInstance().getLearningObjectsForKCTrainings(session.getUid());
            }
        }
    }

    /**
     * Looks for previous states of lists to restore them
     */
    private void restorePreviousStates() {
        // Mirrors saveListsStates. On tablets each bound list gets its saved position back, and
        // the page scroll is reapplied after the same 100 ms delay so the content has been laid
        // out first.
        if (ConfigurationManager.isTablet()) {
            if (mTrainingsList != null) {
                restoreListState(LIST_TRAININGS);
            }
            if (mChannelsList != null) {
                restoreListState(LIST_CHANNELS);
            }
            if (mUpcomingList != null) {
                restoreListState(LIST_UPCOMING);
            }
            if (mTopSessionList != null) {
                restoreListState(LIST_TOP_SESSION);
            }
            if (mRatedList != null) {
                restoreListState(LIST_RATED);
            }
            if (mScrollView != null) {
                mScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // mScrollviewOffset holds the value read in the last onPause.
                        mScrollView.setScrollY(mScrollviewOffset);
                    }
                }, 100);
            }
        }
        else {
            if (mTabLayout != null) {
                // Selecting the saved tab fires onTabSelected when it differs from the current
                // one, which in turn calls switchAdapter. setScrollPosition with offset 0 then
                // moves the tab strip and indicator to that tab.
                mTabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // mTabSelected only ever holds a position reported by this TabLayout, 0 to
                        // 4, so getTabAt finds one of the five tabs added in configureTabs.
                        mTabLayout.getTabAt(mTabSelected).select();
                        mTabLayout.setScrollPosition(mTabSelected, 0, false);
                    }
                }, 100);
            }
            // Posted after the tab runnable, with the same 100 ms delay.
            restoreListState(LIST_PHONE);
        }
    }

    /**
     * Restores the state of the list in param
     *
     * @param listType the list concerned
     */
    private void restoreListState(int listType) {
        // Maps a LIST_ constant to its RecyclerView. The same constant selects the slot read from
        // both saved arrays.
        switch (listType) {
            case LIST_TRAININGS:
                restoreStateForList(mTrainingsList, listType);
                break;
            case LIST_CHANNELS:
                restoreStateForList(mChannelsList, listType);
                break;
            case LIST_UPCOMING:
                restoreStateForList(mUpcomingList, listType);
                break;
            case LIST_TOP_SESSION:
                restoreStateForList(mTopSessionList, listType);
                break;
            case LIST_RATED:
                restoreStateForList(mRatedList, listType);
                break;
            case LIST_PHONE:
                restoreStateForList(mPhoneList, listType);
            default:
                // Do nothing
                break;
        }
    }

    /**
     * Posts a delayed restore of the state for a list
     *
     * @param list     the list concerned
     * @param listType the list concerned as a int
     */
    private void restoreStateForList(final RecyclerView list, final int listType) {
        // scrollToPositionWithOffset works on adapter positions, so the delay gives the adapter
        // attached by refreshUI time to be in place before the jump.
        list.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();

                // Example: a saved index of 7 and an offset of -40 place item 7's leading edge 40
                // px before the list's start edge. This recreates a first item that was partly
                // scrolled off.
                manager.scrollToPositionWithOffset(mListIndexes[listType],
                                                   mListOffsets[listType]);
            }
        }, 100);
    }

    /**
     * Saves the states of all lists
     */
    private void saveListsStates() {
        // Set before anything else, so even a pause with no bound lists marks the state as saved,
        // and later rebuilds will attempt a restore.
        mStateSaved = true;

        if (ConfigurationManager.isTablet()) {
            if (mTrainingsList != null) {
                saveListState(LIST_TRAININGS);
            }
            if (mChannelsList != null) {
                saveListState(LIST_CHANNELS);
            }
            if (mUpcomingList != null) {
                saveListState(LIST_UPCOMING);
            }
            if (mTopSessionList != null) {
                saveListState(LIST_TOP_SESSION);
            }
            if (mRatedList != null) {
                saveListState(LIST_RATED);
            }
            if (mScrollView != null) {
                // Only the vertical scroll is kept for the tablet page.
                mScrollviewOffset = mScrollView.getScrollY();
            }
        }
        else {
            if (mTabLayout != null) {
                saveListState(LIST_PHONE);
            }
        }
    }

    /**
     * Save the state of the list in param
     *
     * @param listType the list concerned
     */
    private void saveListState(int listType) {
        // The flag passed to storeStateForList selects which edge to record: false for the
        // horizontal tablet lists and true for the vertical phone list.
        switch (listType) {
            case LIST_TRAININGS:
                storeStateForList(mTrainingsList, listType, false);
                break;
            case LIST_CHANNELS:
                storeStateForList(mChannelsList, listType, false);
                break;
            case LIST_UPCOMING:
                storeStateForList(mUpcomingList, listType, false);
                break;
            case LIST_TOP_SESSION:
                storeStateForList(mTopSessionList, listType, false);
                break;
            case LIST_RATED:
                storeStateForList(mRatedList, listType, false);
                break;
            case LIST_PHONE:
                // The phone list is vertical
                storeStateForList(mPhoneList, listType, true);
            default:
                // Do nothing
                break;
        }
    }

    /**
     * Stores the state for the list in param
     *
     * @param list     the concerned list
     * @param listType the concerned list as an int
     * @param isVertical true if list is vertical, false otherwise
     */
    private void storeStateForList(RecyclerView list, int listType, boolean isVertical) {
        // Relies on the LinearLayoutManager installed by configureLists or configurePhoneList.
        // restoreStateForList relies on it as well.
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();

        // With no visible items this returns RecyclerView.NO_POSITION (-1). findViewByPosition
        // then gives null, and the offset from the previous save is left in place.
        mListIndexes[listType] = manager.findFirstVisibleItemPosition();
        View firstItemView = manager.findViewByPosition(mListIndexes[listType]);
        if (firstItemView != null) {
            // Example: a horizontal item whose left edge sits at -40 px, because 40 px of it have
            // scrolled off, is stored as -40. The vertical phone list stores the item's top in the
            // same way.
            if (isVertical) {
                mListOffsets[listType] = firstItemView.getTop();
            }
            else {
                mListOffsets[listType] = firstItemView.getLeft();
            }
        }
    }

    /**
     * Refreshes UI, data and lists
     */
    private void refreshUI() {
        // Refresh headers
        configureHeaders();

        // Load data
        mTrainingsData = DataManager.getInstance().getLearningObjectsForHome();
        // Channel data is a list of TrainingSession, unlike the LearningObject lists of the other
        // four sections, which is why ChannelsAdapter is used for it.
        mChannelsData = DataManager.getInstance().getKcOrCampusOrLearningChannelTrainings();
        // Each of the three remaining sections fetches learning objects by a field name
        // (modificationDate, views and totalRate) with false as the second argument. DataManager
        // decides the resulting order.
        mUpcomingData = DataManager.getInstance()
                                   .getLearningObjectsOrdered("modificationDate",
                                                              false);
        mTopSessionData = DataManager.getInstance()
                                     .getLearningObjectsOrdered("views",
                                                                false);
        mRatedData = DataManager.getInstance()
                                .getLearningObjectsOrdered("totalRate",
                                                           false);

        // Initialse adapters
        mTrainingsAdapter = new TrainingsAdapter(mTrainingsData);
        // New adapters are created on every refresh, so populateLists or the phone path replaces
        // whatever adapter a list had before.
        mChannelsAdapter = new ChannelsAdapter(mChannelsData);
        mUpcomingAdapter = new CommonTrainingsAdapter(mUpcomingData);
        mTopSessionAdapter = new CommonTrainingsAdapter(mTopSessionData);
        mRatedAdapter = new CommonTrainingsAdapter(mRatedData);

        // On tablets every section is populated. On phones only the selected tab's data reaches
        // mPhoneList, and the other adapters stay ready for switchAdapter.
        if (ConfigurationManager.isTablet()) {
            // Show/Hide lists and headers, and set the adapters
            populateLists();
        }
        else if (mTabSelected == TAB_TRAININGS) {
            // On phones, a refresh shows the list and title of the selected tab.
            populatePhoneList();
            // Unlike switchAdapter, populatePhoneList attaches the trainings adapter even when its
            // data is empty, so the list cannot keep another tab's adapter.
            updateTitleAndSubtitle(TAB_TRAININGS);
        }
        else {
            // For any other tab, switchAdapter chooses the adapter, the placeholder and the titles
            // from the saved position.
            switchAdapter(mTabSelected);
        }
    }

    /**
     * Populates the lists and the state if empty
     */
    private void populatePhoneList() {
        // The second argument true selects the trainings-specific placeholder text.
        if (mTrainingsData != null && !mTrainingsData.isEmpty()) {
            showPlaceholder(false, true);
        }
        else {
            showPlaceholder(true, true);
        }
        if (mPhoneList != null) {
            mPhoneList.setAdapter(mTrainingsAdapter);
        }
    }

    /**
     * Switches the data adapter accordingly to the tab selected
     */
    private void switchAdapter(int tabIndex) {
        // Without a bound phone list only the titles change. With one, a tab whose data is null or
        // empty shows the placeholder and leaves the earlier adapter on the hidden list.
        if (mPhoneList != null) {
            switch (tabIndex) {
                case TAB_TRAININGS:
                    // Only the trainings tab passes true to use its own placeholder text. The
                    // other four tabs share the text shown for false.
                    if (mTrainingsData != null && !mTrainingsData.isEmpty()) {
                        showPlaceholder(false, true);
                        mPhoneList.setAdapter(mTrainingsAdapter);
                    }
                    else {
                        showPlaceholder(true, true);
                    }
                    break;
                case TAB_CHANNELS:
                    if (mChannelsData != null && !mChannelsData.isEmpty()) {
                        showPlaceholder(false, false);
                        mPhoneList.setAdapter(mChannelsAdapter);
                    }
                    else {
                        showPlaceholder(true, false);
                    }
                    break;
                case TAB_UPCOMING:
                    if (mUpcomingData != null && !mUpcomingData.isEmpty()) {
                        showPlaceholder(false, false);
                        mPhoneList.setAdapter(mUpcomingAdapter);
                    }
                    else {
                        showPlaceholder(true, false);
                    }
                break;
                case TAB_TOP_SESSION:
                    if (mTopSessionData != null && !mTopSessionData.isEmpty()) {
                        showPlaceholder(false, false);
                        mPhoneList.setAdapter(mTopSessionAdapter);
                    }
                    else {
                        showPlaceholder(true, false);
                    }
                    break;
                case TAB_RATED:
                    if (mRatedData != null && !mRatedData.isEmpty()) {
                        showPlaceholder(false, false);
                        mPhoneList.setAdapter(mRatedAdapter);
                    }
                    else {
                        showPlaceholder(true, false);
                    }
                    break;
            }
        }
        updateTitleAndSubtitle(tabIndex);
    }

    /**
     * isShown swaps visibility between mPhoneList and the placeholder layout. isToDoList only
     * chooses the placeholder's text, which is set even when the placeholder ends up hidden.
     */
    private void showPlaceholder(boolean isShown, boolean isToDoList) {

        if(mHomePhonePlaceholderTextView != null) {
            if (isToDoList) {
                mHomePhonePlaceholderTextView.setText(getString(R.string.mytrainingviewcontroller_futurecontent_placeholder));
            } else {
                mHomePhonePlaceholderTextView.setText(getString(R.string.opentrainingviewcontroller_noloplaceholder));
            }
        }
        if (isShown) {
            if (mPhoneList != null) {
                mPhoneList.setVisibility(View.GONE);
            }
            if (mPlaceholderLayout != null) {
                mPlaceholderLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (mPhoneList != null) {
                mPhoneList.setVisibility(View.VISIBLE);
            }
            if (mPlaceholderLayout != null) {
                mPlaceholderLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Updates title and subtitle regarding the the selected tab
     *
     * @param tabIndex the selected tab's index
     */
    private void updateTitleAndSubtitle(int tabIndex) {
        // Both text views must be bound. An index outside 0 to 4 leaves the current texts
        // unchanged.
        if (mTitle != null && mSubtitle != null) {
            switch (tabIndex) {
                case TAB_TRAININGS:
                    mTitle.setText(R.string.homeviewcontroller_mytrainings);
                    mSubtitle.setText(R.string.homeviewcontroller_futurecontentstofollow);
                    break;
                case TAB_CHANNELS:
                    mTitle.setText(R.string.homeviewcontroller_opentrainings);
                    mSubtitle.setText(R.string.homeviewcontroller_opentrainings_description);
                    break;
                case TAB_UPCOMING:
                    mTitle.setText(R.string.homeviewcontroller_recentlyaddedcontents);
                    mSubtitle.setText(R.string.homeviewcontroller_recentlyaddedcontents_description);
                    break;
                case TAB_TOP_SESSION:
                    mTitle.setText(R.string.homeviewcontroller_mostviewedcontents);
                    mSubtitle.setText(R.string.homeviewcontroller_mostviewedcontents_title_description);
                    break;
                case TAB_RATED:
                    mTitle.setText(R.string.homeviewcontroller_topratedcontents);
                    mSubtitle.setText(R.string.homeviewcontroller_topratedcontents_title_description);
                    break;
            }
        }
    }

    /**
     * Populates the lists and shows/hides them regarding the data availability
     */
    private void populateLists() {
        // The trainings section keeps its header and swaps its list for the shared placeholder
        // text. The other sections hide their list and header together.
        if (mTrainingsData != null && !mTrainingsData.isEmpty()) {
            if (mTrainingsList != null) {
                mTrainingsList.setVisibility(View.VISIBLE);
            }
            if (mPlaceHolder != null) {
                mPlaceHolder.setVisibility(View.GONE);
            }
        }
        else {
            if (mTrainingsList != null) {
                mTrainingsList.setVisibility(View.GONE);
            }
            if (mPlaceHolder != null) {
                mPlaceHolder.setVisibility(View.VISIBLE);
            }
        }
        // setVisibilities and the setAdapter calls below use the views directly, so this tablet
        // path expects every tablet list and header to be bound.
        setVisibilities(mChannelsData, mChannelsList, mChannelsHeader);
        setVisibilities(mUpcomingData, mUpcomingList, mUpcomingHeader);
        setVisibilities(mTopSessionData, mTopSessionList, mTopSessionHeader);
        setVisibilities(mRatedData, mRatedList, mRatedHeader);

        mTrainingsList.setAdapter(mTrainingsAdapter);
        mChannelsList.setAdapter(mChannelsAdapter);
        mUpcomingList.setAdapter(mUpcomingAdapter);
        mTopSessionList.setAdapter(mTopSessionAdapter);
        mRatedList.setAdapter(mRatedAdapter);
    }

    /**
     * Show or hides views regarding the list in params
     *
     * @param objects list of data
     * @param list list view
     * @param header header associated
     */
    private void setVisibilities(List objects, View list, View header) {
        // Any non-empty list shows both views. A null or empty list hides them with GONE, so they
        // take no space in the layout.
        if (objects != null && !objects.isEmpty()) {
            list.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
        }
        else {
            list.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
        }
    }

    /**
     * Asks to NetworkManager to prefetch all KC training data and refresh the UI
     *
     * @param event {@link com.mellarix.learn.events.OnAllDataLoadedEvent}
     */
    public void onEvent(OnAllDataLoadedEvent event) {
        // The UI is refreshed first so the home lists show the newly loaded data. The prefetch
        // then starts requests for each KC and learning channel session.
        refreshUI();
        prefetchKCTrainingData();
    }

    /**
     * Refreshes UI
     *
     * @param event {@link com.mellarix.learn.events.OnAllDataDeletedEvent}
     */
    public void onEvent(OnAllDataDeletedEvent event) {
        // After a deletion, sections whose data comes back null or empty are hidden or replaced by
        // placeholders.
        refreshUI();
    }

    public void onEvent(OnTrainingClickEvent event) {
        // The comparison is case-sensitive and handles a null modality. Any value other than
        // exactly campus leads to open-training details, and getActivity() must be a
        // BaseMainActivity for either cast to succeed.
        if ("campus".equals(event.training.getModality())) {
            // Navigate to campus details
            FragmentManager.showCampus((BaseMainActivity) getActivity(),
                                       event.training.getUid(),
                                       0);
        }
        else {
            // Navigate to the Open trainings list displaying the selected training details
            FragmentManager.showOpenTrainingsDetails((BaseMainActivity) getActivity(),
                                                     event.training.getUid());
        }
    }
}
