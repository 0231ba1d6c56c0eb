/*
 * Binds a list of learning objects to HomeTrainingItemView cells, one cell per item, with no
 * filtering, sorting or click handling.
 */
package com.mellarix.learn.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.ui.views.cells.HomeTrainingItemView;

import java.util.List;

public class TrainingsAdapter extends RecyclerView.Adapter<TrainingsAdapter.ViewHolder>{

    /**
     * The caller's list, held by reference and never replaced; null shows no rows.
     */
    private List<LearningObject> mLearningObjects;

    public static class ViewHolder extends RecyclerView.ViewHolder  {

        HomeTrainingItemView mItemView;

        public ViewHolder(View itemView) {
            super(itemView);

            mItemView = (HomeTrainingItemView) itemView;
        }
    }

    /**
     * There is no setter, so new content needs a new adapter or edits to this same list.
     */
    public TrainingsAdapter(List<LearningObject> data) {
        mLearningObjects = data;
    }

    @Override
    public TrainingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrainingsAdapter.ViewHolder(new HomeTrainingItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(TrainingsAdapter.ViewHolder holder, int position) {
        // Each cell is configured only from the item at its position.
        holder.mItemView.configure(mLearningObjects.get(position));
    }

    @Override
    public int getItemCount() {
        return mLearningObjects == null ? 0 : mLearningObjects.size();
    }
}
