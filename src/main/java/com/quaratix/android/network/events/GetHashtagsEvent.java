/*
 * Wraps an ArrayList of Hashtag objects and returns that same list object from getHashtags, with
 * no copy made.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.Hashtag;

import java.util.ArrayList;

public class GetHashtagsEvent {
    private ArrayList<Hashtag> hashtags;

    public GetHashtagsEvent(ArrayList<Hashtag> hashtags) {
        this.hashtags = hashtags;
    }

    public ArrayList<Hashtag> getHashtags() {
        return hashtags;
    }
}
