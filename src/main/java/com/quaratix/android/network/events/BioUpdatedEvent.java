/*
 * Wraps one UserProfileDataRequest set by the constructor. getUserProfileData returns that same
 * reference, and no setter exists.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.UserProfileDataRequest;

public class BioUpdatedEvent {
    private UserProfileDataRequest userProfileData;

    public BioUpdatedEvent(UserProfileDataRequest userProfileData) {
        this.userProfileData = userProfileData;
    }

    public UserProfileDataRequest getUserProfileData() {
        return userProfileData;
    }
}
