/*
 * Builds SpanLookup instances: either a fixed one-column lookup, or one backed by a
 * GridLayoutManager.
 */
package com.quaratix.android.ui.adapters.decorators;

import android.support.v7.widget.GridLayoutManager;

class SpanLookupFactory {
    /**
     * Every position sits alone at span 0 with width 1 out of 1 span, so each item is both a row
     * start and a row end.
     */
    static SpanLookup createDefault() {
        return new SpanLookup() {
            @Override
            public int getSpanIndex(int childIndex) {
                return 0;
            }

            @Override
            public int getSpanSize(int childIndex) {
                return 1;
            }

            @Override
            public int getSpanCount() {
                return 1;
            }
        };
    }

    static SpanLookup createFor(final GridLayoutManager layoutManager) {
        return new SpanLookup() {
            @Override
            public int getSpanIndex(int childIndex) {
                // Fetches the manager's current SpanSizeLookup on every call and measures the span
                // index against the manager's current span count.
                return layoutManager
                        .getSpanSizeLookup()
                        .getSpanIndex(childIndex, getSpanCount());
            }

            @Override
            public int getSpanSize(int childIndex) {
                return layoutManager
                        .getSpanSizeLookup()
                        .getSpanSize(childIndex);
            }

            @Override
            public int getSpanCount() {
                return layoutManager.getSpanCount();
            }
        };
    }
}
