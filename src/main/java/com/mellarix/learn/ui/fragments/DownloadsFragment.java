/*
 * Shows the learning objects that have been downloaded, as a list on phones and on tablets in
 * portrait, and as a two-column grid on tablets in landscape. Once the view exists it reports a
 * screen view, builds the decorations and layout managers, lays out the list for the current
 * device and orientation, and then loads the items. On each refresh the items are rebuilt from the
 * download records, and an empty result swaps the list for a placeholder. Bus events received
 * between onStart and onStop reload the list after a cancelled download and open a delete prompt
 * on a long click.
 */
package com.mellarix.learn.ui.fragments;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LODownloaded;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnDownloadCancelledEvent;
import com.mellarix.learn.events.OnItemLongClickEvent;
import com.mellarix.learn.network.DownloadManager;
import com.mellarix.learn.ui.adapters.OpenTrainingsDetailsAdapter;
import com.mellarix.learn.ui.decorators.DividerItemDecorator;
import com.mellarix.learn.ui.decorators.SpacingDecorator;
import com.mellarix.learn.utils.ConfigurationManager;
import com.mellarix.learn.utils.UserManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DownloadsFragment extends BaseFragment {

    @Bind(R.id.downloads_title)
    @Nullable
    TextView mDownloadsTitle;

    @Bind(R.id.downloads_list)
    RecyclerView mDownloadsList;

    @Bind(R.id.placeholder_layout)
    LinearLayout mPlaceholderLayout;

    private RecyclerView.ItemDecoration mDividerDecoration;
    private RecyclerView.ItemDecoration mGridSpacingDecoration;
    private RecyclerView.ItemDecoration mListSpacingDecoration;
    /**
     * Holds the decoration currently attached on tablets, so the next configureList can remove it
     * before adding the one for the new orientation; without that, spacing would pile up on each
     * rotation.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    private RecyclerView.LayoutManager mGridLayoutManager;
    private RecyclerView.LayoutManager mListLayoutManager;

    private OpenTrainingsDetailsAdapter mAdapter;

    /**
     * A single list instance is handed to the adapter; each refresh clears and refills it rather
     * than replacing it.
     */
    private final List<LearningObject> mDownloaded = new ArrayList<>();

    public static DownloadsFragment newInstance() {
        return new DownloadsFragment();
    }

    public String getFragmentTitle() {
        return getString(R.string.menuviewcontroller_downloads);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloads, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Tracker tracker = MellarixApplication.getInstance().getDefaultTracker();
        tracker.setScreenName(getString(R.string.analytics_downloads));
        // &cd1 is Analytics custom dimension 1, set here to the user's instance URL so the screen
        // view is tagged with it.
        tracker.set("&cd1", UserManager.getInstance().getInstanceURL());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Decorations and layout managers are built for each created view, a restored one too,
        // since a layout manager serves only one list.
        initializeLists();
        configureList();

        refreshUI();
    }

    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    private void refreshUI() {
        // The adapter gets mDownloaded before it is filled, so it starts empty and is given the
        // data by refreshLearningObjects.
        mAdapter = new OpenTrainingsDetailsAdapter(mDownloaded, true);
        mDownloadsList.setAdapter(mAdapter);

        // The title is optional in the layout. The main color string must be in a form
        // Color.parseColor accepts, such as #RRGGBB, or the call throws.
        if (mDownloadsTitle != null) {
            mDownloadsTitle.setTextColor(
                    Color.parseColor(UserManager.getInstance().getMainColor()));
        }

        refreshLearningObjects();
    }

    private void refreshLearningObjects() {
        mDownloaded.clear();

        List<LODownloaded> downloaded = DataManager.getInstance().getDownloadedLearningObjects();
        for (LODownloaded loDownloaded : downloaded) {
            LearningObject lo = DataManager.getInstance().getLearningObjectByGuid(
                    loDownloaded.getUid());
            // Download records whose uid matches no learning object are skipped; with three
            // records and one unknown uid, two items are shown.
            if(lo != null) {
                mDownloaded.add(lo);
            }
        }

        mAdapter.setData(mDownloaded);

        // The list and the placeholder are shown one at a time, so an empty result, including no
        // records at all, leaves only the placeholder visible.
        if (mDownloaded.isEmpty()) {
            mDownloadsList.setVisibility(View.GONE);
            mPlaceholderLayout.setVisibility(View.VISIBLE);
        } else {
            mDownloadsList.setVisibility(View.VISIBLE);
            mPlaceholderLayout.setVisibility(View.GONE);
        }
    }


    private void initializeLists() {
        mGridSpacingDecoration = new SpacingDecorator(
                getResources().getDimensionPixelSize(R.dimen.item_spacing),
                2, false, false);
        mListSpacingDecoration = new SpacingDecorator(
                getResources().getDimensionPixelSize(R.dimen.item_spacing),
                1, false, false);
        mDividerDecoration = new DividerItemDecorator(getActivity(), R.drawable.list_separator,
                getResources().getDimensionPixelSize(R.dimen.item_spacing), true, true);


        mListLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
    }

    private void configureList() {
        if (ConfigurationManager.isTablet()) {
            // Nothing is removed on the first call, when no tablet decoration has been attached
            // yet.
            if (mItemDecoration != null) {
                mDownloadsList.removeItemDecoration(mItemDecoration);
            }
            if (ConfigurationManager.isLandscape()) {
                mDownloadsList.setLayoutManager(mGridLayoutManager);
                mItemDecoration = mGridSpacingDecoration;
            } else {
                // Portrait on a tablet gets a new vertical LinearLayoutManager on each call
                // instead of mListLayoutManager.
                mDownloadsList.setLayoutManager(new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.VERTICAL, false));
                mItemDecoration = mListSpacingDecoration;
            }

            mDownloadsList.addItemDecoration(mItemDecoration);
        } else {
            // Phones keep one layout, and onConfigurationChanged reconfigures only tablets, so the
            // divider is added once per created view.
            mDownloadsList.setLayoutManager(mListLayoutManager);

            mDownloadsList.addItemDecoration(mDividerDecoration);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets switch between grid and list with orientation.
        if (ConfigurationManager.isTablet()) {
            configureList();
        }
    }

    // EVENTS

    public void onEventMainThread(OnDownloadCancelledEvent event) {
        // EventBus calls onEventMainThread handlers on the main thread, so the views can be
        // touched here; the list is reread from DataManager.
        refreshLearningObjects();
    }

    public void onEventMainThread(OnItemLongClickEvent event) {
        // A long click on an item arrives as an event carrying its learning object.
        alertDialogForLongClick(event.getLearningObject());
    }

    /**
     * Asks the user to confirm removal; choosing no closes the dialog with no other effect.
     */
    public void alertDialogForLongClick(final LearningObject learningObject) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.downloadsviewcontroller_longclick_to_delete_title)
                .setMessage(R.string.downloadsviewcontroller_longclick_to_delete_description)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The list is not reloaded here; it changes only when an
                        // OnDownloadCancelledEvent reaches this fragment.
                        DownloadManager.getInstance()
                                .cancelOrDeleteDownloadedContent(learningObject);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
