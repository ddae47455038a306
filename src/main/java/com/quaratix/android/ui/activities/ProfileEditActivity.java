/*
 * Inflates the profile layout and nothing more; no extras are read, so every entry point opens the
 * same profile.
 */
package com.quaratix.android.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaratix.android.R;

/**
 * The user's profile; its layout holds ProfileEditFragment.
 */
public class ProfileEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
    }
}
