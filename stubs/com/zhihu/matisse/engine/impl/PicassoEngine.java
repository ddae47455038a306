package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Stand-in for the Matisse media picker, which no registry here serves: thumbnails through Picasso (the system picker draws its own).
 */
public class PicassoEngine implements ImageEngine {
}
