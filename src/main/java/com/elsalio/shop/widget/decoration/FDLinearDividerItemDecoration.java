/*
 * Vertical list divider: getItemOffsets reserves the drawable's intrinsic height below each row
 * except the last adapter item, and onDraw paints the drawable into that gap across the list's
 * width inside its padding. Both use isLast, so space and drawing always skip the same row.
 */
package com.elsalio.shop.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a drawable between the rows of a vertical list, none after the last row. The drawable's
 * intrinsic height is the divider height.
 */
public class FDLinearDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public FDLinearDividerItemDecoration(Context context, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!isLast(view, parent, state)) outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) continue;
            // The bottom margin and rounded translation are added so the divider follows its row
            // while the row is animated or moved.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }

    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the adapter position with the item count minus one; with an empty adapter, a
        // view with no adapter position (-1) also counts as last.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
