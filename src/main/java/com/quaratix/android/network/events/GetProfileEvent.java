/*
 * Carries either a Profile or a UserProfileDataRequest, never both. Each constructor sets only one
 * field and leaves the other null, so a receiver must check which getter returns non-null.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.Profile;
import com.quaratix.android.model.response.UserProfileDataRequest;

public class GetProfileEvent {
    private Profile profile;
    private UserProfileDataRequest userProfileData;

    public GetProfileEvent(Profile profile) {
        this.profile = profile;
    }

    public GetProfileEvent(UserProfileDataRequest userProfileData) {
        this.userProfileData = userProfileData;
    }

    public UserProfileDataRequest getUserProfileData() {
        return userProfileData;
    }

    public Profile getProfile() {
        return profile;
    }
}
