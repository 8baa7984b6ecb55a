package com.belredor.hdactress.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of a grid evenly. With includeEdge the outer edges get the same spacing as the
 * gaps between cells; without it only the gaps are spaced.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * Each column gets a share of the left and right spacing so that every cell ends up the same
     * width. For example, with 2 columns, spacing 10 and includeEdge, column 0 gets left 10 and
     * right 5, and column 1 gets left 5 and right 10.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // The view is being removed; it keeps no offsets.
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Assumes every item takes exactly one column.
        int column = position % spanCount;

        if (includeEdge) {
            // Integer division rounds down: with 3 columns and spacing 10, the columns get
            // left/right 10/3, 7/6 and 4/10.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // the first row also gets spacing above it
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, 2 columns and spacing 10 give 0/5 and 5/0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            // every row but the first gets spacing above it
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
