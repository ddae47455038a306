package com.quaratix.android.ui.activities.profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaratix.android.R;

public class LocationActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location);
  }
}
