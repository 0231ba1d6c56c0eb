/*
 * Spaces out the items of a RecyclerView that uses a LinearLayoutManager and, when built with a
 * drawable, draws that drawable as a divider between neighbouring items. getItemOffsets reserves a
 * configurable gap around each item, plus the divider's thickness after each item except the last.
 * onDrawOver then paints the divider inside the reserved space. Both methods read the layout
 * orientation through getOrientation, which caches it in mOrientation on first use.
 */
package com.mellarix.learn.ui.decorators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical lists use top and bottom offsets with the drawable's height, and horizontal lists use
 * left and right with its width.
 */
public class DividerItemDecorator extends RecyclerView.ItemDecoration {

    /**
     * Stays null unless the drawable-taking constructor is used, and null means spacing only, with
     * no drawing.
     */
    private Drawable mDivider = null;
    private int mFullSpace;
    /**
     * Integer half of mFullSpace, so an odd space loses a pixel: 9 gives 4, and the gap between
     * two items is 8 plus the divider.
     */
    private int mHalfSpace;
    private boolean mShowFirstSpace = false;
    private boolean mShowLastSpace = false;
    /**
     * -1 means not yet known; once read from the layout manager it is kept and never re-read.
     */
    int mOrientation = -1;

    /**
     * Only reachable through this(...) from the five-argument constructor, and it only loads the
     * drawable.
     */
    private DividerItemDecorator(Context context, int drawableResID) {
        mDivider = ContextCompat.getDrawable(context, drawableResID);
    }

    public DividerItemDecorator(Context context, int spaceInpx, boolean showFirstSpace, boolean showLastSpace) {
        mShowFirstSpace = showFirstSpace;
        mShowLastSpace = showLastSpace;
        mFullSpace = spaceInpx;
        mHalfSpace = mFullSpace / 2;
    }

    public DividerItemDecorator(Context context, int drawableResID, int spaceInpx, boolean showFirstSpace, boolean showLastSpace) {
        this(context, drawableResID);
        mShowFirstSpace = showFirstSpace;
        mShowLastSpace = showLastSpace;
        mFullSpace = spaceInpx;
        mHalfSpace = mFullSpace / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // NO_POSITION views are skipped and keep whatever offsets super set.
        int position = parent.getChildAdapterPosition(view);

        if (position != RecyclerView.NO_POSITION) {
            if (mOrientation == -1)
                getOrientation(parent);

            // Any orientation other than VERTICAL is handled as horizontal.
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Example with space 10 and a 2px divider: the first item gets top 10 (or 0) and
                // bottom 7, a middle item gets top 5 and bottom 7, and two neighbours end up 7 + 5
                // = 12px apart.
                if (position == 0) { // top
                    outRect.top = (mShowFirstSpace ? mFullSpace : 0);
                    // The divider's thickness is reserved after the first and middle items but not
                    // after the last. This matches onDrawOver, which skips the last child. A first
                    // item that is also the last gets the last space.
                    outRect.bottom = position == state.getItemCount() - 1 ? (mShowLastSpace ? mFullSpace : 0)
                            : mHalfSpace + (mDivider != null ? mDivider.getIntrinsicHeight() : 0);
                } else if (position == state.getItemCount() - 1) { // bottom
                    // The last item takes only the half space on its leading side, because the
                    // previous item already added the other half plus the divider.
                    outRect.top = mHalfSpace;
                    outRect.bottom = (mShowLastSpace ? mFullSpace : 0);
                } else { // middle
                    outRect.top = mHalfSpace;
                    outRect.bottom = mHalfSpace + (mDivider != null ? mDivider.getIntrinsicHeight() : 0);
                }
            } else {
                // Same rules as the vertical branch, mirrored onto left and right with the
                // drawable's width.
                if (position == 0) { // left
                    outRect.left = (mShowFirstSpace ? mFullSpace : 0);
                    outRect.right = position == state.getItemCount() - 1 ? (mShowLastSpace ? mFullSpace : 0)
                            : mHalfSpace + (mDivider != null ? mDivider.getIntrinsicWidth() : 0);
                } else if (position == state.getItemCount() - 1) { // right
                    outRect.left = mHalfSpace;
                    outRect.right = (mShowLastSpace ? mFullSpace : 0);
                } else { // center
                    outRect.left = mHalfSpace;
                    outRect.right = mHalfSpace + (mDivider != null ? mDivider.getIntrinsicWidth() : 0);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable there is nothing to paint, so only the default behaviour runs.
        if (mDivider == null) {
            super.onDrawOver(c, parent, state);
            return;
        }

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        // getOrientation throws IllegalStateException here if the layout manager is not a
        // LinearLayoutManager.
        int orientation = mOrientation != -1 ? mOrientation : getOrientation(parent);
        final int childCount = parent.getChildCount();
        int size;
        if (orientation == LinearLayoutManager.VERTICAL) {
            size = mDivider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        } else { //horizontal
            size = mDivider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        }

        // Iterates attached children, not adapter positions, and stops one short, so n visible
        // children get n - 1 dividers.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider fills the last size pixels of the decorated bottom: for a child
                // ending at 100 with offset 5 + 2, it is drawn from 105 to 107, right above the
                // next item's half-space.
                top = parent.getLayoutManager().getDecoratedBottom(child) - size;
                bottom = top + size;
            } else { //horizontal
                left = parent.getLayoutManager().getDecoratedRight(child) - size;
                right = left + size;
            }
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Resolves and caches the orientation on the first call, so later calls return the stored
     * value.
     */
    private int getOrientation(RecyclerView parent) {
        if (mOrientation == -1) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                mOrientation = layoutManager.getOrientation();
            } else {
                throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
            }
        }
        return mOrientation;
    }
}
