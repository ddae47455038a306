package com.quaratix.android.ui.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaratix.android.R;

/**
 * The profile's gallery ("CONTENT_PROFILE_DOCS"); its layout holds ProfileGalleryFragment. The add
 * and edit screens hand the updated gallery back to it (singleTop), and the fragment shows it on
 * resume.
 */
public class ProfileGalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_gallery);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
