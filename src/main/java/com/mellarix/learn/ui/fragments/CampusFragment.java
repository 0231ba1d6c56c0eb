/*
 * Shows the folders and learning objects of a training's first session, either at the root or
 * inside one folder, in a list that can be filtered to all items, folders only or content only.
 * onViewCreated reads the arguments set by newInstance, loads the training and builds the adapter
 * through refreshData. Only after that does it wire whichever filter control the layout has, a
 * scrollable TabLayout or a SegmentedGroup of radio buttons. Both controls write mFilterType and
 * push it to the CampusAdapter, and restoreTabSelection copies the stored filter back into the
 * control. The discussions button opens the session's discussions, which are requested as soon as
 * the view is created.
 */
package com.mellarix.learn.ui.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.Folder;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.data.model.Training;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.adapters.CampusAdapter;
import com.mellarix.learn.ui.views.CustomTabView;
import com.mellarix.learn.utils.CampusFilterType;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.UserManager;
import com.mellarix.learn.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

public class CampusFragment extends BaseFragment {

    /**
     * Bundle keys that newInstance writes and that onViewCreated and refreshData read back.
     */
    private static final String ARG_TRAINING_UID = "ARG_TRAINING_UID";
    private static final String ARG_FOLDER_ID = "ARG_FOLDER_ID";

    /**
     * Tab positions in mTabLayout, in the order onViewCreated adds the tabs; setFilterType and
     * restoreTabSelection map them to CampusFilterType values.
     */
    private static final int TAB_ALL = 0;
    private static final int TAB_FOLDER = 1;
    private static final int TAB_LO = 2;

    @Bind(R.id.campus_list)
    RecyclerView mList;
    @Bind(R.id.loading_progress)
    ProgressBar mProgressSpinner;
    @Bind(R.id.campus_folder_name)
    TextView mFolderName;
    @Bind(R.id.campus_title)
    TextView mTitle;
    /**
     * Each nullable view exists only in layouts that carry that filter control, so every use is
     * guarded by a null check.
     */
    @Nullable
    @Bind(R.id.home_tab_layout)
    TabLayout mTabLayout;
    @Nullable
    @Bind(R.id.segmented)
    SegmentedGroup mSegmented;
    @Nullable
    @Bind(R.id.bt_all)
    RadioButton mBtAll;
    @Nullable
    @Bind(R.id.bt_folder)
    RadioButton mBtFolder;
    @Nullable
    @Bind(R.id.bt_content)
    RadioButton mBtContent;
    @Bind(R.id.show_discussions)
    Button mShowDiscussions;

    /**
     * The field stays set when only the view is recreated, and restoreTabSelection uses it to
     * reselect the matching control.
     */
    private CampusFilterType mFilterType = CampusFilterType.all;
    private TrainingSession mTrainingSession;
    private Training mTraining;
    private Folder mFolder;
    private List<Folder> mFolders;
    private List<LearningObject> mLearningObjects;
    private CampusAdapter mAdapter;
    private EndlessRecyclerViewAdapter mEndlessAdapter;
    /**
     * Uid of the first training session. It keys the data queries, the adapter and the discussion
     * calls.
     */
    private String mSessionGUID;

    /**
     * Factory method create a fragment with correct arguments
     *
     * @param idTraining see {@link CampusFragment#ARG_TRAINING_UID}
     */
    public static CampusFragment newInstance(String idTraining, int idFolder) {
        // A folder id of 0 makes refreshData list the session's root level instead of one folder.
        Bundle args = new Bundle();
        args.putString(ARG_TRAINING_UID, idTraining);
        args.putInt(ARG_FOLDER_ID, idFolder);

        CampusFragment fragment = new CampusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.campusviewcontroller_title_caption);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_campus, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Analytics
        Tracker t = MellarixApplication.getInstance().getDefaultTracker();
        t.setScreenName(getString(R.string.analytics_campus));
        // Sets Analytics custom dimension 1 to the instance URL, so screen views can be split by
        // instance.
        t.set("&cd1", UserManager.getInstance().getInstanceURL());
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Retrieve arguments
        Bundle args = getArguments();
        String currentIdTraining = args.getString(ARG_TRAINING_UID);
        // The main color must be a string that Color.parseColor accepts, such as #RRGGBB, or this
        // call throws.
        int customColor = Color.parseColor(UserManager.getInstance().getMainColor());

