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
 * The profile's documents; its layout holds ProfileContentFragment, which reads them from the
 * "CONTENT_PROFILE_DOCS" extra.
 */
public class ProfileContentActivity extends AppCompatActivity {

    /**
     * The documents screen with the profile's documents. It clears a documents screen left below,
     * so the add and edit screens go back to one with the new list.
     */
    public static Intent createIntent(Context context, Profile profile) {
        return new Intent(context, ProfileContentActivity.class)
                .putParcelableArrayListExtra("CONTENT_PROFILE_DOCS", new ArrayList<>(profile.getDocs()))
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_content);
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
