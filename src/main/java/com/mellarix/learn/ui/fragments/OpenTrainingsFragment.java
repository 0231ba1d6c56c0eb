/*
 * Shows the user's open trainings in an endless-scrolling list, or a placeholder when there are
 * none. onViewCreated sends a screen view, configures the list for whichever layout variant was
 * inflated and then builds the adapters. It detects the variant by whether the optional title view
 * was bound. While started, the fragment is registered on the default EventBus, and a training
 * click event opens either the campus screen or the training details, depending on the training's
 * modality.
 */
package com.mellarix.learn.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.mellarix.learn.events.OnTrainingClickEvent;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.adapters.OpenTrainingsAdapter;
import com.mellarix.learn.ui.decorators.DividerItemDecorator;
import com.mellarix.learn.ui.decorators.SpacingDecorator;
import com.mellarix.learn.utils.FragmentManager;
import com.mellarix.learn.utils.UserManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

public class OpenTrainingsFragment extends BaseFragment {


  @Bind(R.id.my_open_trainings_list) RecyclerView mOpenTrainingsList;
  @Nullable @Bind(R.id.open_trainings_title) TextView mOpenTrainingsTitle;
  @Bind(R.id.placeholder_layout) LinearLayout mPlaceholderLayout;

  EndlessRecyclerViewAdapter mEndlessAdapter;
  SpacingDecorator mItemDecorator;
  OpenTrainingsAdapter mAdapter;

  public static OpenTrainingsFragment newInstance() {
    return new OpenTrainingsFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_open_trainings, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Tracker tracker = MellarixApplication.getInstance().getDefaultTracker();
    tracker.setScreenName(getString(R.string.analytics_open_trainings));
    tracker.set("&cd1", UserManager.getInstance().getInstanceURL());
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
    // A bound title view means the layout with a header, which gets the main color and a
    // divider-decorated list; without it the list gets spacing decoration instead. In both cases
    // refreshUI runs after the layout manager is set.
    if (mOpenTrainingsTitle != null) {
      configureHeader();
      configurePhoneList();
    } else {
      configureList();
    }
    refreshUI();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registering in onStart and unregistering in onStop means onEvent only receives clicks
    // between those two callbacks, and the bus drops its reference to the fragment once it stops.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Override
  public String getFragmentTitle() {
    return getString(R.string.menuviewcontroller_opentrainings);
  }

  private void configureList() {
    mOpenTrainingsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    mItemDecorator = new SpacingDecorator(getResources().getDimensionPixelSize(R.dimen.item_spacing),
        1, true, true);
    mOpenTrainingsList.addItemDecoration(mItemDecorator);
  }

  private void configurePhoneList() {
    final DividerItemDecorator itemDecorator =
        new DividerItemDecorator(getActivity(), R.drawable.list_separator, getResources().getDimensionPixelSize(R.dimen.item_spacing), false, true);
    if (mOpenTrainingsList != null) {
      mOpenTrainingsList.addItemDecoration(itemDecorator);
      mOpenTrainingsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }
  }

  private void configureHeader() {
    final int color = Color.parseColor(UserManager.getInstance().getMainColor());
    if (mOpenTrainingsTitle != null) {
      mOpenTrainingsTitle.setTextColor(color);
    }
  }

  private void refreshUI() {
    mAdapter = new OpenTrainingsAdapter();
    // The endless wrapper takes mAdapter as both the wrapped adapter and the load-more listener,
    // with item_spinner as the pending row layout. setEndlessAdapter links the inner adapter back
    // to the wrapper, and only the wrapper is set on the RecyclerView.
    mEndlessAdapter = new EndlessRecyclerViewAdapter(getActivity(), mAdapter, mAdapter, R.layout.item_spinner, true);
    mAdapter.setEndlessAdapter(mEndlessAdapter);
    mOpenTrainingsList.setAdapter(mEndlessAdapter);
    // Emptiness is checked once, right after the adapters are built. It uses the inner adapter's
    // count, so the wrapper's pending row is not counted, and zero items hide the list and show
    // the placeholder.
    if (mAdapter.getItemCount() == 0) {
      mOpenTrainingsList.setVisibility(View.GONE);
      mPlaceholderLayout.setVisibility(View.VISIBLE);
    } else {
      mOpenTrainingsList.setVisibility(View.VISIBLE);
      mPlaceholderLayout.setVisibility(View.GONE);
    }
  }

  public void onEvent(OnTrainingClickEvent event) {
    // Only the exact modality string "campus" opens the campus screen, passing the training uid
    // and 0; any other value, including null, opens the details screen. Both calls cast the host
    // to BaseMainActivity, so the fragment must be hosted by one.
    if ("campus".equals(event.training.getModality())) {
      FragmentManager.showCampus((BaseMainActivity) getActivity(), event.training.getUid(), 0);
    } else {
      FragmentManager.showOpenTrainingsDetails((BaseMainActivity) getActivity(), event.training.getUid());
    }
  }
}
