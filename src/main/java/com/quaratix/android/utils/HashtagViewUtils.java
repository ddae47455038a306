/*
 * Adapts keyword maps for the HashtagView library. Each map entry becomes a ClickableHashtag whose
 * id is the key and whose name is the value, and a shared transform tells the view to show each
 * tag's name as text.
 */
package com.quaratix.android.utils;

import android.support.annotation.NonNull;
import android.text.SpannableString;

import com.greenfrvr.hashtagview.HashtagView;
import com.quaratix.android.model.internal.ClickableHashtag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HashtagViewUtils {

    /**
     * prepare(...) renders a tag as its name in a SpannableString, and prepareSelected(...) always
     * yields null. Both cast, so every item must be a ClickableHashtag.
     */
    public static final HashtagView.DataTransform<ClickableHashtag> hashtagTransform = new HashtagView.DataStateTransform() {
        public CharSequence nullText(ClickableHashtag tag) {
            return null;
        }

        @Override
        public CharSequence prepare(Object tag) {
            return toSpannable((ClickableHashtag) tag);
        }

        // Wraps the name with no spans attached, so the tag shows as plain text.
        public CharSequence toSpannable(ClickableHashtag tag) {
            String content = tag.getName();
            return new SpannableString(content);
        }

        @Override
        public CharSequence prepareSelected(Object tag) {
            return nullText((ClickableHashtag) tag);
        }
    };


    public static
    @NonNull
    List<ClickableHashtag> toHashtagList(HashMap<String, String> keywords) {
        List<ClickableHashtag> hashtags = new ArrayList<>();
        // Output follows HashMap iteration order, which is not insertion order; an empty map gives
        // an empty list and a null map throws NullPointerException.
        for (Map.Entry<String, String> entry : keywords.entrySet()) {
            ClickableHashtag clickableHashtag = new ClickableHashtag();
            clickableHashtag.setId(entry.getKey());
            clickableHashtag.setName(entry.getValue());
            hashtags.add(clickableHashtag);
        }
        return hashtags;
    }

    public static
    @NonNull
    List<String> getKeyList(HashMap<String, String> values) {
        // Collects only the keys, in the map's iteration order, so for {"7": "travel"} the result
        // is ["7"].
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            keys.add(entry.getKey());
        }
        return keys;
    }


}
