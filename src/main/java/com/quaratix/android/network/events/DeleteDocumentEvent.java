/*
 * Stores an optional Profile. Construction without arguments leaves getProfile returning null, so
 * callers check before use.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.Profile;

public class DeleteDocumentEvent {
    private Profile profile;

    public DeleteDocumentEvent(){
    }

    public DeleteDocumentEvent(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }
}
