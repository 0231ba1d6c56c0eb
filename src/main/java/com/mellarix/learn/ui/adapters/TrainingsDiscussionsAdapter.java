package com.mellarix.learn.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellarix.learn.data.model.Discussion;
import com.mellarix.learn.data.model.Learner;
import com.mellarix.learn.ui.views.TrainingDiscussionsItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for the RecyclerView of the Discussions board of the current session.
 */
public class TrainingsDiscussionsAdapter extends RecyclerView.Adapter<TrainingsDiscussionsAdapter.ViewHolder> {

    /**
     * Each discussion is wrapped with its open flag, so the answers section keeps its state when
     * views are recycled.
     */
    private List<DiscussionState> mDiscussionsList;

    private Learner mLearner;

    private boolean mFromADetail;


    /**
     * Constructor.
     * @param data contains instances of {@link Discussion} coming from the back.
     * @param learner current learner.
     */
    public TrainingsDiscussionsAdapter(List<Discussion> data, Learner learner, boolean fromADetail) {
        // The data must not be null, since changeDiscussions iterates it. It runs before mLearner
        // is set, which is fine because it uses neither field.
        changeDiscussions(data);
        mLearner = learner;
        mFromADetail = fromADetail;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrainingsDiscussionsAdapter.ViewHolder(new TrainingDiscussionsItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The wrapper is passed instead of the bare Discussion so the item view can read and
        // change the open flag.
        holder.mItemView.configure(mDiscussionsList.get(position), mLearner, mFromADetail);
    }

    @Override
    public int getItemCount() {
        return mDiscussionsList == null ? 0 : mDiscussionsList.size();
    }

    /**
     * Change the data of the adapter into a list of {@link DiscussionState}.
     * Needed because we have to save the state "is the answers section is open" of each discussion.
     * @param data contains instances of {@link Discussion} coming from the back.
     */
    private void changeDiscussions(List<Discussion> data) {
        // Builds a fresh list, so every call resets all answer sections to closed. changeData
        // therefore collapses any open discussion.
        mDiscussionsList = new ArrayList<>();
        for (Discussion discussion : data) {
            mDiscussionsList.add(new DiscussionState(discussion));
        }
    }

    /**
     * Public method to change (update) the entire data of the adapter.
     * @param data contains instances of {@link Discussion} coming from the back.
     */
    public void changeData(List<Discussion> data) {
        changeDiscussions(data);
        notifyDataSetChanged();
    }

    /**
     * ViewHolder class for {@link TrainingsDiscussionsAdapter}.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        TrainingDiscussionsItemView mItemView;

        public ViewHolder(View itemView) {
            super(itemView);

            mItemView = (TrainingDiscussionsItemView) itemView;
        }
    }

    /**
     * Class that represents each item of the adapter.
     * A {@link DiscussionState} is composed of an instance of {@link Discussion}
     * and a boolean variable that indicates if the answers section (inside the cell item) is open.
     */
    public class DiscussionState {
        private Discussion mDiscussion;

        private boolean mIsOpen;

        /**
         * Starts closed.
         */
        public DiscussionState(Discussion discussion) {
            this.mDiscussion = discussion;
            mIsOpen = false;
        }

        public Discussion getDiscussion() {
            return mDiscussion;
        }

        /**
         * Swaps the discussion while keeping the current open flag, unlike changeData, which
         * resets it.
         */
        public void setDiscussion(Discussion discussion) {
            mDiscussion = discussion;
        }

        public boolean isOpen() {
            return mIsOpen;
        }

        public void setIsOpen(boolean open) {
            this.mIsOpen = open;
        }
    }
}
