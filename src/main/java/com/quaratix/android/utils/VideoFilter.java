/*
 * Matisse filter that rejects an item longer than maxDuration or larger than maxSize, in the
 * item's own units, and otherwise accepts it by returning null.
 */
package com.quaratix.android.utils;

import android.content.Context;

import com.quaratix.android.R;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

public class VideoFilter extends Filter {
    private final long maxDuration;
    private final long maxSize;

    public VideoFilter(long maxDuration, long maxSize) {
        this.maxDuration = maxDuration;
        this.maxSize = maxSize;
    }


    @Override
    public IncapableCause filter(Context context, Item item) {
        // Duration is checked first, so an item over both limits reports only its length; values
        // equal to a limit pass.
        if (item.duration > maxDuration) {
            return new IncapableCause("Video is too long");
        } else if (item.size > maxSize) {
            return new IncapableCause(context.getString(R.string.error_filesize_limit_video));
        }
        return null;
    }
}
