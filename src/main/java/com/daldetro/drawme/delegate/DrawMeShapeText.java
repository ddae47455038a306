/*
 * Builds one GradientDrawable from the DrawMe styled attributes in the constructor and installs it
 * as the view's background. After that, only setBackColor changes it. Measure passes the specs
 * through unchanged and layout does nothing, so the host view keeps its own sizing.
 */
package com.daldetro.drawme.delegate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.quaratix.android.R;

/**
 * A shape background for a text view: colour, corner radius and stroke from R.styleable.DrawMe.
 */
public class DrawMeShapeText implements DrawMe {

    private final View view;
    private final GradientDrawable shape = new GradientDrawable();

    public DrawMeShapeText(Context context, View view, AttributeSet attrs) {
        this.view = view;
        // The TypedArray is recycled as soon as the four values are read; reading from it after
        // recycle is not allowed.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawMe);
        // Unset attributes fall back to a transparent fill, square corners and a zero-width
        // stroke.
        shape.setColor(a.getColor(R.styleable.DrawMe_dm_backColor, Color.TRANSPARENT));
        shape.setCornerRadius(a.getDimension(R.styleable.DrawMe_dm_radius, 0));
        shape.setStroke(a.getDimensionPixelSize(R.styleable.DrawMe_dm_stroke, 0),
                a.getColor(R.styleable.DrawMe_dm_strokeColor, Color.TRANSPARENT));
        a.recycle();
        view.setBackground(shape);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The shape follows the view's bounds by itself; nothing to lay out.
    }

    @Override
    public int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are returned as given, so the view measures as if it had no delegate.
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }

    @Override
    public void setBackColor(int color) {
        shape.setColor(color);
        // The drawable's colour changes in place, so the view is invalidated to redraw with it.
        view.invalidate();
    }
}
