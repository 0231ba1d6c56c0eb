/*
 * Shows the user's trainings in a RecyclerView whose arrangement depends on the device. Phones get
 * a vertical list with dividers; tablets get a two-column grid in landscape or a spaced list in
 * portrait, re-chosen on configuration changes. onViewCreated first prepares the layout managers
 * and decorations that configureList picks among. It then creates the click listener before
 * refreshUI, which hands it to a new adapter. That adapter is wrapped in an endless adapter with a
 * spinner row, and the wrapper is handed back to it. Tapping an item opens that training's detail
 * by uid.
 */
package com.mellarix.learn.ui.fragments;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.adapters.MyTrainingsAdapter;
import com.mellarix.learn.ui.decorators.DividerItemDecorator;
import com.mellarix.learn.ui.decorators.SpacingDecorator;
import com.mellarix.learn.utils.ConfigurationManager;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.UserManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

public class TrainingsFragment extends BaseFragment {

    @Nullable
    @Bind(R.id.trainings_list_title)
    TextView mTitle;

    @Nullable
    @Bind(R.id.trainings_list_subtitle)
    TextView mSubTitle;

    @Bind(R.id.my_trainings_list)
    RecyclerView mTrainingsList;

    @Bind(R.id.placeholder_layout)
    LinearLayout mPlaceholderLayout;

    /**
     * Replaced on each refreshUI. The click listener reads items from whichever instance is
     * current.
     */
    private MyTrainingsAdapter mAdapter;

    private RecyclerView.LayoutManager mGridLayoutManager;

    private RecyclerView.LayoutManager mListLayoutManager;

    private RecyclerView.ItemDecoration mGridSpacingDecoration;

    private RecyclerView.ItemDecoration mListSpacingDecoration;

    private RecyclerView.ItemDecoration mDividerDecoration;

    /**
     * The decoration currently added on tablets, kept so the next configureList can remove it
     * before adding another. Null until the first tablet pass.
     */
    private RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Must exist before refreshUI runs, since the adapter receives it when constructed.
     */
    View.OnClickListener mItemClickListener;

    public static TrainingsFragment newInstance() {
        return new TrainingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trainings, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Analytics screen view
        Tracker t =
                MellarixApplication.getInstance()
                        .getDefaultTracker();

        t.setScreenName(getString(R.string.analytics_trainings));

        t.set("&cd1", UserManager.getInstance().getInstanceURL());

        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Must come before configureList, which reads the managers and decorations created here.
        initializeLists();

        configureList();

        mItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildAdapterPosition maps the tapped row view to its adapter position, which
                // is then used as an index into mAdapter.
                FragmentManager.showTrainingDetail((BaseMainActivity)getActivity(),
                        mAdapter.getItem(mTrainingsList.getChildAdapterPosition(v)).getUid());
            }
        };

        refreshUI();
    }

    private void initializeLists() {
        // Two spans, matching the two-column GridLayoutManager built below.
        mGridSpacingDecoration =
                new SpacingDecorator(getResources().getDimensionPixelSize(R.dimen.item_spacing),
                        2,
                        false,
                        false);


        mListSpacingDecoration =
                new SpacingDecorator(getResources().getDimensionPixelSize(R.dimen.item_spacing),
                        1,
                        false,
                        false);

        // Used only on phones, by the non-tablet branch of configureList.
        mDividerDecoration =
                new DividerItemDecorator(getActivity(), R.drawable.list_separator,
                        getResources().getDimensionPixelSize(R.dimen.item_spacing), true, true);

        // Used on phones. Tablet portrait builds a fresh linear manager on each pass instead.
        mListLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mGridLayoutManager =
                new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.menuviewcontroller_trainings);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        configureList();
    }

    private void configureList() {
        if (ConfigurationManager.isTablet()) {
            // Removing the previous decoration first keeps rotations from stacking spacing. For
            // example, portrait then landscape leaves only the grid spacing attached.
            if (mItemDecoration != null) {
                mTrainingsList.removeItemDecoration(mItemDecoration);
            }

            if (ConfigurationManager.isLandscape()) {
                mTrainingsList.setLayoutManager(mGridLayoutManager);
                mItemDecoration = mGridSpacingDecoration;
            } else {
                mTrainingsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                mItemDecoration =  mListSpacingDecoration;
            }

            mTrainingsList.addItemDecoration(mItemDecoration);
        } else {
            mTrainingsList.setLayoutManager(mListLayoutManager);
            // Removing before adding leaves exactly one divider when this runs again. Removing a
            // decoration that is not attached has no effect.
            mTrainingsList.removeItemDecoration(mDividerDecoration);
            mTrainingsList.addItemDecoration(mDividerDecoration);
        }
    }

    /**
     * Builds a new adapter and wrapper on each call, discarding the previous adapter and the items
     * it held.
     */
    private void refreshUI() {
        if (mTitle != null) {
            mTitle.setText(R.string.menuviewcontroller_trainings);
            mTitle.setTextColor(Color.parseColor(UserManager.getInstance().getMainColor()));
        }

        if (mSubTitle != null) {
            mSubTitle.setText(R.string.trainingsviewcontroller_description_caption);
        }

        mAdapter =
                new MyTrainingsAdapter(mItemClickListener);

        EndlessRecyclerViewAdapter adapterWrapper =
                new EndlessRecyclerViewAdapter(getActivity(), mAdapter, mAdapter, R.layout.item_spinner, true);
        // Hands the wrapper back to the inner adapter, so each refers to the other.
        mAdapter.setEndlessAdapter(adapterWrapper);

        mTrainingsList.setAdapter(adapterWrapper);

        // Checked right after construction, so the placeholder shows unless the new adapter
        // already holds items at this point.
        if (mAdapter.isEmpty()) {
            mTrainingsList.setVisibility(View.GONE);
            mPlaceholderLayout.setVisibility(View.VISIBLE);
        } else {
            mTrainingsList.setVisibility(View.VISIBLE);
            mPlaceholderLayout.setVisibility(View.GONE);
        }
    }
}
