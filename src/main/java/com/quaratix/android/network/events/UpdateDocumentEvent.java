/*
 * Carries an updated Profile; when built with no arguments, getProfile returns null, so
 * subscribers must handle both forms.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.Profile;

public class UpdateDocumentEvent {
    private Profile profile;

    public UpdateDocumentEvent() {
    }

    public UpdateDocumentEvent(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }
}
