/*
 * Lists the user's training sessions, starting with those DataManager has stored, then paging in 5
 * more from the server each time the endless wrapper asks. Each page is saved through DataManager,
 * then filtered to the blended and distanciel modalities, deduplicated by uid and kept sorted by
 * uid. mOffset counts every session received, so the next page starts after them. Row taps all go
 * to the listener given at construction, and getItem maps a position back to its session.
 */
package com.mellarix.learn.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.network.responses.TrainingSessionsResponse;
import com.mellarix.learn.ui.views.cells.MyTrainingsItemView;
import com.mellarix.learn.utils.CKLog;
import com.mellarix.learn.utils.CollectionsUtils;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyTrainingsAdapter extends RecyclerView.Adapter<MyTrainingsAdapter.ViewHolder> implements EndlessRecyclerViewAdapter.RequestToLoadMoreListener {

    private static final String TAG = "MyTrainingsAdapter";
    private List<TrainingSession> mTrainingSessions;
    /**
     * Orders sessions by uid. It is also used for the presence check before adding, so two
     * sessions with equal uids count as the same.
     */
    private Comparator<TrainingSession> mSortOrderComparator = new Comparator<TrainingSession>() {
        @Override
        public int compare(TrainingSession lhs, TrainingSession rhs) {
            return lhs.getUid().compareTo(rhs.getUid());
        }
    };
    private View.OnClickListener mItemClickListener;
    private int mOffset;

    public MyTrainingsAdapter(View.OnClickListener itemClickListener) {
        mTrainingSessions = new ArrayList<>();
        mTrainingSessions.addAll(DataManager.getInstance().getMyTrainings());
        // Starting at the stored count makes the first request skip as many server results as are
        // already held locally.
        mOffset = mTrainingSessions.size();
        mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = new MyTrainingsItemView(parent.getContext());
        // One listener is attached when each cell is created, not on bind, so the listener has to
        // work out the row itself, for example through getItem.
        view.setOnClickListener(mItemClickListener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item.configure(mTrainingSessions.get(position));
    }

    @Override
    public int getItemCount() {
        return mTrainingSessions == null ? 0 : mTrainingSessions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        MyTrainingsItemView item;

        public ViewHolder(View itemView) {
            super(itemView);
            this.item = (MyTrainingsItemView) itemView;
        }
    }

    // WHEN LOAD MORE
    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    private void loadMore() {
        CKLog.v(TAG, "load more my training session offset: " + mOffset);
        Callback<TrainingSessionsResponse> callback = new Callback<TrainingSessionsResponse>() {
            @Override
            public void success(TrainingSessionsResponse trainingSessionsResponse, Response response) {
                if (trainingSessionsResponse != null && trainingSessionsResponse.getTrainingSessions() != null) {
                    CKLog.v(TAG, trainingSessionsResponse.getTrainingSessions().size() + " training sessions loaded");
                    // Grows by the full page before filtering. At offset 5, a page of 5 with 2
                    // sessions of other modalities moves the offset to 10 and adds at most 3 rows.
                    mOffset += trainingSessionsResponse.getTrainingSessions().size();
                    onTrainingSessionsLoaded(trainingSessionsResponse.getTrainingSessions());
                } else {
                    // A response without a session list ends paging.
                    mEndlessAdapter.onDataReady(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (error.getResponse() != null && error.getResponse().getStatus() == 400) {

                }
                // Any failure ends paging, whatever the status code.
                mEndlessAdapter.onDataReady(false);
            }
        };
        // Requests pages of 5 from mOffset; the modality list and the onlyMobile argument are
        // passed as given.
        NetworkManager.getInstance().getMellarixService()
                .getTrainingSessions(mOffset, 5, "blended,distanciel", "onlyMobile", callback);
    }

    private void onTrainingSessionsLoaded(List<TrainingSession> trainings) {
        // An empty page is the only successful response that ends paging.
        if (trainings.isEmpty()) {
            mEndlessAdapter.onDataReady(false);
        } else {
            // Works on the list DataManager returns from saving, not on the raw response.
            final List<TrainingSession> list = DataManager.getInstance().saveTrainingSessions(trainings);
            final int beforeSize = mTrainingSessions.size();
            for (TrainingSession trainingSession : list) {
                if ("blended".equals(trainingSession.getTraining().getModality())
                        || "distanciel".equals(trainingSession.getTraining().getModality())) {
                    // Presence is checked with the uid comparator.
                    if (!CollectionsUtils.contains(mTrainingSessions, trainingSession, mSortOrderComparator)) {
                        mTrainingSessions.add(trainingSession);
                    }
                }
            }
            // Re-sorts only when something was added, keeping uid order across pages. A page that
            // adds nothing (duplicates or other modalities) still asks for the next one.
            if (beforeSize < mTrainingSessions.size()) {
                Collections.sort(mTrainingSessions, mSortOrderComparator);
            }
            // Paging continues after any non-empty page, even one that added nothing.
            mEndlessAdapter.onDataReady(true);
        }
    }

    private EndlessRecyclerViewAdapter mEndlessAdapter;

    public void setEndlessAdapter(EndlessRecyclerViewAdapter endlessAdapter) {
        mEndlessAdapter = endlessAdapter;
    }

    /**
     * True when no sessions are held, including before the first page arrives when nothing is
     * stored.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Positions follow the sorted display order, since the list is re-sorted after each page that
     * adds rows.
     */
    public TrainingSession getItem(int position) {
        return mTrainingSessions.get(position);
    }

}
