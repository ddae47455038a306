/*
 * A RelativeLayout row that shows a single title. The constructor inflates
 * view_settings_item_simple into itself and finds the title view. It then reads the sfw_caption
 * text and the sfw_textColor color from the SettingsFieldWidget attributes. setTitle replaces the
 * text afterwards.
 */
package com.quaratix.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratix.android.R;

public class SettingsItemWidgetSimple extends RelativeLayout {
    private TextView titleView;

    public SettingsItemWidgetSimple(Context context) {
        this(context, null);
    }

    public SettingsItemWidgetSimple(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * A constructor for the SettingsItemWidgetSimple
     *
     * @param context  the application context
     * @param attrs    the attribute set provided in XML
     * @param defStyle the style definition to apply
     */
    public SettingsItemWidgetSimple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_settings_item_simple, this);
        titleView = (TextView) findViewById(R.id.title);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsFieldWidget);
        setTitle(a.getText(R.styleable.SettingsFieldWidget_sfw_caption));
        // When sfw_textColor is absent, the text falls back to the baseBlackColor resource.
        titleView.setTextColor(a.getInt(R.styleable.SettingsFieldWidget_sfw_textColor, getResources().getColor(R.color.baseBlackColor)));
        a.recycle();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
