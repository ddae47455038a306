/*
 * Same profile payload as SocialNetworkAddedEvent, but a separate type, so EventBus subscribers
 * can handle removal apart from addition.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.UserProfileDataRequest;

/**
 * Social network was removed
 */
public class SocialNetworkRemovedEvent {

    private UserProfileDataRequest profileData;

    public SocialNetworkRemovedEvent(UserProfileDataRequest profileData) {
        this.profileData = profileData;
    }

    public UserProfileDataRequest getProfileData() {
        return profileData;
    }
}
