package com.mellarix.learn.ui.decorators;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds a gap between the items of a RecyclerView: a horizontal row (spanCount 0), a vertical list
 * (spanCount 1) or a vertical grid of spanCount columns. Neighbours share the gap, half each, so
 * two items are always one full gap apart; the space before the first item (row) and after the
 * last one is a full gap when asked for, none otherwise.
 */
public class SpacingDecorator extends RecyclerView.ItemDecoration {

    private final int mFullSpace;
    private final int mHalfSpace;
    private final int mSpanCount;
    private final boolean mShowFirstSpace;
    private final boolean mShowLastSpace;

    /**
     * @param spaceInPx      the gap, in pixels
     * @param spanCount      0 for a horizontal row, otherwise the number of columns of a vertical
     *                       list or grid
     * @param showFirstSpace whether the first item (row) gets a gap before it
     * @param showLastSpace  whether the last item (row) gets a gap after it
     */
    public SpacingDecorator(int spaceInPx, int spanCount, boolean showFirstSpace, boolean showLastSpace) {
        mFullSpace = spaceInPx;
        mHalfSpace = spaceInPx / 2;
        mSpanCount = spanCount;
        mShowFirstSpace = showFirstSpace;
        mShowLastSpace = showLastSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // Views being removed or not bound yet have no position and keep zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = state.getItemCount();

        if (mSpanCount == 0) {
            outRect.left = position == 0 ? (mShowFirstSpace ? mFullSpace : 0) : mHalfSpace;
            outRect.right = position == itemCount - 1 ? (mShowLastSpace ? mFullSpace : 0) : mFullSpace - mHalfSpace;
        } else {
            int row = position / mSpanCount;
            int lastRow = (itemCount - 1) / mSpanCount;
            int column = position % mSpanCount;
            outRect.top = row == 0 ? (mShowFirstSpace ? mFullSpace : 0) : mHalfSpace;
            outRect.bottom = row == lastRow ? (mShowLastSpace ? mFullSpace : 0) : mFullSpace - mHalfSpace;
            // Columns share the inner gaps equally, with no space at the outer edges: with 2
            // columns the first gets 0 and half a gap, the second half a gap and 0.
            outRect.left = column * mFullSpace / mSpanCount;
            outRect.right = mFullSpace - (column + 1) * mFullSpace / mSpanCount;
        }
    }
}
