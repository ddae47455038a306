package com.zhihu.matisse.engine;

/**
 * Stand-in for the Matisse media picker, which no registry here serves: loads the picker's thumbnails (the system picker draws its own).
 */
public interface ImageEngine {
}
