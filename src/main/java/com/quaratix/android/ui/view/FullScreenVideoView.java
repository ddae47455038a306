/*
 * A VideoView that can be held to a width-to-height ratio. setAspectRatio stores the ratio and
 * requests a layout. onMeasure keeps the full width and derives the height from it when the width
 * allows. Otherwise it leaves VideoView's own measurement in place. A zero on either side takes
 * the full available size.
 */
package com.quaratix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

    private int aspectWidth;
    private int aspectHeight;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        aspectWidth = width;
        aspectHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (aspectWidth == 0 || aspectHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // Example with 16:9: width 1920 and height 1080 give 1080*16/9=1920, so the view is
            // measured 1920x1080. Width 1080 and height 1920 give 3413, so the view keeps
            // VideoView's own size.
            if (width >= (height * aspectWidth / aspectHeight)) {
                setMeasuredDimension(width, width * aspectHeight / aspectWidth);
            }
        }
    }
}
