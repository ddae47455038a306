package com.quaratix.android.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaratix.android.R;

/**
 * Hosts JobsByCompanyFragment: the offers of one company, read from PARAM_ID and PARAM_NAME of
 * this screen's intent.
 */
public class JobsByCompanyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_by_company);
    }
}
