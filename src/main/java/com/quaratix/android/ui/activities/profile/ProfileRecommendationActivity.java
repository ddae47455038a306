package com.quaratix.android.ui.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.quaratix.android.R;
import com.quaratix.android.model.Profile;

import java.util.ArrayList;

/**
 * The profile's recommendations; its layout holds ProfileRecommendationFragment, which reads them
 * from "CONTENT_PROFILE_DOCS" and the user's name from "CONTENT_PROFILE_NAME".
 */
public class ProfileRecommendationActivity extends AppCompatActivity {

    /**
     * The recommendations screen with the profile's recommendations. It clears one left below, so
     * the add and edit screens go back to one with the new list.
     */
    public static Intent createIntent(Context context, Profile profile) {
        return new Intent(context, ProfileRecommendationActivity.class)
                .putParcelableArrayListExtra("CONTENT_PROFILE_DOCS", new ArrayList<>(profile.getRecommendations()))
                .putExtra("CONTENT_PROFILE_NAME", profile.getFirstName() + " " + profile.getLastName())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_recommendation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
