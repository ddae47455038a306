/*
 * Edits the profile bio. onCreate reads the current bio from the host activity's intent, and
 * onCreateView puts it into the field. The save button sends the edited text with the access token
 * to ProfileBioService while a progress dialog shows. Replies arrive as sticky EventBus events
 * while the fragment is registered, between onStart and onStop. An update carrying profile data
 * closes the activity; a request or network error hides the dialog and shows a message.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quaratix.android.R;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.BioUpdatedEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.services.ProfileBioService;
import com.quaratix.android.ui.fragments.BaseFragment;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class ProfileBioFragment extends BaseFragment {

  EditText bioEditText;
  Button saveButton;

  private String bioText;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // The bio uses the same "CONTENT_PROFILE_BIO" key that saveBio writes for the service.
    Intent intent = getActivity().getIntent();
    if (intent != null) {
      bioText = intent.getStringExtra("CONTENT_PROFILE_BIO");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_profile_bio, container, false);
    bioEditText = (EditText) view.findViewById(R.id.bio_edittext);
    saveButton = (Button) view.findViewById(R.id.content_edit_save_btn);
    saveButton.setOnClickListener(saveClickListener);
    // Without the extra, the field is set to empty text.
    if (bioText != null) {
      bioEditText.setText(bioText);
    } else {
      bioEditText.setText("");
    }
    return view;
  }

  /**
   * The dialog is hidden and the event removed in every case. The activity finishes only when the
   * event carries profile data; otherwise the user stays in the editor with the text kept.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
  public void onContentUpdatedEvent(BioUpdatedEvent event) {
    hideProgressDialog();
    EventBus.getDefault().removeStickyEvent(event);
    if (event.getUserProfileData() != null) {
      getActivity().finish();
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
  public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
    hideProgressDialog();
    AlertDialog errorDialog = new AlertDialog.Builder(getContext()).create();
    errorDialog.setTitle(getString(R.string.error_no_internet_connection_title));
    errorDialog.setMessage(getString(R.string.error_no_internet_connection));
    errorDialog
        .setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    errorDialog.show();
    EventBus.getDefault().removeStickyEvent(event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        getActivity().onBackPressed();
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  /**
   * Only the first API error is shown. A null or empty list just hides the progress dialog.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
  public void onRequestErrorEvent(RequestErrorEvent event) {
    hideProgressDialog();
    List<ApiError> errors = event.getErrors();
    if(errors != null && !errors.isEmpty()) {
      showApiError(errors.get(0));
    }
    EventBus.getDefault().removeStickyEvent(event);
  }

  /**
   * Registering here hands over any sticky reply posted while the fragment was stopped, such as a
   * save that finished in the background.
   */
  @Override
  public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  /**
   * The text is sent as typed, so an empty field sends an empty bio. The progress dialog stays up
   * until one of the event handlers hides it.
   */
  private void saveBio() {
    String newBioText = bioEditText.getText().toString();
    showProgressDialog(getString(R.string.progress_dialog_saving_text));
    String accessToken = MCrypt.getAccessToken(getContext());
    Intent bioIntent = new Intent(getContext(), ProfileBioService.class);
    bioIntent.putExtra("ACCESS_TOKEN", accessToken);
    bioIntent.putExtra("CONTENT_PROFILE_BIO", newBioText);
    getActivity().startService(bioIntent);
  }

  private View.OnClickListener saveClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.content_edit_save_btn:
          saveBio();
          break;
        default:
          // Clicks from any other view do nothing.
          break;
      }
    }
  };
}
