/*
 * Holds the UserProfileDataRequest given at construction, returned unchanged by
 * getUserProfileData; no setter replaces it afterwards.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.UserProfileDataRequest;

public class PhotoUploadEvent {
    private UserProfileDataRequest userProfileData;

    public PhotoUploadEvent(UserProfileDataRequest userProfileData) {
        this.userProfileData = userProfileData;
    }

    public UserProfileDataRequest getUserProfileData() {
        return userProfileData;
    }
}
