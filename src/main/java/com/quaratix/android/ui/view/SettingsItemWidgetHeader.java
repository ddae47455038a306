package com.quaratix.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratix.android.R;

public class SettingsItemWidgetHeader extends RelativeLayout {
    private TextView titleView;

    public SettingsItemWidgetHeader(Context context) {
        this(context, null);
    }

    public SettingsItemWidgetHeader(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * A constructor for the SettingsItemWidgetHeader
     *
     * @param context  the application context
     * @param attrs    the attribute set provided in XML
     * @param defStyle the style definition to apply
     */
    public SettingsItemWidgetHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflate before findViewById, which searches this layout's children.
        inflate(context, R.layout.view_settings_header_layout, this);
        titleView = (TextView) findViewById(R.id.settings_header_title);
        // Shares the SettingsFieldWidget styleable with SettingsItemWidgetSimple, but takes the
        // title from index 1 where the simple item uses index 0.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsFieldWidget);
        setTitle(a.getText(R.styleable.SettingsFieldWidget_sfw_headerCaption));
        a.recycle();

    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
