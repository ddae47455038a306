package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for the Matisse media picker, which no registry here serves: a picked file, as the filters see it.
 */
public class Item {

    /**
     * Size in bytes.
     */
    public long size;

    /**
     * Duration in milliseconds (0 when it is not a video).
     */
    public long duration;
}
