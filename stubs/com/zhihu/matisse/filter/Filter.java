package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

/**
 * Stand-in for the Matisse media picker, which no registry here serves: decides whether a picked item is kept.
 */
public abstract class Filter {

    /**
     * Null keeps the item; a cause refuses it.
     */
    public abstract IncapableCause filter(Context context, Item item);
}
