/*
 * Holds a Profile, or null when built with the no-argument constructor, and exposes it through
 * getProfile.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.Profile;

public class DeleteSkillEvent {
    private Profile profile;

    public DeleteSkillEvent(){
    }

    public DeleteSkillEvent(Profile profile){
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }
}
