// Stand-in for com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter (rv-adapter-endless,
// not served by any registry), written from its callers: it wraps an adapter, shows the given
// pending row after the wrapped items while more may come, asks the RequestToLoadMoreListener
// for more when that row shows, and onDataReady(boolean) says whether more will come.
package com.rockerhieu.rvadapter.endless;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings({"rawtypes", "unchecked"})
public class EndlessRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the pending row; chosen far from the small view types the wrapped adapters use.
     */
    private static final int TYPE_PENDING = Integer.MIN_VALUE + 1907;

    public interface RequestToLoadMoreListener {
        /**
         * Called once each time the pending row shows; the answer comes through onDataReady.
         */
        void onLoadMoreRequested();
    }

    private final RecyclerView.Adapter mWrapped;
    private final RequestToLoadMoreListener mListener;
    private final int mPendingViewResId;
    private final LayoutInflater mInflater;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mKeepOnAppending;
    private boolean mLoading;

    public EndlessRecyclerViewAdapter(Context context, RecyclerView.Adapter wrapped, RequestToLoadMoreListener listener,
                                      @LayoutRes int pendingViewResId, boolean keepOnAppending) {
        mWrapped = wrapped;
        mListener = listener;
        mPendingViewResId = pendingViewResId;
        mKeepOnAppending = keepOnAppending;
        mInflater = LayoutInflater.from(context);
        // Changes of the wrapped adapter are passed on: the pending row stays after its items, so
        // their positions are the same here.
        mWrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    /**
     * Ends the current load. With true the pending row stays and asks again when it shows next;
     * with false it goes away for good. Either way the list is refreshed with the wrapped items.
     */
    public void onDataReady(boolean dataAvailable) {
        mLoading = false;
        mKeepOnAppending = dataAvailable;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mWrapped.getItemCount() + (mKeepOnAppending ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isPendingPosition(position)) {
            return TYPE_PENDING;
        }
        return mWrapped.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PENDING) {
            return new PendingViewHolder(mInflater.inflate(mPendingViewResId, parent, false));
        }
        return mWrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PendingViewHolder) {
            requestMore();
        } else {
            mWrapped.onBindViewHolder(holder, position);
        }
    }

    private boolean isPendingPosition(int position) {
        return mKeepOnAppending && position == mWrapped.getItemCount();
    }

    /**
     * The listener is asked after the current layout pass, so an answer that comes back at once
     * can refresh the list safely.
     */
    private void requestMore() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onLoadMoreRequested();
            }
        });
    }

    private static class PendingViewHolder extends RecyclerView.ViewHolder {
        PendingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
