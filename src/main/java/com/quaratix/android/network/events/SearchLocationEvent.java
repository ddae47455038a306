/*
 * Carries PlaceSuggestion results of a location search; the list is stored unchecked and returned
 * as the same reference by getPlaces.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.PlaceSuggestion;

import java.util.ArrayList;

/**
 * Search location event
 */
public class SearchLocationEvent {

    private ArrayList<PlaceSuggestion> places;

    public SearchLocationEvent(ArrayList<PlaceSuggestion> places) {
        this.places = places;
    }

    public ArrayList<PlaceSuggestion> getPlaces() {
        return places;
    }
}
