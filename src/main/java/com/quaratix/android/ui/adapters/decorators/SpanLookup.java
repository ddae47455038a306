/*
 * Per-position span index and span size, plus the total span count.
 */
package com.quaratix.android.ui.adapters.decorators;

interface SpanLookup {
    int getSpanIndex(int childIndex);
    int getSpanSize(int childIndex);
    int getSpanCount();
}
