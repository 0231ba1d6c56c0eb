/*
 * Binds a list of learning objects to RelatedItemView cells and posts an
 * OnRelatedLearningObjectClickEvent on the default EventBus when a cell is tapped.
 */
package com.mellarix.learn.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.events.OnRelatedLearningObjectClickEvent;
import com.mellarix.learn.ui.views.cells.RelatedItemView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.ViewHolder>{

    /**
     * The caller's list, held by reference; null shows no rows.
     */
    private List<LearningObject> mLearningObjects;

    public static class ViewHolder extends RecyclerView.ViewHolder  {

        RelatedItemView mItemView;

        public ViewHolder(View itemView) {
            super(itemView);

            mItemView = (RelatedItemView) itemView;
        }
    }

    public RelatedAdapter(List<LearningObject> data) {
        mLearningObjects = data;
    }

    /**
     * Replaces the list and redraws all rows; null is accepted and shows nothing.
     */
    public void updateData(List<LearningObject> data){
        mLearningObjects = data;
        notifyDataSetChanged();
    }

    @Override
    public RelatedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelatedAdapter.ViewHolder(new RelatedItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RelatedAdapter.ViewHolder holder, int position) {
        // The click listener is replaced on each bind and captures the item bound at that time, so
        // a recycled cell reports the object it currently shows.
        final LearningObject currentLo = mLearningObjects.get(position);

        holder.mItemView.configure(currentLo);

        // add click listener
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OnRelatedLearningObjectClickEvent(currentLo));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLearningObjects == null ? 0 : mLearningObjects.size();
    }
}
