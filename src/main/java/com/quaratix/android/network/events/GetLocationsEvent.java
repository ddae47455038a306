/*
 * Wraps an ArrayList of Location objects from the constructor and returns the identical list
 * reference from getLocations.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.Location;

import java.util.ArrayList;

public class GetLocationsEvent {
    private ArrayList<Location> locations;

    public GetLocationsEvent(ArrayList<Location> locations) {
        this.locations = locations;
    }

    public ArrayList<Location> getLocations() {
        return locations;
    }
}
