/*
 * Button whose look is set up by a DrawMeShapeText delegate built from the same context, view and
 * XML attributes. The normal layout runs first and the delegate is told afterwards; measuring uses
 * the width and height specs the delegate returns.
 */
package com.daldetro.drawme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.quaratix.android.R;
import com.daldetro.drawme.delegate.DrawMe;
import com.daldetro.drawme.delegate.DrawMeShapeText;

public class DrawMeButtonGrishman extends Button {

    private final DrawMe delegate;
    /**
     * Read from attrs with R.styleable.DrawMe and recycled at once. Null when the button is built
     * from code.
     */
    private final TypedArray styleAttributes;

    public DrawMeButtonGrishman(Context context) {
        super(context);
        this.styleAttributes = null;
        this.delegate = new DrawMeShapeText(context, this, null);
    }

    public DrawMeButtonGrishman(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.delegate = new DrawMeShapeText(context, this, attrs);
        this.styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.DrawMe);
        this.styleAttributes.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        delegate.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Index 0 is passed on as the width spec and index 1 as the height spec.
        int[] size = delegate.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(size[0], size[1]);
    }

    /**
     * Hands the color to the delegate as its back color, then invalidates so the view redraws, and
     * refreshes its drawable state.
     */
    public void setColor(int color) {
        delegate.setBackColor(color);
        invalidate();
        refreshDrawableState();
    }
}
