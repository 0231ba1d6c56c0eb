/*
 * Shows learning objects for a session and filter as TrainingDetailsItemView rows and, as the
 * load-more listener of an EndlessRecyclerViewAdapter, fetches further pages from the network.
 * Each page is saved through DataManager, then each item is read back by uid and added if it is
 * new and allowed for a mobile-only user, after which the list is sorted again by sort order.
 * setEndlessAdapter must be called before a page returns, since every callback path reports to
 * that wrapper.
 */
package com.mellarix.learn.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.network.responses.LearningObjectsResponse;
import com.mellarix.learn.ui.views.cells.TrainingDetailsItemView;
import com.mellarix.learn.utils.CKLog;
import com.mellarix.learn.utils.IntegerUtils;
import com.mellarix.learn.utils.UserManager;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrainingDetailsAdapter extends RecyclerView.Adapter<TrainingDetailsAdapter.ViewHolder>
        implements EndlessRecyclerViewAdapter.RequestToLoadMoreListener {
    private static final String TAG = "TrainingDetailsAdapter";
    /**
     * Backing list of rows, sorted by sort order after construction and after each page that adds
     * items.
     */
    private List<LearningObject> mLearningObjects;
    /**
     * Offset of the next request; it grows by the full page size, counting items that were
     * duplicates or filtered out.
     */
    private int mOffset = 0;
    private final String mFilter;
    private EndlessRecyclerViewAdapter mEndlessAdapter;
    private final String mSessionGuid;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TrainingDetailsItemView item;

        public ViewHolder(View itemView) {
            super(itemView);
            this.item = (TrainingDetailsItemView) itemView;

        }
    }

    /**
     * Compares by getSortOrder through IntegerUtils.compare; Collections.sort is stable, so equal
     * sort orders keep their insertion order.
     */
    private Comparator<? super LearningObject> mSortOrderComparator = new Comparator<LearningObject>() {
        @Override
        public int compare(final LearningObject learningObject1, final LearningObject learningObject2) {
            return IntegerUtils.compare(learningObject1.getSortOrder(), learningObject2.getSortOrder());
        }
    };
    private View.OnClickListener mItemClickListener;

    /**
     * A mobile-only user sees only mobile items. The offset starts at the given count, not the kept
     * one, so 12 items with 2 non-mobile give a first request at offset 12.
     */
    public TrainingDetailsAdapter(List<LearningObject> data, final String sessionGuid, final String filter) {
        mLearningObjects = new ArrayList<>();
        mFilter = filter;
        mSessionGuid = sessionGuid;
        final boolean onlyMobile = UserManager.getInstance().isMobile();
        for (LearningObject lo : data) {
            if (onlyMobile && !lo.getIsMobile())
                continue;
            mLearningObjects.add(lo);
        }
        Collections.sort(mLearningObjects, mSortOrderComparator);
        mOffset = data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new TrainingDetailsItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // configure gets true here, where the other adapters that use TrainingDetailsItemView pass
        // false.
        holder.item.configure(mLearningObjects.get(position), true);
    }

    @Override
    public int getItemCount() {
        return mLearningObjects == null ? 0 : mLearningObjects.size();
    }

    /**
     * Null or empty input is ignored; otherwise the given list itself becomes the backing list, so
     * later pages are added to it and it is sorted in place.
     */
    public void setData(List<LearningObject> data) {
        if (data != null && !data.isEmpty()) {
            mLearningObjects = data;
            notifyDataSetChanged();
        }
    }

    public void setEndlessAdapter(EndlessRecyclerViewAdapter endlessAdapter) {
        this.mEndlessAdapter = endlessAdapter;
    }

    /**
     * Requests up to 10 items with mFilter, starting at mOffset; every path of the callback calls
     * onDataReady, so the endless wrapper always gets an answer.
     */
    private void loadMore() {
        CKLog.v(TAG, "load more lo with filter " + mFilter + ", offset: " + mOffset);
        NetworkManager.getInstance().getMellarixService()
                .getLearningObjects(mSessionGuid, null, mFilter, false, mOffset, 10, new Callback<LearningObjectsResponse>() {
                    @Override
                    public void success(LearningObjectsResponse learningObjectsResponse, Response response) {
                        if (learningObjectsResponse != null && learningObjectsResponse.getValue() != null) {
                            CKLog.v(TAG, "received " + learningObjectsResponse.getValue().size() + " lo with filter " + mFilter);
                            // Example: offset 12 and a page of 10 give the next request at offset
                            // 22, however many of the 10 become rows.
                            mOffset += learningObjectsResponse.getValue().size();
                            // Every page goes to saveLearningObjects whatever the filter, and
                            // saving must come before addNewLearningObjects, which reads each item
                            // back from DataManager by uid.
                            DataManager.getInstance().saveLearningObjects(learningObjectsResponse.getValue());

                            final int beforeSize = mLearningObjects.size();
                            addNewLearningObjects(learningObjectsResponse.getValue());
                            // New items are appended at the end, so the sort moves them into their
                            // sort-order position; it is skipped when nothing was added.
                            if(beforeSize < mLearningObjects.size())
                            {
                                Collections.sort(mLearningObjects, mSortOrderComparator);
                            }
                            // Only an empty page ends loading. A page of duplicates or filtered
                            // items may be followed by more.
                            mEndlessAdapter.onDataReady(!learningObjectsResponse.getValue().isEmpty());

                        }
                        else
                            mEndlessAdapter.onDataReady(false);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error.getResponse() != null && error.getResponse().getStatus() == 400) {
                        }
                        // Any failure, whatever its status code, ends loading.
                        mEndlessAdapter.onDataReady(false);
                    }
                });
    }

    /**
     * Adds the stored object for each fetched uid when storage has one and it is not listed yet; a
     * mobile-only user skips non-mobile items. A uid repeated within one page is added once, since
     * contains sees items added earlier in the loop.
     */
    private void addNewLearningObjects(List<LearningObject> fetchedItems) {
        final boolean onlyMobile = UserManager.getInstance().isMobile();
        for (LearningObject fetchedItem : fetchedItems) {
            final LearningObject itemFromStorage = DataManager.getInstance().getLearningObject(
                    fetchedItem.getUid());
            if (itemFromStorage != null && !contains(itemFromStorage.getUid())) {
                if (onlyMobile && !itemFromStorage.getIsMobile())
                    continue;
                mLearningObjects.add(itemFromStorage);
            }
        }
    }

    /**
     * Linear scan by uid, so a page of m items against n rows takes about n times m comparisons.
     */
    private boolean contains(final int uid) {
        for (LearningObject item : mLearningObjects) {
            if (item.getUid() == uid) {
                return true;
            }
        }
        return false;
    }



    /**
     * Each call starts one network request through loadMore.
     */
    @Override
    public void onLoadMoreRequested() {
        CKLog.v(TAG, "onLoadMoreRequested");
        loadMore();
    }
}
