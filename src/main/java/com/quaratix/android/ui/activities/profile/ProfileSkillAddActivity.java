/*
 * Hosts the skill-add screen. A back press first lets the fragment climb one level in the skill
 * tree.
 */
package com.quaratix.android.ui.activities.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.quaratix.android.R;

import java.util.List;

public class ProfileSkillAddActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_skill_add);
    }

    @Override
    public void onBackPressed() {
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        try {
            // The first managed fragment is taken to be ProfileSkillAddFragment. A null or empty
            // list or another fragment type throws, and the catch falls back to the default back
            // action. The activity goes back only when the fragment reports no level left.
            ProfileSkillAddFragment fragment = (ProfileSkillAddFragment) fragments.get(0);
            if (fragment.handleBackPress()) super.onBackPressed();
        } catch (Exception e) {
            super.onBackPressed();
        }
    }
}
