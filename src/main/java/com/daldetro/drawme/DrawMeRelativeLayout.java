/*
 * RelativeLayout that hands layout and measure to a DrawMeShapeText delegate built with its
 * context, itself and the XML attributes, which are null when made in code.
 */
package com.daldetro.drawme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.daldetro.drawme.delegate.DrawMe;
import com.daldetro.drawme.delegate.DrawMeShapeText;

public class DrawMeRelativeLayout extends RelativeLayout {

    private DrawMe delegate;

    public DrawMeRelativeLayout(Context context) {
        super(context);
        this.delegate = new DrawMeShapeText(context, this, null);
    }

    public DrawMeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.delegate = new DrawMeShapeText(context, this, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The delegate runs after RelativeLayout has placed its children, with the same bounds.
        super.onLayout(changed, l, t, r, b);
        delegate.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec comes from index 0 and the height spec from index 1 of the delegate's
        // answer.
        int[] size = delegate.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(size[0], size[1]);
    }
}
