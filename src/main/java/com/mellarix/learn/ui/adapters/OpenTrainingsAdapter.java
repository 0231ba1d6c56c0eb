/*
 * Lists open training sessions of the kc, campus and learning_channel modalities, starting with
 * those DataManager already holds and paging in 5 more from the server whenever the endless
 * wrapper asks. Each page is saved through DataManager, then filtered by modality, deduplicated
 * with the uid comparator and kept sorted by uid. mOffset counts every session received, filtered
 * or not, so requests move forward through the server's results. Tapping a row posts an
 * OnTrainingClickEvent with that row's training on the default EventBus. setEndlessAdapter needs
 * to be called before the first load request, since every outcome calls onDataReady on it.
 */
package com.mellarix.learn.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.events.OnTrainingClickEvent;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.network.responses.TrainingSessionsResponse;
import com.mellarix.learn.ui.views.cells.OpenTrainingsItemView;
import com.mellarix.learn.utils.CKLog;
import com.mellarix.learn.utils.CollectionsUtils;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OpenTrainingsAdapter extends RecyclerView.Adapter<OpenTrainingsAdapter.ViewHolder> implements EndlessRecyclerViewAdapter.RequestToLoadMoreListener {

    private static final String TAG = "OpenTrainingsAdapter";
    private List<TrainingSession> mOpenTrainings = new ArrayList<>();
    /**
     * Orders sessions by uid and also serves as the equality test when checking for a session that
     * is already listed.
     */
    private Comparator<TrainingSession> mSortOrderComparator = new Comparator<TrainingSession>() {
        @Override
        public int compare(TrainingSession lhs, TrainingSession rhs) {
            return lhs.getUid().compareTo(rhs.getUid());
        }
    };
    private int mOffset;

    public OpenTrainingsAdapter() {
        mOpenTrainings.addAll(DataManager.getInstance().getKcOrCampusOrLearningChannelTrainings());
        // The first server request starts after as many results as are already held locally.
        mOffset = mOpenTrainings.size();
    }

    @Override
    public OpenTrainingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new OpenTrainingsItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(OpenTrainingsAdapter.ViewHolder holder, int position) {
        holder.item.configure(mOpenTrainings.get(position));
        // Captured per bind, so the click posts the training of the row the cell shows now, even
        // after recycling.
        final TrainingSession trainingSession = mOpenTrainings.get(position);
        // ON CLICK
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LAUNCH EVENT TO SHOW SESSION
                EventBus.getDefault().post(new OnTrainingClickEvent(trainingSession.getTraining()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOpenTrainings == null ? 0 : mOpenTrainings.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        OpenTrainingsItemView item;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only creates OpenTrainingsItemView cells.
            this.item = (OpenTrainingsItemView) itemView;
        }
    }

    // WHEN LOAD MORE
    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    private void loadMore() {
        CKLog.v(TAG, "load more open training session offset: " + mOffset);
        Callback<TrainingSessionsResponse> callback = new Callback<TrainingSessionsResponse>() {

            @Override
            public void success(TrainingSessionsResponse trainingSessionsResponse, Response response) {
                if (trainingSessionsResponse != null && trainingSessionsResponse.getTrainingSessions() != null) {
                    CKLog.v(TAG, trainingSessionsResponse.getTrainingSessions().size() + " training sessions loaded");
                    // Grows by the full page before filtering. From offset 5, a page of 5 holding
                    // one blended session moves the offset to 10 and adds at most 4 rows.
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
                // Any failure ends paging; the status check does not change that.
                mEndlessAdapter.onDataReady(false);
            }
        };

        // Pages of 5 from mOffset; the modality list and onlyMobile argument go to the server as
        // given.
        NetworkManager.getInstance().getMellarixService()
                .getTrainingSessions(mOffset, 5, "kc,campus,learning_channel", "onlyMobile", callback);
    }

    private void onTrainingSessionsLoaded(List<TrainingSession> trainings) {
        // An empty page is the only successful response that ends paging.
        if (trainings.isEmpty()) {
            mEndlessAdapter.onDataReady(false);
        } else {
            // Later steps use the list DataManager returns from saving, not the raw response.
            final List<TrainingSession> list = DataManager.getInstance().saveTrainingSessions(trainings);
            final int beforeSize = mOpenTrainings.size();
            for (TrainingSession trainingSession : list) {
                if ("kc".equals(trainingSession.getTraining().getModality())
                        || "campus".equals(trainingSession.getTraining().getModality())
                        || "learning_channel".equals(trainingSession.getTraining().getModality())) {
                    // Sessions already present under the uid comparator are not added again.
                    if (!CollectionsUtils.contains(mOpenTrainings, trainingSession, mSortOrderComparator)) {
                        mOpenTrainings.add(trainingSession);
                    }
                }
            }
            // Re-sorts only when something was added, keeping uid order across pages. A page that
            // adds nothing (duplicates or other modalities) still asks for the next one.
            if (beforeSize < mOpenTrainings.size()) {
                Collections.sort(mOpenTrainings, mSortOrderComparator);
            }
            // Non-empty pages always keep paging going, even when every session was dropped.
            mEndlessAdapter.onDataReady(true);
        }
    }

    /**
     * Set through setEndlessAdapter; each load outcome reports to it through onDataReady.
     */
    private EndlessRecyclerViewAdapter mEndlessAdapter;

    public void setEndlessAdapter(EndlessRecyclerViewAdapter endlessAdapter) {
        mEndlessAdapter = endlessAdapter;
    }

}