        // Setup Progress spinner
        mProgressSpinner.getIndeterminateDrawable().setColorFilter(customColor, PorterDuff.Mode.MULTIPLY);

        // Retrieve Training
        mTraining = DataManager.getInstance().getTrainingWithId(currentIdTraining);
        // getTrainingWithId must return a training here, or the calls that follow fail.
        if (!mTraining.getDiscussionEnabled()) {
            mShowDiscussions.setVisibility(View.GONE);
        }
        mTitle.setText(mTraining.getTitle());
        mTitle.setTextColor(customColor);

        // Only the first session is used, so the training needs at least one session. These fields
        // are set before refreshData, which reads both.
        mSessionGUID = mTraining.getTrainingSessions().get(0).getUid();
        mTrainingSession = mTraining.getTrainingSessions().get(0);

        // Retrieve data for list adapter and refresh it
        refreshData();

        // Setup list
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(llm);

        // The three tabs are added in TAB_ALL, TAB_FOLDER, TAB_LO order. The stored tab is
        // selected before the listener is attached, so restoring it does not fire setFilterType.
        if (mTabLayout != null) {
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(), R.string.campusviewcontroller_all, 2)));
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(), R.string.campusviewcontroller_folders, 2)));
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(new CustomTabView(getActivity(), R.string.campusviewcontroller_trainings, 2)));

            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            // Select tab
            restoreTabSelection();

            Utils.setTabLayoutSelectorColor(Color.parseColor(UserManager.getInstance().getMainColor()), mTabLayout);

            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setFilterType(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }

        // As with the tabs, the radio buttons are checked before the listener is attached, so the
        // restore does not reach setFilterTypeForTablet.
        if (mSegmented != null) {
            mSegmented.setTintColor(Color.parseColor(UserManager.getInstance().getMainColor()));
            restoreTabSelection();
            mSegmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    setFilterTypeForTablet(checkedId);
                }
            });
        }

        // Setup background for discussions button
        ShapeDrawable shape = new ShapeDrawable();
        // Builds the button's end drawable from two layers: a rectangle in the main color, with
        // the arrow mask drawn over it as layer 1. The paint color is set after the LayerDrawable
        // is built and still shows, because the layer holds this same shape object.
        shape.setShape(new RectShape());

        Drawable arrowMask = getResources().getDrawable(R.drawable.ic_right_arrow_mask);

        Drawable[] layers = new Drawable[2];
        layers[0] = shape;
        layers[1] = arrowMask;

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        shape.getPaint().setColor(customColor);

        mShowDiscussions.setCompoundDrawablesWithIntrinsicBounds(null, null, layerDrawable, null);

        prefetchDiscussions();
    }

    private void refreshData() {
        // Hides the spinner after 10000 ms whatever happens, so an empty list does not show it
        // forever. Each call to refreshData posts another such timer.
        mProgressSpinner.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressSpinner.setVisibility(View.GONE);
            }
        }, 10000);

        int customColor = Color.parseColor(UserManager.getInstance().getMainColor());

        Bundle args = getArguments();

        // getInt returns 0 when the key is absent, which selects the root branch below.
        int folderId = args.getInt(ARG_FOLDER_ID);

        // Retrieve data for list adapter
        if (folderId == 0) {
            // At the root no folder name is shown, and the list holds the session's root folders
            // and all its learning objects.
            mFolderName.setVisibility(View.GONE);
            mFolders = DataManager.getInstance().getRootFolders(mSessionGUID);
            mLearningObjects = DataManager.getInstance().getLearningObjectsForTrainingSession(mSessionGUID);
        } else {
            // getFolder must find this id, since its title is read right away.
            mFolder = DataManager.getInstance().getFolder(folderId);
            mFolderName.setText(mFolder.getTitle());
            mFolderName.setTextColor(customColor);
            mFolders = DataManager.getInstance().getSubFolders(folderId);
            mLearningObjects = DataManager.getInstance().getLearningObjectsForFolder(folderId);
        }

        // Setup list adapter
        mAdapter = new CampusAdapter(mLearningObjects, mFolders);
        // Passing the current mFilterType keeps the active filter when the adapter is rebuilt.
        mAdapter.setSessionGuid(mSessionGUID);
        mAdapter.setFolderId(folderId);
        mAdapter.setTrainingSession(mTrainingSession);
        mAdapter.setFilter(mFilterType);

        // CampusAdapter goes in both as the wrapped adapter and as the listener the wrapper asks
        // for more items. item_spinner is the row shown while more items load.
        mEndlessAdapter = new EndlessRecyclerViewAdapter(getActivity(), mAdapter, mAdapter, R.layout.item_spinner, true);
        mAdapter.setEndlessAdapter(mEndlessAdapter);
        mList.setAdapter(mEndlessAdapter);

        // The spinner stays visible only while there are no learning objects; the timer posted
        // above hides it after ten seconds in any case.
        if (mLearningObjects.isEmpty()) {
            mProgressSpinner.setVisibility(View.VISIBLE);
        } else {
            mProgressSpinner.setVisibility(View.GONE);
        }
    }

    private void prefetchDiscussions() {
        // Nothing from this call is used here, and the discussions screen later opens with the
        // same session uid.
        NetworkManager.getInstance().getDiscussions("trainingSession", mSessionGUID, null);
    }

    private void restoreTabSelection() {
        // The radio buttons are used only when the segmented group and all three buttons are
        // bound. Otherwise the tab layout is used, if there is one.
        if (mFilterType != null && mSegmented != null && mBtAll != null && mBtFolder != null && mBtContent != null) {
            mBtAll.setChecked(mFilterType == CampusFilterType.all);
            mBtFolder.setChecked(mFilterType == CampusFilterType.folder);
            mBtContent.setChecked(mFilterType == CampusFilterType.content);
        } else {
            if (mFilterType != null && mTabLayout != null) {
                // Any filter other than folder or content selects the TAB_ALL tab. getTabAt may
                // return null, which the check below covers.
                TabLayout.Tab tab = mTabLayout.getTabAt(TAB_ALL);
                if (mFilterType == CampusFilterType.folder) {
                    tab = mTabLayout.getTabAt(TAB_FOLDER);
                } else if (mFilterType == CampusFilterType.content) {
                    tab = mTabLayout.getTabAt(TAB_LO);
                }

                if (tab != null) {
                    tab.select();
                }
            }
        }
    }

    /**
     * index is the id of the checked radio button, not a position. Any other id, including the -1
     * RadioGroup passes when the check is cleared, maps to all. The adapter is updated only when
     * the filter changes.
     */
    private void setFilterTypeForTablet(int index) {
        CampusFilterType oldFilter = mFilterType;
        CampusFilterType filter = CampusFilterType.all;

        if (index == R.id.bt_folder) {
            filter = CampusFilterType.folder;
        } else if (index == R.id.bt_content) {
            filter = CampusFilterType.content;
        }

        if (oldFilter != filter) {
            mFilterType = filter;
            mAdapter.setFilter(mFilterType);
        }
    }

    /**
     * index is a tab position from onViewCreated's listener. mAdapter already exists at that
     * point, because the listener is attached after refreshData has built it.
     */
    public void setFilterType(int index) {
        CampusFilterType filter = null;

        switch (index) {
            case TAB_ALL:
                filter = CampusFilterType.all;
                break;
            case TAB_FOLDER:
                filter = CampusFilterType.folder;
                break;
            case TAB_LO:
                filter = CampusFilterType.content;
                break;
            default:
                break;
        }

        if (mFilterType != filter) {
            mFilterType = filter;
            mAdapter.setFilter(mFilterType);
        }
    }

    /**
     * Reached through the binder's debounced click listener. The cast requires the host activity
     * to be a BaseMainActivity.
     */
    @OnClick(R.id.show_discussions)
    public void onDiscussionsClicked() {
        FragmentManager.showTrainingDiscussions((BaseMainActivity) getActivity(), mSessionGUID);
    }
}
