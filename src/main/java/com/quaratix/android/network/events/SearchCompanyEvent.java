/*
 * Holds a list of Hashtag results for a company search, keeping the caller's list reference
 * without a copy or null check.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.Hashtag;

import java.util.ArrayList;

/**
 * Search company propositions event
 */
public class SearchCompanyEvent {

    private ArrayList<Hashtag> hashtags;

    public SearchCompanyEvent(ArrayList<Hashtag> hashtags) {
        this.hashtags = hashtags;
    }

    public ArrayList<Hashtag> getHashtags() {
        return hashtags;
    }
}
