/*
 * Supplies the single page of an intro ViewPager; the page inflates a layout and fills its text
 * view with HTML from a string resource. instantiateItem adds the page view to the container and
 * returns that view as the page key. isViewFromObject matches the key by identity, and destroyItem
 * removes it from the container.
 */
package com.quaratix.android.ui.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratix.android.R;

public class WelcomeScreenAdapter extends PagerAdapter {

    // Context
    private Context context;

    // Inflater
    private LayoutInflater inflater;

    public WelcomeScreenAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public int getCount() {
        // One page, so the ViewPager only asks instantiateItem for position 0.
        return 1;
    }

    @SuppressWarnings("CheckStyle")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView;

        switch (position) {
            case 0: {
                // Inflated without attaching, since the view is added to the container explicitly
                // below.
                itemView = inflater.inflate(R.layout.intro_dec_2017, container, false);
                TextView textView = (TextView) itemView.findViewById(R.id.profile_text);
                String introHtml = context.getString(R.string.intro_dec_2017);
                // From API 24 (N) the two-argument fromHtml with FROM_HTML_MODE_LEGACY is used,
                // and older versions fall back to the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(introHtml, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    //noinspection deprecation
                    textView.setText(Html.fromHtml(introHtml));
                }
                container.addView(itemView);
                break;
            }
            default: {
                // Any other position throws, in line with the count of one.
                throw new UnsupportedOperationException();
            }
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
