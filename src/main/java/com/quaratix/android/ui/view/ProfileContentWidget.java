/*
 * A ConstraintLayout composite that shows an icon next to a caption. The constructor inflates
 * profile_content_layout into itself, looks up the text and image children, and fills them from
 * the pcw_caption and pcw_icon attributes. setTitle and setDrawable replace them later.
 */
package com.quaratix.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaratix.android.R;

public class ProfileContentWidget extends ConstraintLayout {

    private AppCompatImageView iconView;
    private TextView titleView;

    public ProfileContentWidget(Context context) {
        this(context, null);
    }

    public ProfileContentWidget(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr, which then also goes to obtainStyledAttributes.
        this(context, attrs, -1);
    }

    public ProfileContentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children exist only after this inflation, so both lookups must come after it.
        inflate(context, R.layout.profile_content_layout, this);
        titleView = (TextView) findViewById(R.id.content_text);
        iconView = (AppCompatImageView) findViewById(R.id.content_icon);
        final TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ProfileContentWidget, defStyleAttr, 0);

        setTitle(a.getText(R.styleable.ProfileContentWidget_pcw_caption));
        // A missing pcw_icon attribute gives resource id 0.
        setDrawable(a.getResourceId(R.styleable.ProfileContentWidget_pcw_icon, 0));
        // The TypedArray is returned to the pool here and must not be read after this call.
        a.recycle();
    }

    public void setDrawable(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
