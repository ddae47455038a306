/*
 * Adds spacing around RecyclerView items laid out in a grid, or in a single column when the layout
 * manager is not a GridLayoutManager. getItemOffsets reads the item's adapter position and the
 * adapter's item count, then gets a SpanLookup. It fills the left and right offsets from the
 * item's place in its row, and the top and bottom offsets from whether it sits in the first or
 * last row. create splits the horizontal gap into a middle share and an edge share once, and every
 * later call only reads those four final fields.
 */
package com.quaratix.android.ui.adapters.decorators;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Full gap used between two interior cells of a row; middleSpacing plus edgeSpacing always
     * adds up to it.
     */
    private final int horizontalSpacing;
    private final int middleSpacing;
    private final int edgeSpacing;
    private final int verticalSpacing;

    /**
     * Private, so create is the only way to build an instance and the middle/edge split always
     * comes from it.
     */
    private SpacesItemDecoration(int horizontalSpacing, int middleSpacing,
                                 int edgeSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.middleSpacing = middleSpacing;
        this.edgeSpacing = edgeSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    private static int computeTopSpacing(SpanLookup spanLookup,
                                         int verticalSpacing,
                                         int viewPosition,
                                         int spanCount,
                                         int itemCount) {
        // The first row gets the whole vertical gap on top and every other row gets half,
        // truncated toward zero; for example, verticalSpacing 7 gives 3.
        return isInFirstRow(spanLookup, viewPosition, spanCount, itemCount)
                ? verticalSpacing
                : (int) (0.5f * verticalSpacing);
    }

    public static SpacesItemDecoration create(int horizontalSpacing,
                                              int verticalSpacing,
                                              int spanCount) {
        // Integer division: horizontalSpacing 12 with spanCount 3 gives middle 2*12/3 = 8 and edge
        // 12 - 8 = 4, while 10 with 4 gives 30/4 = 7 and edge 3. A spanCount of 0 throws
        // ArithmeticException.
        final int middleSpacing = (spanCount - 1) * horizontalSpacing / spanCount;
        final int edgeSpacing = horizontalSpacing - middleSpacing;

        return new SpacesItemDecoration(
                horizontalSpacing,
                middleSpacing,
                edgeSpacing,
                verticalSpacing
        );
    }

    private void applyVerticalOffsets(Rect outRect,
                                      int viewPosition,
                                      int itemCount,
                                      int spanCount,
                                      SpanLookup lookup) {
        outRect.top = computeTopSpacing(lookup, verticalSpacing, viewPosition, spanCount,
                itemCount);

        outRect.bottom = computeBottomSpacing(lookup, verticalSpacing, viewPosition, itemCount);
    }

    /**
     * The four cases are checked in order. A cell spanning the whole row gets no side offsets, and
     * the first and last cells of a row get middleSpacing on both sides. Any other cell gets
     * edgeSpacing on a side that touches the row's first or last cell and horizontalSpacing
     * elsewhere. The full-row check must come first, since such a cell is both a row start and a
     * row end.
     */
    private void applyHorizontalOffsets(SpanLookup lookup, int viewPosition, Rect outRect) {
        if (isFullRowItem(lookup, viewPosition)) {
            // Completely remove horizontal padding from the full row items.
            outRect.left = 0;
            outRect.right = 0;
        } else if (isRowStart(lookup, viewPosition)) {
            // First item in row
            outRect.left = middleSpacing;
            outRect.right = middleSpacing;
        } else if (isRowEnd(lookup, viewPosition)) {
            // Last item in row
            outRect.left = middleSpacing;
            outRect.right = middleSpacing;
        } else {
            // Every other item
            if (isFollowingRowStart(lookup, viewPosition)) {
                outRect.left = edgeSpacing;
            } else {
                outRect.left = horizontalSpacing;
            }
            if (isSecondToLastInRow(lookup, viewPosition)) {
                outRect.right = edgeSpacing;
            } else {
                outRect.right = horizontalSpacing;
            }
        }
    }

    private static boolean isFollowingRowStart(SpanLookup spanLookup, int viewPosition) {
        return !isRowStart(spanLookup, viewPosition)
                && isRowStart(spanLookup, viewPosition - 1);
    }

    /**
     * Walks backward from the last item to the nearest item at span index 0; that item starts the
     * last row. With 7 single-span items in 3 spans, item 6 is at span 0, so only position 6 is in
     * the last row. With itemCount 0 the start stays 0.
     */
    private static boolean isInLastRow(SpanLookup spanLookup, int viewPosition, int itemCount) {
        int lastRowStartItemIndex = 0;
        for (int i = itemCount - 1; i >= 0; i--) {
            lastRowStartItemIndex = i;
            // Stop at the first item of the last row.
            if (spanLookup.getSpanIndex(i) == 0) {
                break;
            }
        }

        return viewPosition >= lastRowStartItemIndex;
    }

    /**
     * Walks forward until it reaches an item whose last occupied span is spanCount - 1; every item
     * up to that one is in the first row. With 3 spans of size 1, item 2 ends at span 2, so
     * positions 0 to 2 are the first row. If no item reaches the last span, every position up to
     * itemCount - 1 counts as the first row.
     */
    private static boolean isInFirstRow(SpanLookup spanLookup,
                                        int viewPosition,
                                        int spanCount,
                                        int itemCount) {
        int firstRowEndIndex = 0;
        for (int i = 0; i < itemCount; i++) {
            firstRowEndIndex = i;
            // Stop at the item that fills the last span of the first row.
            final int spanIndex = spanLookup.getSpanIndex(i) + spanLookup.getSpanSize(i) -  1;
            if (spanIndex == spanCount - 1) {
                break;
            }
        }
        return viewPosition <= firstRowEndIndex;
    }

    private static int computeBottomSpacing(SpanLookup lookup,
                                            int verticalSpacing,
                                            int viewPosition,
                                            int itemCount) {
        // The last row gets no bottom offset and other rows get half the gap, so this half plus
        // the next row's half top makes about one verticalSpacing between rows.
        return isInLastRow(lookup, viewPosition, itemCount)
                ? 0
                : (int) (0.5f * verticalSpacing);
    }


    private static boolean isSecondToLastInRow(SpanLookup spanLookup, int viewPosition) {
        return !isRowEnd(spanLookup, viewPosition)
                && isRowEnd(spanLookup, viewPosition + 1);
    }

    private static boolean isFullRowItem(SpanLookup spanLookup, int viewPosition) {
        return isRowStart(spanLookup, viewPosition) && isRowEnd(spanLookup, viewPosition);
    }

    private static boolean isRowStart(SpanLookup spanLookup, int viewPosition) {
        return spanLookup.getSpanIndex(viewPosition) == 0;
    }

    /**
     * Uses the lookup's own span count, while isInFirstRow uses the count passed to it;
     * getItemOffsets passes lookup.getSpanCount(), so the two agree.
     */
    private static boolean isRowEnd(SpanLookup spanLookup, int viewPosition) {
        return spanLookup.getSpanIndex(viewPosition) + spanLookup.getSpanSize(viewPosition)
                == spanLookup.getSpanCount();
    }

    /**
     * Protected so a subclass can supply another lookup; any layout manager other than
     * GridLayoutManager gets the default one-column lookup.
     */
    protected SpanLookup createSpanLookup(View view, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager instanceof GridLayoutManager
                ? SpanLookupFactory
                .createFor(((GridLayoutManager) layoutManager))
                : SpanLookupFactory.createDefault();
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        // The position comes from the view's RecyclerView.LayoutParams, so the view must already
        // carry those params.
        int viewPosition = ((RecyclerView.LayoutParams) view.getLayoutParams())
                .getViewPosition();
        int itemCount = parent.getAdapter().getItemCount();

        // A new lookup is built on each call. With the default lookup every item is a full-row
        // item with no side offsets, only position 0 gets the full top gap, and only the last
        // position gets no bottom gap.
        SpanLookup lookup = createSpanLookup(view, parent);
        applyHorizontalOffsets(lookup, viewPosition, outRect);
        applyVerticalOffsets(outRect, viewPosition, itemCount, lookup.getSpanCount(), lookup);
    }
}
