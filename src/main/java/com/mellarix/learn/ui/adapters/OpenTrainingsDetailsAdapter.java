/*
 * Shows learning objects as TrainingDetailsItemView rows and, as the load-more listener of an
 * EndlessRecyclerViewAdapter, fetches further pages of one learning-object type and filter from
 * the network. The first constructor drops non-mobile items for mobile-only users, sorts by sort
 * order and sets the paging offset; the second shows a fixed list, optionally styled as
 * favourites. Each fetched page is saved through DataManager first and then read back by uid, so
 * the rows shown are the stored objects. setEndlessAdapter must be called before any page returns,
 * because both network callbacks report to that wrapper.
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

public class OpenTrainingsDetailsAdapter extends RecyclerView.Adapter<OpenTrainingsDetailsAdapter.ViewHolder>
        implements EndlessRecyclerViewAdapter.RequestToLoadMoreListener {
    private static final String TAG = "OpenTrainingsDetailAdapter";
    /**
     * Backing list for the rows, sorted after the first constructor and after each page that adds
     * items.
     */
    private List<LearningObject> mLearningObjects;
    /**
     * Fixed per adapter, so every bound cell gets the same favourite styling.
     */
    private boolean mIsFavourite = false;
    /**
     * Offset sent with the next request; it grows by the full size of each received page,
     * including items that were already listed or filtered out.
     */
    private int mOffset = 0;
    private String mLoType;
    private String mFilter;
    /**
     * Told through onDataReady whether more pages may follow; null until setEndlessAdapter is
     * called.
     */
    private EndlessRecyclerViewAdapter mEndlessAdapter;
    private String mSessionGuid;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TrainingDetailsItemView item;

        public ViewHolder(View itemView) {
            super(itemView);
            this.item = (TrainingDetailsItemView) itemView;

        }
    }

    /**
     * Orders items by getSortOrder through IntegerUtils.compare; Collections.sort is stable, so
     * items with equal sort order keep their insertion order.
     */
    private Comparator<? super LearningObject> mSortOrderComparator = new Comparator<LearningObject>() {
        @Override
        public int compare(final LearningObject learningObject1, final LearningObject learningObject2) {
            return IntegerUtils.compare(learningObject1.getSortOrder(), learningObject2.getSortOrder());
        }
    };

    /**
     * For a mobile-only user, non-mobile items are skipped. The offset is the kept count, so 12
     * items of which 2 are not mobile give 10 rows and a first request at offset 10.
     */
    public OpenTrainingsDetailsAdapter(List<LearningObject> data, String lotype, String filter, String sessionGuid) {
        mLoType = lotype;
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
        mOffset = mLearningObjects.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new TrainingDetailsItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Favourite styling is applied on every bind, before configure fills the cell with the
        // item at this position.
        if (mIsFavourite)
            holder.item.configureForFavourite();
        holder.item.configure(mLearningObjects.get(position), false);
    }

    @Override
    public int getItemCount() {
        return mLearningObjects == null ? 0 : mLearningObjects.size();
    }

    /**
     * Shows data as given, with no mobile filter and no sorting; mOffset stays 0 and mLoType and
     * mFilter stay null.
     */
    public OpenTrainingsDetailsAdapter(List<LearningObject> data,
                                       boolean favorites) {
        mLearningObjects = new ArrayList<>();
        mLearningObjects.addAll(data);
        mIsFavourite = favorites;
    }

    /**
     * Null or empty input is ignored, so this cannot clear the list; otherwise the given list
     * itself becomes the backing list that later pages are added to and sorted in place.
     */
    public void setData(List<LearningObject> data) {
        if (data != null && !data.isEmpty()) {
            mLearningObjects = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        CKLog.v(TAG, "onLoadMoreRequested");
        loadMore();
    }


    /**
     * Requests up to 10 items of mLoType with mFilter, starting at mOffset.
     */
    private void loadMore() {
        CKLog.v(TAG, "load more lo of type " + mLoType + " offset: " + mOffset);
        NetworkManager.getInstance().getMellarixService()
                .getLearningObjectsOfType(mSessionGuid, null, mFilter, mOffset, 10, mLoType,
                        new Callback<LearningObjectsResponse>() {
                            @Override
                            public void success(LearningObjectsResponse learningObjectsResponse, Response response) {
                                if (learningObjectsResponse != null && learningObjectsResponse.getValue() != null) {
                                    CKLog.v(TAG, "received " + learningObjectsResponse.getValue().size() + " lo for type "+mLoType);
                                    // Example: offset 10 and a page of 10 with 3 items dropped
                                    // still moves the next request to offset 20.
                                    mOffset += learningObjectsResponse.getValue().size();

                                    // The filter picks the store: "onlyWeekly" and
                                    // "onlyHighlighted", matched ignoring case, have their own
                                    // save methods; any other filter, or none, uses
                                    // saveLearningObjects.
                                    if(mFilter != null) {
                                        if (mFilter.equalsIgnoreCase("onlyWeekly"))
                                            DataManager.getInstance().saveWeeklyLearningObjects(learningObjectsResponse.getValue());
                                        else if (mFilter.equalsIgnoreCase("onlyHighlighted"))
                                            DataManager.getInstance().saveHighlightedLearningObjects(learningObjectsResponse.getValue());
                                        else
                                            DataManager.getInstance().saveLearningObjects(learningObjectsResponse.getValue());
                                    }
                                    else{
                                        DataManager.getInstance().saveLearningObjects(learningObjectsResponse.getValue());
                                    }

                                    // Saving above must come first, since addNewLearningObjects
                                    // reads each item back from DataManager. More pages are
                                    // signalled only when at least one row was added, so a page of
                                    // 10 items all already shown gives onDataReady(false) and ends
                                    // loading.
                                    final int beforeSize = mLearningObjects.size();
                                    addNewLearningObjects(learningObjectsResponse.getValue());
                                    if(beforeSize < mLearningObjects.size())
                                    {
                                        Collections.sort(mLearningObjects, mSortOrderComparator);
                                        mEndlessAdapter.onDataReady(true);
                                    }
                                    else
                                        mEndlessAdapter.onDataReady(false);

                                }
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
     * For each fetched item, adds the stored object with the same uid when storage has one, it is
     * not yet listed and it passes the mobile-only rule. Because contains sees items added earlier
     * in the loop, a uid repeated within one page is added once.
     */
    private void addNewLearningObjects(List<LearningObject> fetchedItems) {
        final boolean onlyMobile = UserManager.getInstance().isMobile();
        for (LearningObject fetchedItem : fetchedItems) {
            final LearningObject itemFromStorage = DataManager.getInstance().getLearningObject(
                    fetchedItem.getUid());
            if (itemFromStorage != null && !contains(itemFromStorage.getUid())) {
                if (!(onlyMobile && !itemFromStorage.getIsMobile()))
                   mLearningObjects.add(itemFromStorage);
            }
        }
    }

    /**
     * Linear scan by uid, so adding a page of m items to n rows takes about n times m comparisons.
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
     * Must be set before a page completes, because the callbacks call onDataReady on it without a
     * null check.
     */
    public void setEndlessAdapter(EndlessRecyclerViewAdapter endlessAdapter) {
        this.mEndlessAdapter = endlessAdapter;
    }
}
