package com.daldetro.drawme.delegate;

/**
 * Draws a view's shape background; the views hand their measure and layout passes to it.
 */
public interface DrawMe {

    /**
     * Called from the view's onLayout.
     */
    void onLayout(boolean changed, int l, int t, int r, int b);

    /**
     * Called from the view's onMeasure: the width spec at index 0, the height spec at index 1.
     */
    int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    /**
     * Sets the background colour.
     */
    void setBackColor(int color);
}
