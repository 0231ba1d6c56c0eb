/*
 * Runs a content search from a query string and shows the matches in a RecyclerView, or a
 * placeholder when there are none. refreshUi parses the string in populateQuery into local filter
 * values and web-service codes, asks NetworkManager for a remote search, and at once fills the
 * list from DataManager's local results with duplicate guids removed. When an
 * OnWebserviceLoadedEvent arrives, the local search is rerun with the same filters and the adapter
 * is updated; an OnSearchContentEvent replaces the query and refreshes. Events arrive only between
 * onStart and onStop, while the fragment is registered on the default EventBus.
 */
package com.mellarix.learn.ui.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnSearchContentEvent;
import com.mellarix.learn.events.OnWebserviceLoadedEvent;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.adapters.SearchResultsAdapter;
import com.mellarix.learn.ui.decorators.DividerItemDecorator;
import com.mellarix.learn.ui.decorators.SpacingDecorator;
import com.mellarix.learn.utils.CollectionsUtils;
import com.mellarix.learn.utils.ConfigurationManager;
import com.mellarix.learn.utils.UserManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.greenrobot.event.EventBus;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SearchResultsFragment extends BaseFragment {

    /**
     * Type codes as SearchFragment derives them from the position of the checked radio button;
     * populateQuery maps each one to a local type name and a web-service letter.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_READ = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_SCORM = 3;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_URL = 5;

    /**
     * populateQuery maps codes 1 to 3 to LearningObject's duration constants and to the short,
     * medium and long web-service values, and maps 0 to no filter.
     */
    public static final int DURATION_ALL = 0;
    public static final int DURATION_LESS_THAN_TEN = 1;
    public static final int DURATION_TEN_THIRTY = 2;
    public static final int DURATION_MORE_THAN_THIRTY = 3;

    /**
     * populateQuery maps these sort codes to the field names modificationDate, views and
     * totalRate, which are passed to DataManager.
     */
    public static final int SORT_RECENT = 0;
    public static final int SORT_MOST_VIEWED = 1;
    public static final int SORT_RATED = 2;

    private static final String WS_TYPE_READING = "r";
    private static final String WS_TYPE_VIDEO = "v";
    private static final String WS_TYPE_SCORM = "i";
    private static final String WS_TYPE_AUDIO = "a";
    private static final String WS_TYPE_URL = "w";

    private static final String WS_DURATION_SHORT = "short";
    private static final String WS_DURATION_MEDIUM = "medium";
    private static final String WS_DURATION_LONG = "long";

    /**
     * Arguments key under which the query string is kept.
     */
    private static String QUERY = "QUERY";

    /**
     * Orders objects by guid; updateResults passes it to CollectionsUtils.contains so that results
     * are matched by guid.
     */
    private static Comparator<LearningObject> sGuidComparator = new Comparator<LearningObject>() {
        @Override
        public int compare(LearningObject lhs, LearningObject rhs) {
            return lhs.getGuid().compareTo(rhs.getGuid());
        }
    };

    @Bind(R.id.search_results_list)
    RecyclerView mResultsList;
    @Bind(R.id.search_results_placeholder)
    ImageView mPlaceholder;
    @Bind(R.id.search_results_placeholder_text)
    TextView mPlaceholderText;

    @Nullable
    @Bind(R.id.search_results_title)
    TextView mTitle;

    private String mQuery;
    private RecyclerView.LayoutManager mGridLayoutManager;
    private RecyclerView.LayoutManager mListLayoutManager;
    private RecyclerView.ItemDecoration mGridSpacingDecoration;
    private RecyclerView.ItemDecoration mListSpacingDecoration;
    private RecyclerView.ItemDecoration mDividerDecoration;
    private RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Set only when the query has a fifth, ascending part, so a later query without one keeps the
     * previous value; false until then.
     */
    private boolean mQueryAscending;
    private String mQueryText;
    private String mQueryType;
    private String mQuerySort;
    private String mWsQueryType;
    private String mWsQueryDuration;
    /**
     * 0 means no duration filter; otherwise it holds one of LearningObject's duration constants.
     */
    private int mQueryDuration;

    private List<LearningObject> mResults;
    private SearchResultsAdapter mAdapter;

    /**
     * The empty strings and empty list give the OnWebserviceLoadedEvent handler defined values
     * even before any query has been parsed.
     */
    public SearchResultsFragment() {
        super();
        mQueryAscending = false;
        mQueryText = "";
        mQueryType = "";
        mQuerySort = "";
        mWsQueryType = "";
        mWsQueryDuration = "";
        mResults = new ArrayList<>();
    }

    /**
     * Keeping the query in the arguments bundle means a fragment recreated by the system parses
     * the same query again in onViewCreated.
     */
    public static SearchResultsFragment newInstance(String query) {
        Bundle arguments = new Bundle();
        arguments.putString(QUERY, query);
        SearchResultsFragment fragment = new SearchResultsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.searchresultsviewcontroller_title_caption);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_results, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Tracker t = MellarixApplication.getInstance().getDefaultTracker();
        t.setScreenName(getString(R.string.analytics_search_results));
        t.set("&cd1", UserManager.getInstance().getInstanceURL());
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // configureList below reads the decorations and layout managers created here, for each
        // created view, a restored one too.
        initializeLists();

        // getArguments is null unless the fragment came from newInstance or had arguments set, and
        // this line would then throw a NullPointerException.
        mQuery = getArguments().getString(QUERY);

        configureList();
        refreshUi();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ConfigurationManager.isTablet()) {
            configureList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limit event delivery to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The grid layout manager and its spacing both use two columns; the list spacing uses one.
     */
    private void initializeLists() {
        mGridSpacingDecoration = new SpacingDecorator(
                getResources().getDimensionPixelSize(R.dimen.item_spacing),
                2, false, false);
        mListSpacingDecoration = new SpacingDecorator(
                getResources().getDimensionPixelSize(R.dimen.item_spacing), 1, false, false);
        mDividerDecoration = new DividerItemDecorator(getActivity(),
                R.drawable.list_separator,
                getResources().getDimensionPixelSize(R.dimen.item_spacing), true, true);
        mListLayoutManager = new LinearLayoutManager(getActivity());
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
    }

    /**
     * A null or empty query leaves the view as it is. populateQuery must run first, since both
     * searches read the fields it sets. The network search is only started here: the list shows
     * local results straight away and is updated later by the OnWebserviceLoadedEvent handler.
     * Every refresh wraps the same mResults list in a new adapter.
     */
    private void refreshUi() {
        if (!TextUtils.isEmpty(mQuery)) {
            populateQuery();
            NetworkManager.getInstance().searchLearningObject(mQueryText, mWsQueryDuration,
                    mWsQueryType);
            updateResults();
            mAdapter = new SearchResultsAdapter(mResults);
            mResultsList.setAdapter(mAdapter);

            if (mResults == null || mResults.isEmpty()) {
                showPlaceholder(true);
            } else {
                if (mTitle != null) {
                    configureTitle();
                }
                showPlaceholder(false);
            }
        }
    }

    /**
     * Rebuilds mResults in place, keeping the first object for each guid: local results with guids
     * A, B, A give [A, B].
     */
    private void updateResults() {
        mResults.clear();
        RealmResults<LearningObject> results = DataManager.getInstance().searchLearningObject(
                mQueryText, mQueryDuration, mQueryType, mQuerySort, mQueryAscending);
        for (LearningObject lo : results) {
            if (!CollectionsUtils.contains(mResults, lo, sGuidComparator)) {
                mResults.add(lo);
            }
        }
    }

    // Query format: "text:<text>;duration:<n>;type:<n>;sort:<n>[;ascending:<0|1>]"
    private void populateQuery() {
        // The text runs from "text:" to the last ";duration:", so typed ';' and ':' stay in it;
        // empty text becomes null. Only the numeric parts after it are split, leaving
        // parameters[0] empty. A missing part throws an IndexOutOfBoundsException and a
        // non-numeric value throws NumberFormatException.
        int textEnd = mQuery.lastIndexOf(";duration:");
        // For "text:a;b;duration:1;type:2;sort:0", textEnd is 8 and the split gives ["",
        // "duration:1", "type:2", "sort:0"], while the text is "a;b". The switches below then
        // choose the short duration, the video type and modificationDate.
        String[] parameters = mQuery.substring(textEnd).split(";");
        mQueryText = mQuery.substring(mQuery.indexOf(':') + 1, textEnd);
        if (mQueryText.isEmpty()) {
            mQueryText = null;
        }
        int queryDuration = Integer.valueOf(parameters[1].split(":")[1]);
        int queryType = Integer.valueOf(parameters[2].split(":")[1]);
        int querySort = Integer.valueOf(parameters[3].split(":")[1]);
        // The ascending flag is read only when there are exactly five parts; 1 means ascending and
        // any other number means descending.
        if (parameters.length == 5) {
            mQueryAscending = (Integer.valueOf(parameters[4].split(":")[1]) == 1);
        }

        // None of these switches has a default, so an unknown code leaves its fields at the values
        // from the previous query or from the constructor.
        switch (queryDuration) {
            case DURATION_ALL:
                mQueryDuration = 0;
                mWsQueryDuration = "";
                break;
            case DURATION_LESS_THAN_TEN:
                mQueryDuration = LearningObject.SHORT_DURATION;
                mWsQueryDuration = WS_DURATION_SHORT;
                break;
            case DURATION_TEN_THIRTY:
                mQueryDuration = LearningObject.MEDIUM_DURATION;
                mWsQueryDuration = WS_DURATION_MEDIUM;
                break;
            case DURATION_MORE_THAN_THIRTY:
                mQueryDuration = LearningObject.LONG_DURATION;
                mWsQueryDuration = WS_DURATION_LONG;
                break;
        }

        switch (queryType) {
            case TYPE_ALL:
                mQueryType = "";
                mWsQueryType = "";
                break;
            case TYPE_READ:
                mQueryType = "reading";
                mWsQueryType = WS_TYPE_READING;
                break;
            case TYPE_VIDEO:
                mQueryType = "video";
                mWsQueryType = WS_TYPE_VIDEO;
                break;
            case TYPE_SCORM:
                mQueryType = "scorm";
                mWsQueryType = WS_TYPE_SCORM;
                break;
            case TYPE_AUDIO:
                mQueryType = "audio";
                mWsQueryType = WS_TYPE_AUDIO;
                break;
            case TYPE_URL:
                mQueryType = "url";
                mWsQueryType = WS_TYPE_URL;
                break;
        }

        switch (querySort) {
            case SORT_RECENT:
                mQuerySort = "modificationDate";
                break;
            case SORT_MOST_VIEWED:
                mQuerySort = "views";
                break;
            case SORT_RATED:
                mQuerySort = "totalRate";
                break;
        }
    }

    /**
     * On tablets the previous decoration is removed before a new one is added, so rotations don't
     * stack spacing; landscape uses the two-column grid and portrait a fresh LinearLayoutManager.
     * Phones add the divider on each call, which happens once per view because
     * onConfigurationChanged skips them.
     */
    private void configureList() {
        if (ConfigurationManager.isTablet()) {
            if (mItemDecoration != null) {
                mResultsList.removeItemDecoration(mItemDecoration);
            }
            if (ConfigurationManager.isLandscape()) {
                mResultsList.setLayoutManager(mGridLayoutManager);
                mItemDecoration = mGridSpacingDecoration;
            } else {
                mResultsList.setLayoutManager(new LinearLayoutManager(getActivity()));
                mItemDecoration = mListSpacingDecoration;
            }
            mResultsList.addItemDecoration(mItemDecoration);
        } else {
            mResultsList.setLayoutManager(mListLayoutManager);
            mResultsList.addItemDecoration(mDividerDecoration);
            mResultsList.setLongClickable(true);
        }
    }

    /**
     * With 3 results for "cloud", the format string receives "3" and "cloud"; a null or empty text
     * gives an empty second argument.
     */
    private void configureTitle() {
        if (mTitle != null) {
            String title = String.format(
                    getActivity().getString(R.string.searchresultsviewcontroller_iphone_title_results),
                    String.valueOf(mResults.size()),
                    TextUtils.isEmpty(mQueryText) ? "" : mQueryText);
            mTitle.setText(title);
        }
    }

    /**
     * The list and the two placeholder views are always shown opposite each other.
     */
    private void showPlaceholder(boolean show) {
        if (show) {
            mResultsList.setVisibility(View.GONE);
            mPlaceholder.setVisibility(View.VISIBLE);
            mPlaceholderText.setVisibility(View.VISIBLE);
        } else {
            mResultsList.setVisibility(View.VISIBLE);
            mPlaceholder.setVisibility(View.GONE);
            mPlaceholderText.setVisibility(View.GONE);
        }
    }

    /**
     * After the remote search loads, the local search is rerun with the filters from the last
     * populateQuery, and the title, placeholder and adapter are refreshed. If no query has been
     * parsed yet, mAdapter is null and only the views are updated.
     */
    public void onEvent(OnWebserviceLoadedEvent event) {
        updateResults();
        configureTitle();
        showPlaceholder(mResults.isEmpty());
        if (mAdapter != null) {
            mAdapter.setData(mResults);
        }
    }

    /**
     * Storing the new query in the arguments lets a recreated fragment restore it instead of the
     * original one.
     */
    public void onEvent(OnSearchContentEvent event) {
        mQuery = event.getQuery();
        getArguments().putString(QUERY, mQuery);
        refreshUi();
    }

}
