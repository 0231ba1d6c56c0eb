/*
 * Shows a given list of learning objects as common-training cells, with no click handling or
 * paging.
 */
package com.mellarix.learn.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.ui.views.cells.HomeCommonTrainingItemView;

import java.util.List;

public class CommonTrainingsAdapter extends RecyclerView.Adapter<CommonTrainingsAdapter.ViewHolder> {

    private List<LearningObject> mLearningObjects;

    public CommonTrainingsAdapter(List<LearningObject> data) {
        // Kept by reference; changes to it need a notify call on this adapter to show.
        mLearningObjects = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new HomeCommonTrainingItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mItemView.configure(mLearningObjects.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mLearningObjects == null ? 0 : mLearningObjects.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        HomeCommonTrainingItemView mItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only creates HomeCommonTrainingItemView
            // cells.
            mItemView = (HomeCommonTrainingItemView) itemView;
        }
    }
}
