/*
 * Callback for picking a PlaceSuggestion as the profile location.
 */
package com.quaratix.android.ui.interfaces;

import com.quaratix.android.model.response.PlaceSuggestion;

public interface ProfileLocationEdit {

    void onLocationSelected(PlaceSuggestion data);
}
