/*
 * Screen that shows the apply layout and closes when its fragment asks. Callers build its intent
 * with createApplyIntent, which stores the extras under the key names the fragment reads. goBack
 * lets the fragment end the screen through the normal back handling.
 */
package com.quaratix.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaratix.android.R;
import com.quaratix.android.model.JobOffer;
import com.quaratix.android.ui.fragments.ApplyFragment;

/**
 * Hosts ApplyFragment, which reads PARAM_JOB_OFFER, PARAM_COMPANY_NAME, PARAM_JOB_TITLE and
 * PARAM_JOB_ID from this screen's intent and sets its own toolbar as the action bar.
 */
public class ApplyActivity extends AppCompatActivity implements ApplyFragment.IBackPressed {

    /**
     * The key strings here must match the ones the fragment reads; renaming one only here leaves
     * that extra unread.
     */
    public static Intent createApplyIntent(Context context, int offerId, String companyName, String jobTitle, JobOffer jobOffer) {
        Intent intent = new Intent(context, ApplyActivity.class);
        // The offer id is stored as an int extra, so it has to be read back as an int.
        intent.putExtra("PARAM_JOB_ID", offerId);
        intent.putExtra("PARAM_COMPANY_NAME", companyName);
        intent.putExtra("PARAM_JOB_TITLE", jobTitle);
        intent.putExtra("PARAM_JOB_OFFER", jobOffer);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
    }

    @Override
    public void goBack() {
        // onBackPressed first pops the fragment back stack if it has entries; otherwise it
        // finishes the activity.
        onBackPressed();
    }
}
