/*
 * Draws a Drawable divider between the rows or columns of a RecyclerView laid out by a
 * LinearLayoutManager. getItemOffsets reserves the divider's intrinsic height, or its width for
 * horizontal lists, before every item after position 0. onDrawOver paints the divider above each
 * visible child, with optional extra dividers before the first visible child and after the last. A
 * null divider turns both off, and any other layout manager makes both throw.
 */
package com.quaratix.android.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private boolean showFirstDivider = false;
    private boolean showLastDivider = false;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        this(divider);
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    /**
     * Throws IllegalStateException for any layout manager that is not a LinearLayoutManager,
     * including when none is set.
     */
    private int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (divider == null) {
            return;
        }

        // Item 0 gets no gap, so n items reserve n - 1 divider gaps; showFirstDivider and
        // showLastDivider do not change these offsets.
        if (parent.getChildPosition(view) < 1) {
            return;
        }

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDrawOver(canvas, parent, state);
            return;
        }

        int dividerLeft, dividerTop, dividerRight, dividerBottom;

        int orientation = getOrientation(parent);
        int childCount = parent.getChildCount();

        // Vertical dividers span the padded width and horizontal ones span the padded height; the
        // other two edges are set per child below.
        if (orientation == LinearLayoutManager.VERTICAL) {
            dividerLeft = parent.getPaddingLeft();
            dividerRight = parent.getWidth() - parent.getPaddingRight();

            dividerBottom = 0;
            dividerTop = 0;

        } else {
            dividerTop = parent.getPaddingTop();
            dividerBottom = parent.getHeight() - parent.getPaddingBottom();

            dividerLeft = 0;
            dividerRight = 0;
        }

        // Index 0 here is the first attached child, not necessarily adapter position 0.
        boolean shouldSkipFirst = !showFirstDivider;
        for (int i = shouldSkipFirst ? 1 : 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                // For example, a child with top 100 and topMargin 4 and a divider 2 px high gets a
                // divider from 96 to 98.
                dividerTop = child.getTop() - params.topMargin;
                dividerBottom = dividerTop + divider.getIntrinsicHeight();
            } else {
                dividerLeft = child.getLeft() - params.leftMargin;
                dividerRight = dividerLeft + divider.getIntrinsicWidth();
            }

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            divider.draw(canvas);
        }

        if (showLastDivider && childCount > 0) {
            View child = parent.getChildAt(childCount - 1);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (orientation == LinearLayoutManager.VERTICAL) {
                // Placed just past the last child's bottom margin: bottom 300 and bottomMargin 4
                // with a 2 px divider give a divider from 304 to 306.
                dividerTop = child.getBottom() + params.bottomMargin;
                dividerBottom = dividerTop + divider.getIntrinsicHeight();
            } else { // horizontal
                dividerLeft = child.getRight() + params.rightMargin;
                dividerRight = dividerLeft + divider.getIntrinsicWidth();
            }

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            divider.draw(canvas);
        }
    }
}
