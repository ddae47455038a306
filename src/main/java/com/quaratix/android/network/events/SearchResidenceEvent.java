/*
 * Same shape as SearchLocationEvent, but a distinct type, so EventBus subscribers can handle
 * residence results separately.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.PlaceSuggestion;

import java.util.ArrayList;

public class SearchResidenceEvent {

    private ArrayList<PlaceSuggestion> places;

    public SearchResidenceEvent(ArrayList<PlaceSuggestion> places) {
        this.places = places;
    }

    public ArrayList<PlaceSuggestion> getPlaces() {
        return places;
    }
}
