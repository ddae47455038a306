/*
 * Sets up the skill edit screen: it inflates its layout and makes the layout's toolbar the action
 * bar with the up arrow shown.
 */
package com.quaratix.android.ui.activities.profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.quaratix.android.R;

public class ProfileSkillEditActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_skill_edit);
        // getSupportActionBar is non-null after setSupportActionBar, which the next line relies
        // on.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
