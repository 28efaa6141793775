package com.elsalio.shop.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the cells of a GridLayoutManager grid, none at the outer edges. Every column
 * keeps the same width.
 */
public class FDGridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontal;
    private final int mVertical;

    /**
     * @param horizontal space between two columns, in px
     * @param vertical   space between two rows, in px
     */
    public FDGridDividerItemDecoration(int horizontal, int vertical) {
        mHorizontal = horizontal;
        mVertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = lp.getSpanIndex();
        // Each cell gives up the same total width; for example 3 columns with 30px give 0+20,
        // 10+10 and 20+0.
        outRect.left = column * mHorizontal / spanCount;
        outRect.right = mHorizontal - (column + lp.getSpanSize()) * mHorizontal / spanCount;
        outRect.top = parent.getChildAdapterPosition(view) >= spanCount ? mVertical : 0;
    }
}
