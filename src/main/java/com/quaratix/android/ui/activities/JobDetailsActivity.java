package com.quaratix.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaratix.android.R;

/**
 * Hosts JobDetailsFragment, which reads PARAM_ID, PARAM_NAME and PARAM_HASHTAG_ID from this
 * screen's intent, or offer_id and invite-token from a link.
 */
public class JobDetailsActivity extends AppCompatActivity {

    public static Intent createJobDetailsIntent(Context context, int jobId, String name, String hashtagId) {
        Intent intent = new Intent(context, JobDetailsActivity.class);
        intent.putExtra("PARAM_ID", jobId);
        intent.putExtra("PARAM_NAME", name);
        intent.putExtra("PARAM_HASHTAG_ID", hashtagId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);
    }
}
