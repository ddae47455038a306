/*
 * Carries the whole response that AddSocialNetworkService posts as a sticky event after the server
 * accepts a social network entry.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.UserProfileDataRequest;

/**
 * Social network was added
 */
public class SocialNetworkAddedEvent {

    private UserProfileDataRequest profileData;

    public SocialNetworkAddedEvent(UserProfileDataRequest profileData) {
        this.profileData = profileData;
    }

    public UserProfileDataRequest getProfileData() {
        return profileData;
    }
}
