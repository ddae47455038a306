/*
 * Holds a Profile that stays null when the no-argument constructor is used, so receivers must
 * handle a null getProfile result.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.Profile;

public class ContentUploadEvent {
    private Profile profile;

    public ContentUploadEvent(){
    }

    public ContentUploadEvent(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }
}
