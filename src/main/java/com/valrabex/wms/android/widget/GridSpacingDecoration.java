/*
 * Spaces the items of a GridLayoutManager grid so that neighbouring columns and rows end up
 * exactly the given spacing apart while the outer edges get none, splitting each gap between the
 * two items beside it.
 */
package com.valrabex.wms.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;


    public GridSpacingDecoration(int horizontalSpacing,int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int totalCount = manager.getItemCount();

        int spanCount = manager.getSpanCount();
        // The row count is the item count divided by the span, rounded up; rows use the same split
        // as columns.
        int line = totalCount / spanCount + (totalCount % spanCount > 0 ? 1 : 0);

        int position = parent.getChildAdapterPosition(view);
        int positionX = position % spanCount;
        int positionY = position / spanCount;
        // Per column, left = h*x/n and right = h*(n-x-1)/n, so the right side of one column plus
        // the left side of the next adds up to h. Example with n=3 and h=30: the columns get 0/20,
        // 10/10 and 20/0.
        if ((spanCount % 2) != 0 && positionX == (spanCount / 2)) {
            outRect.left = outRect.right = horizontalSpacing * (spanCount - positionX - 1) / spanCount;
        } else {
            outRect.left = horizontalSpacing * positionX / spanCount;
            outRect.right = horizontalSpacing * (spanCount - positionX - 1) / spanCount;
        }

        if ((line % 2) != 0 && positionY == (line / 2)) {
            outRect.top = outRect.bottom = verticalSpacing * (line - positionY - 1) / line;
        } else {
            outRect.top = verticalSpacing * positionY / line;
            outRect.bottom = verticalSpacing * (line - positionY - 1) / line;
        }

    }
}
