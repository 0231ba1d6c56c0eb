/*
 * Shows a list of learning objects as TrainingDetailsItemView rows, with no paging, filtering or
 * sorting.
 */
package com.mellarix.learn.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.ui.views.cells.TrainingDetailsItemView;

import java.util.List;

public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.ViewHolder> {


    /**
     * The caller's list, held by reference; null shows no rows.
     */
    private List<LearningObject> mLearningObjects;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TrainingDetailsItemView item;

        public ViewHolder(View itemView) {
            super(itemView);
            this.item = (TrainingDetailsItemView) itemView;

        }
    }

    public SearchResultsAdapter(List<LearningObject> data) {
        mLearningObjects = data;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new TrainingDetailsItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // configure gets false here, as in OpenTrainingsDetailsAdapter, while
        // TrainingDetailsAdapter passes true.
        holder.item.configure(mLearningObjects.get(position), false);
    }

    @Override
    public int getItemCount() {
        return mLearningObjects == null ? 0 : mLearningObjects.size();
    }

    /**
     * Null or empty input is ignored, so the results can be replaced but never cleared through
     * this method.
     */
    public void setData(List<LearningObject> data) {
        if (data != null && !data.isEmpty()) {
            mLearningObjects = data;
            notifyDataSetChanged();
        }
    }
}
