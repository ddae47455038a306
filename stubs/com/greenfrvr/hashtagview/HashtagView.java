package com.greenfrvr.hashtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HashtagView library, which no registry here serves: one clickable tag per
 * item, its text from the transform; a click on a tag goes to the listeners.
 */
public class HashtagView extends LinearLayout {

    public interface TagsClickListener {
        void onItemClicked(Object item);
    }

    public interface DataTransform<T> {
        CharSequence prepare(T item);
    }

    public interface DataStateTransform<T> extends DataTransform<T> {
        CharSequence prepareSelected(T item);
    }

    private final List<TagsClickListener> listeners = new ArrayList<>();

    public HashtagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnTagClickListener(TagsClickListener listener) {
        listeners.add(listener);
    }

    /**
     * Drops the click listeners, so the tags no longer react.
     */
    public void removeListeners() {
        listeners.clear();
    }

    public <T> void setData(List<T> list, DataTransform<T> transform) {
        removeAllViews();
        for (final T item : list) {
            TextView tag = new TextView(getContext());
            tag.setText(transform.prepare(item));
            tag.setPadding(16, 8, 16, 8);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (TagsClickListener listener : new ArrayList<>(listeners)) {
                        listener.onItemClicked(item);
                    }
                }
            });
            addView(tag);
        }
    }
}
