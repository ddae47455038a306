/*
 * Shows the activity_location layout. Results for request code 1001 are handed on to the fragment
 * with id R.id.fragment; any other request code gets only the default handling.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaratix.android.R;

public class LocationActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The location services' resolution (1001) was started for the fragment, which takes its end.
    if (requestCode == 1001) {
      getSupportFragmentManager().findFragmentById(R.id.fragment).onActivityResult(requestCode, resultCode, data);
    }
  }
}
