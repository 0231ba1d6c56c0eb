/*
 * Lists training sessions as channel cells; tapping a cell posts an OnTrainingClickEvent carrying
 * that session's training on the default EventBus.
 */
package com.mellarix.learn.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.events.OnTrainingClickEvent;
import com.mellarix.learn.ui.views.cells.HomeChannelItemView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {

    private List<TrainingSession> mTrainingSessionObjects;

    public ChannelsAdapter(List<TrainingSession> data) {
        // Kept by reference, so whoever changes the list must also notify this adapter.
        mTrainingSessionObjects = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new HomeChannelItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TrainingSession currentTraining = mTrainingSessionObjects.get(position);
        holder.mItemView.configure(currentTraining);

        // The listener is replaced on every bind, so a recycled cell posts the training of the row
        // it now shows.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OnTrainingClickEvent(currentTraining.getTraining()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return mTrainingSessionObjects == null ? 0 : mTrainingSessionObjects.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        HomeChannelItemView mItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only creates HomeChannelItemView cells.
            mItemView = (HomeChannelItemView) itemView;
        }
    }
}
