/*
 * Edits three contact fields through two parallel arrays. On first creation, each field is filled
 * from the starting intent. Save sends every field's current text with the access token to
 * ProfileContactsService. Sticky EventBus replies arrive only between onStart and onStop. A
 * ContactsUpdatedEvent closes the screen, and a request or network error shows an alert.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.quaratix.android.R;
import com.quaratix.android.network.events.ContactsUpdatedEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.services.ProfileContactsService;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Edits the phone, e-mail and Skype contacts. The starting intent holds the current ones under
 * the keys ProfileContactsService reads.
 */
public class ProfileContactsActivity extends AppCompatActivity {

  /**
   * The arrays must keep the same length and order, because both loops index them together. Index
   * 0 pairs "CONTACTS_PHONE_PARAM" with R.id.contacts_phone, index 1 pairs the e-mail key with
   * R.id.contacts_email, and so on.
   */
  private static final String[] PARAMS = {"CONTACTS_PHONE_PARAM", "CONTACTS_EMAIL_PARAM", "CONTACTS_SKYPE_PARAM"};
  private static final int[] FIELDS = {R.id.contacts_phone, R.id.contacts_email, R.id.contacts_skype};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile_contacts);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Filling is skipped when state is restored, so the text the EditTexts saved before a rotation
    // is not overwritten by the intent values.
    if (savedInstanceState == null) {
      for (int i = 0; i < FIELDS.length; i++) {
        ((EditText) findViewById(FIELDS[i])).setText(getIntent().getStringExtra(PARAMS[i]));
      }
    }
    findViewById(R.id.contacts_save).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ProfileContactsActivity.this, ProfileContactsService.class);
        intent.putExtra("ACCESS_TOKEN", MCrypt.getAccessToken(ProfileContactsActivity.this));
        for (int i = 0; i < FIELDS.length; i++) {
          // Each field is sent even when it is unchanged or empty, under the same key it was read
          // from.
          intent.putExtra(PARAMS[i], ((EditText) findViewById(FIELDS[i])).getText().toString());
        }
        startService(intent);
      }
    });
  }

  /**
   * The up arrow closes the screen without saving.
   */
  @Override
  public boolean onSupportNavigateUp() {
    finish();
    return true;
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
  public void onContactsUpdatedEvent(ContactsUpdatedEvent event) {
    EventBus.getDefault().removeStickyEvent(event);
    finish();
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
  public void onRequestErrorEvent(RequestErrorEvent event) {
    EventBus.getDefault().removeStickyEvent(event);
    // An empty error list falls back to the generic error_something_wrong text. Otherwise only the
    // first error's message is shown.
    String message = event.getErrors().isEmpty() ? getString(R.string.error_something_wrong) : event.getErrors().get(0).getMessage();
    new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok_button, null).show();
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
  public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
    EventBus.getDefault().removeStickyEvent(event);
    new AlertDialog.Builder(this).setTitle(R.string.error_no_internet_connection_title)
        .setMessage(R.string.error_no_internet_connection).setPositiveButton(R.string.ok_button, null).show();
  }

  @Override
  protected void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }
}
