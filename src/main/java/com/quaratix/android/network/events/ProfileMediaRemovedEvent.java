/*
 * Wraps a single UserProfileDataRequest, fixed when the object is built, and returns that same
 * reference from getUserProfileData without copying.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.UserProfileDataRequest;

public class ProfileMediaRemovedEvent {
    private UserProfileDataRequest userProfileData;

    public ProfileMediaRemovedEvent(UserProfileDataRequest userProfileData) {
        this.userProfileData = userProfileData;
    }

    public UserProfileDataRequest getUserProfileData() {
        return userProfileData;
    }
}
