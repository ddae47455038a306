/*
 * Carries the Hashtag list from a hashtag search; the constructor stores the given reference as
 * is, so it may be null.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.Hashtag;

import java.util.ArrayList;

/**
 * Event sent after hashtags search
 */
public class SearchHashtagsEvent {

    private ArrayList<Hashtag> hashtags;

    public SearchHashtagsEvent(ArrayList<Hashtag> hashtags) {
        this.hashtags = hashtags;
    }

    public ArrayList<Hashtag> getHashtags() {
        return hashtags;
    }
}
