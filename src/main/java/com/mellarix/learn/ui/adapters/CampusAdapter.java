/*
 * Shows a training session's folders and learning objects in one RecyclerView list. A filter picks
 * folders only, content only, or folders followed by learning objects. getItemCount,
 * getItemViewType and onBindViewHolder all switch on the same filter, so each position maps to the
 * same list and holder type in all three. When the endless wrapper asks for more,
 * onLoadMoreRequested requests folders (only while mFolderId is 0) and the next page of learning
 * objects from mOffset, saves both through DataManager, and appends the learning objects that pass
 * the mobile and folder checks. setTrainingSession and setEndlessAdapter need to be called before
 * the first load request, because the callbacks dereference those fields.
 */
package com.mellarix.learn.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellarix.learn.R;
import com.mellarix.learn.data.DataManager;
import com.mellarix.learn.data.model.Folder;
import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.data.model.TrainingSession;
import com.mellarix.learn.network.NetworkManager;
import com.mellarix.learn.network.responses.LearningObjectsResponse;
import com.mellarix.learn.network.responses.PathSessionFolderResponse;
import com.mellarix.learn.ui.views.FolderView;
import com.mellarix.learn.ui.views.cells.TrainingDetailsItemView;
import com.mellarix.learn.utils.CKLog;
import com.mellarix.learn.utils.CampusFilterType;
import com.mellarix.learn.utils.UserManager;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CampusAdapter extends RecyclerView.Adapter<CampusAdapter.ViewHolder> implements EndlessRecyclerViewAdapter.RequestToLoadMoreListener {

    private static final String TAG = "CampusAdapter";
    /**
     * Private copy that load-more appends to; the field is final and never replaced, so learning
     * object positions always index into this one list.
     */
    private final List<LearningObject> mLearningObjects;
    /**
     * Held as given, without a copy; it is replaced only by the first folder response that arrives
     * while it is empty.
     */
    private List<Folder> mFolders;
    /**
     * View type constants, returned by getItemViewType and checked in onCreateViewHolder to choose
     * the cell.
     */
    private static final int VIEW_TYPE_LO = 1;
    private static final int VIEW_TYPE_FOLDER = 0;
    private String mSessionGuid;
    /**
     * Counts learning objects the server has returned, not the ones shown, so the next request
     * skips past filtered and duplicate items too.
     */
    private int mOffset = 0;
    /**
     * While 0, every load request also fetches folders; addNewLearningObjects keeps only objects
     * whose folder id equals this value.
     */
    private int mFolderId;
    private CampusFilterType mFilter = CampusFilterType.all;

    public CampusAdapter(List<LearningObject> learningObjects, List<Folder> folders) {
        // A copy, since the given list may be query results that take no new items.
        mLearningObjects = new ArrayList<>(learningObjects);
        mFolders = folders;
    }

    @Override
    public CampusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_FOLDER gets a learning object cell.
        if (viewType == VIEW_TYPE_FOLDER) {
            return new FolderViewHolder(new FolderView(parent.getContext()));
        } else {
            return new LoViewHolder(new TrainingDetailsItemView(parent.getContext(), R.layout.item_campus_training));
        }
    }

    @Override
    public void onBindViewHolder(CampusAdapter.ViewHolder holder, int position) {
        // The casts below hold only because getItemViewType gives the matching holder type for the
        // same filter and position.
        switch (mFilter) {
            case folder:
                ((FolderViewHolder) holder).configure(mFolders.get(position));
                break;
            case content:
                ((LoViewHolder) holder).configure(mLearningObjects.get(position));
                break;
            case all:
                // Folders come first. With 2 folders and 5 learning objects, position 1 is folder
                // 1, position 2 is learning object 0, and position 6 is learning object 4.
                if (position < mFolders.size()) {
                    ((FolderViewHolder) holder).configure(mFolders.get(position));
                } else {
                    ((LoViewHolder) holder).configure(mLearningObjects.get(position - mFolders.size()));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        final int count;
        switch (mFilter) {
            case folder:
                count = mFolders.size();
                break;
            case content:
                count = mLearningObjects.size();
                break;
            case all:
                count = mFolders.size() + mLearningObjects.size();
                break;
            // Falls back to the same count as all.
            default:
                count = mFolders.size() + mLearningObjects.size();
                break;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        switch (mFilter) {
            case folder:
                type = VIEW_TYPE_FOLDER;
                break;
            case content:
                type = VIEW_TYPE_LO;
                break;
            case all:
                if (position < mFolders.size()) {
                    type = VIEW_TYPE_FOLDER;
                } else {
                    type = VIEW_TYPE_LO;
                }
                break;
        }
        return type;
    }

    public void setFilter(CampusFilterType filter) {
        mFilter = filter;
        // A full refresh is needed because the filter changes the count and the view type at every
        // position.
        notifyDataSetChanged();
    }

    /**
     * Triggers no refresh and only affects later load requests and the folder check in
     * addNewLearningObjects.
     */
    public void setFolderId(int folderId) {
        mFolderId = folderId;
    }

    public void setSessionGuid(String sessionGuid) {
        mSessionGuid = sessionGuid;
    }

    private TrainingSession mTrainingSession;

    public void setTrainingSession(TrainingSession trainingSession) {
        mTrainingSession = trainingSession;
    }

    // WHEN LOAD MORE
    @Override
    public void onLoadMoreRequested() {
        CKLog.v(TAG, "load more lo for offset: " + mOffset);

        // RETRIEVE FOLDERS AND SAVE THEM
        if (mFolderId == 0) {
            // Runs alongside the learning object request below, so the two callbacks can complete
            // in either order.
            NetworkManager.getInstance().getMellarixService().getPathSessionFolders(mSessionGuid, new Callback<PathSessionFolderResponse>() {
                @Override
                public void success(PathSessionFolderResponse pathSessionFolderResponse, Response response) {
                    if (pathSessionFolderResponse != null && pathSessionFolderResponse.getFolders() != null) {
                        // Folders are saved for the session even when they are not taken into the
                        // displayed list.
                        DataManager.getInstance().savePathSessionFolders(mTrainingSession, pathSessionFolderResponse.getFolders());
                        // Only an empty list is replaced, so later folder pages are saved but not
                        // shown. In the all filter, the inserted folders shift every learning
                        // object position, which is why the whole data set is refreshed.
                        if (mFolders.isEmpty()) {
                            mFolders = pathSessionFolderResponse.getFolders();
                            notifyDataSetChanged();
                        }
                        CKLog.v(TAG, pathSessionFolderResponse.getFolders().size() + " folders loaded for session " + mTrainingSession.getUid());
                    }
                }

                // A folder failure leaves mFolders as it is and does not affect the learning
                // object request.
                @Override
                public void failure(RetrofitError error) {
                }
            });
        }

        Callback<LearningObjectsResponse> callback = new Callback<LearningObjectsResponse>() {
            @Override
            public void success(LearningObjectsResponse learningObjectsResponse, Response response) {
                if (learningObjectsResponse != null && learningObjectsResponse.getValue() != null) {
                    CKLog.v(TAG, "received " + learningObjectsResponse.getValue().size());
                    // Advances by the whole page before filtering. A page of 10 where 3 are kept
                    // moves mOffset up by 10 but grows the list by 3.
                    mOffset += learningObjectsResponse.getValue().size();
                    DataManager.getInstance().saveLearningObjects(learningObjectsResponse.getValue());

                    addNewLearningObjects(learningObjectsResponse.getValue());

                    // true while the server sends items, even a page made up entirely of
                    // duplicates or filtered items. Only an empty page stops the appending.
                    if (!learningObjectsResponse.getValue().isEmpty()) {
                        mEndlessAdapter.onDataReady(true);
                    } else {
                        mEndlessAdapter.onDataReady(false);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Whatever the status, the endless wrapper is then told there is no more data,
                // which stops further requests.
                if (error.getResponse() != null && error.getResponse().getStatus() == 400) {

                }
                mEndlessAdapter.onDataReady(false);
            }
        };

        // Asks for a page of 10 starting at mOffset; the other arguments are passed exactly as
        // given.
        NetworkManager.getInstance().getMellarixService().getLearningObjects(mSessionGuid, null, null, true, mOffset, 10, callback);
    }

    /**
     * Looks each received uid up in DataManager and adds the stored object, not the response
     * object. An item is skipped when it is not stored, is already listed, is not mobile while the
     * user is mobile-only, or belongs to another folder.
     */
    private void addNewLearningObjects(List<LearningObject> learningObjects) {
        final boolean onlyMobile = UserManager.getInstance().isMobile();
        for (LearningObject lo : learningObjects) {
            final LearningObject storedLo = DataManager.getInstance().getLearningObject(lo.getUid());
            if (storedLo != null && !contains(storedLo.getUid())) {
                if (!onlyMobile || storedLo.getIsMobile()) {
                    if (storedLo.getFolderId() == mFolderId) {
                        mLearningObjects.add(storedLo);
                    }
                }
            }
        }
    }

    /**
     * Linear uid scan, so each received item costs one pass over the list.
     */
    private boolean contains(int uid) {
        for (LearningObject lo : mLearningObjects) {
            if (lo.getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same linear uid scan as contains, over mFolders.
     */
    private boolean containsFolder(int uid) {
        for (Folder folder : mFolders) {
            if (folder.getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds a Folder into a FolderView cell.
     */
    class FolderViewHolder extends CampusAdapter.ViewHolder {

        private final FolderView view;

        public FolderViewHolder(FolderView folderView) {
            super(folderView);
            this.view = folderView;
        }

        public void configure(Folder folder) {
            view.configure(folder);
        }
    }

    /**
     * Binds a learning object into a TrainingDetailsItemView built with the campus training item
     * layout.
     */
    class LoViewHolder extends ViewHolder {

        private final TrainingDetailsItemView mTrainingDetailsItemView;

        public LoViewHolder(TrainingDetailsItemView view) {
            super(view);
            mTrainingDetailsItemView = view;
        }

        public void configure(LearningObject learningObject) {
            mTrainingDetailsItemView.configure(learningObject, false);
        }
    }

    /**
     * Shared base type, so onCreateViewHolder can return either holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wrapper that onDataReady tells whether to keep requesting pages; each learning object
     * outcome calls it.
     */
    private EndlessRecyclerViewAdapter mEndlessAdapter;

    public void setEndlessAdapter(EndlessRecyclerViewAdapter endlessAdapter) {
        mEndlessAdapter = endlessAdapter;
    }
}
