/*
 * Builds the intent that opens the offers under one hashtag, with its id, name and optional place
 * id as extras, and shows the layout that hosts that list.
 */
package com.quaratix.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaratix.android.R;

/**
 * Hosts JobOfferFragment: the offers under one hashtag, read from PARAM_ID, PARAM_NAME and
 * PARAM_PLACE_ID of this screen's intent.
 */
public class JobOffersActivity extends AppCompatActivity {

    /**
     * The place id may be null, as HomeScreenActivity passes when no residence is stored.
     */
    public static Intent createJobOffersIntent(Context context, int hashtagId, String name, String placeId) {
        Intent intent = new Intent(context, JobOffersActivity.class);
        intent.putExtra("PARAM_ID", hashtagId);
        intent.putExtra("PARAM_NAME", name);
        intent.putExtra("PARAM_PLACE_ID", placeId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_offers);
    }
}
