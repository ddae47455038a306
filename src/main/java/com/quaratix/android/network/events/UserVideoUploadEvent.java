/*
 * Wraps a UserProfileDataRequest response; the empty constructor leaves profileData null, so
 * subscribers should null-check getProfileData before use.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.UserProfileDataRequest;

public class UserVideoUploadEvent {
    private UserProfileDataRequest profileData;

    public UserVideoUploadEvent() {
    }

    public UserVideoUploadEvent(UserProfileDataRequest profileData) {
        this.profileData = profileData;
    }

    public UserProfileDataRequest getProfileData() {
        return profileData;
    }
}
