/*
 * Shows the user's favourite learning objects, as a list on phones and on tablets in portrait, and
 * as a two-column grid on tablets in landscape. Once the view exists it reports a screen view,
 * sets up the list, asks NetworkManager for favourites and styles the header and spinner. The list
 * is filled only when an OnWebserviceLoadedEvent arrives: favourites are read from DataManager,
 * the spinner is hidden and either the list or the placeholder is shown. A confirmed long-click
 * removal changes the item's state, informs the server and posts an event that this fragment also
 * receives, which drops the item from the list.
 */
package com.mellarix.learn.ui.fragments;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellarix.learn.MellarixApplication;
import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnFavoriteChangeEvent;
import com.mellarix.learn.events.OnItemLongClickEvent;
import com.mellarix.learn.events.OnWebserviceLoadedEvent;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.ui.adapters.OpenTrainingsDetailsAdapter;
import com.mellarix.learn.ui.decorators.DividerItemDecorator;
import com.mellarix.learn.ui.decorators.SpacingDecorator;
import com.mellarix.learn.utils.ConfigurationManager;
import com.mellarix.learn.utils.UserManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FavoritesFragment extends BaseFragment {

    @Bind(R.id.favorites_title)
    @Nullable
    TextView mFavoritesTitle;

    @Bind(R.id.favorites_subtitle)
    @Nullable
    TextView mFavoritesSubtitle;

    @Bind(R.id.favorites_list)
    RecyclerView mFavoritesList;

    @Bind(R.id.placeholder_layout)
    LinearLayout mPlaceholderLayout;

    @Bind(R.id.loading_progress)
    ProgressBar mProgressSpinner;

    private RecyclerView.ItemDecoration mDividerDecoration;
    private RecyclerView.ItemDecoration mGridSpacingDecoration;
    private RecyclerView.ItemDecoration mListSpacingDecoration;
    /**
     * Holds the decoration attached on tablets, so configureList can remove it before adding the
     * next one.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    private RecyclerView.LayoutManager mGridLayoutManager;
    private RecyclerView.LayoutManager mListLayoutManager;

    private OpenTrainingsDetailsAdapter mAdapter;

    /**
     * Replaced by the list DataManager returns on each load; stays null until the first
     * OnWebserviceLoadedEvent.
     */
    private List<LearningObject> mFavourites;

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    public String getFragmentTitle() {
        return getString(R.string.menuviewcontroller_favorites);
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Tracker tracker = MellarixApplication.getInstance().getDefaultTracker();
        tracker.setScreenName(getString(R.string.analytics_favourites));
        // &cd1 is Analytics custom dimension 1, carrying the user's instance URL with this screen
        // view.
        tracker.set("&cd1", UserManager.getInstance().getInstanceURL());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Decorations and layout managers are built for each created view, a restored one too,
        // since a layout manager serves only one list.
        initializeLists();
        configureList();

        refreshUI();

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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ConfigurationManager.isTablet()) {
            configureList();
        }
    }

    private void configureList() {
        if (ConfigurationManager.isTablet()) {
            if (mItemDecoration != null) {
                // Skipped on the first call, when no tablet decoration is attached yet; after that
                // the old spacing is removed so rotations do not stack it.
                mFavoritesList.removeItemDecoration(mItemDecoration);
            }
            if (ConfigurationManager.isLandscape()) {
                mFavoritesList.setLayoutManager(mGridLayoutManager);
                mItemDecoration = mGridSpacingDecoration;
            } else {
                // Portrait on a tablet gets a new vertical LinearLayoutManager on each call rather
                // than mListLayoutManager.
                mFavoritesList.setLayoutManager(new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.VERTICAL, false));
                mItemDecoration = mListSpacingDecoration;
            }

            mFavoritesList.addItemDecoration(mItemDecoration);
        } else {
            // Phones are configured once per created view, since onConfigurationChanged
            // reconfigures only tablets.
            mFavoritesList.setLayoutManager(mListLayoutManager);

            mFavoritesList.addItemDecoration(mDividerDecoration);
            mFavoritesList.setLongClickable(true);
        }
    }

    private void refreshUI() {
        // Nothing here fills the list; it is filled by updateResults when an
        // OnWebserviceLoadedEvent arrives.
        NetworkManager.getInstance().getLearningObjectsForFavorites();

        if (mFavoritesTitle != null) {
            mFavoritesTitle.setText(R.string.favouritesviewcontroller_title_caption);
            mFavoritesTitle.setTextColor(
                    Color.parseColor(UserManager.getInstance().getMainColor()));
        }

        if (mFavoritesSubtitle != null) {
            mFavoritesSubtitle.setText(R.string.favouritesviewcontroller_description_caption);
        }

        // MULTIPLY tints the spinner by blending its pixels with the main color; a color string
        // that cannot be parsed makes Color.parseColor throw.
        int color = Color.parseColor(UserManager.getInstance().getMainColor());
        mProgressSpinner.getIndeterminateDrawable().setColorFilter(color,
                PorterDuff.Mode.MULTIPLY);
    }

    private void updateResults() {
        mFavourites = DataManager.getInstance().getFavorites();
        // A null or empty result counts as no favourites, so the list is hidden and the
        // placeholder shown. The adapter is created only when there is something to show.
        if (mFavourites == null || mFavourites.isEmpty()) {
            mFavoritesList.setVisibility(View.GONE);
            mPlaceholderLayout.setVisibility(View.VISIBLE);
        } else {
            mFavoritesList.setVisibility(View.VISIBLE);
            mPlaceholderLayout.setVisibility(View.GONE);
            mAdapter = new OpenTrainingsDetailsAdapter(mFavourites, true);
            mFavoritesList.setAdapter(mAdapter);
        }
        // The spinner is hidden whatever the outcome, so it shows only until the first load
        // completes.
        mProgressSpinner.setVisibility(View.GONE);
    }

    // EVENTS

    public void onEventMainThread(OnFavoriteChangeEvent event) {
        // The changed object is removed from mFavourites, matched by equals as List.remove does,
        // and the adapter gets the shortened list. Only the empty case changes visibility, since a
        // non-empty list is already on screen.
        mFavourites.remove(event.learningObject);
        mAdapter.setData(mFavourites);

        if (mFavourites == null || mFavourites.isEmpty()) {
            mFavoritesList.setVisibility(View.GONE);
            mPlaceholderLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(OnItemLongClickEvent event) {
        // A long-clicked item arrives as an event carrying its learning object.
        alertDialogForLongClick(event.getLearningObject());
    }

    /**
     * Plain onEvent runs on the thread that posted the event, unlike the onEventMainThread
     * handlers here.
     */
    public void onEvent(OnWebserviceLoadedEvent event) {
        updateResults();
    }

    // OTHER METHODS

    public void alertDialogForLongClick(final LearningObject learningObject) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.favouritesviewcontroller_longclick_to_delete_title)
                .setMessage(R.string.favouritesviewcontroller_longclick_to_delete_description)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The state is changed first, so getIsFavorite, read below, sends the
                        // server whatever value changeFavoriteState left.
                        DataManager.getInstance().changeFavoriteState(learningObject);
                        NetworkManager.getInstance().updateLearningObjectFavoriteStatus(
                                learningObject,
                                learningObject.getIsFavorite());
                        // This fragment is registered on the bus too, so its own
                        // OnFavoriteChangeEvent handler removes the item from the list.
                        EventBus.getDefault().post(new OnFavoriteChangeEvent(learningObject));
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    // Choosing no closes the dialog and leaves the favourite as it is.
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
