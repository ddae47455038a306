/*
 * Callbacks for the add-skill action and for a ProfileSkill being added or removed.
 */
package com.quaratix.android.ui.interfaces;

import com.quaratix.android.model.response.profile.ProfileSkill;

public interface ProfileContentAddSkill {

    void onAddSkillClick();

    void onSkillAdded(ProfileSkill data);

    void onSkillRemoved(ProfileSkill data);
}
