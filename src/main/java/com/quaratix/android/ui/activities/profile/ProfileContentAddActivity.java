/*
 * Uploads a local document under a typed title and, when the upload result arrives, replaces
 * itself with the documents screen. The save button checks the title and starts the service built
 * by createSaveIntent, which a subclass can override to start a different service from the same
 * form. Results come back as sticky events on the default EventBus, received only between onStart
 * and onStop. Each handler removes its event so it is not delivered again.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quaratix.android.R;
import com.quaratix.android.model.Photo;
import com.quaratix.android.model.Profile;
import com.quaratix.android.network.events.ContentUploadEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.services.UploadContentService;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Uploads the document whose local path is in "CONTENT_EXTRA" under the title typed here, then
 * shows the documents screen with the profile's documents.
 */
public class ProfileContentAddActivity extends AppCompatActivity {

    protected EditText titleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_content_edit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleEdit = (EditText) findViewById(R.id.content_edit_title_edittext);
        findViewById(R.id.content_edit_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEdit.getText().toString();
                // Only an empty title is rejected; a title made only of spaces passes.
                if (TextUtils.isEmpty(title)) {
                    titleEdit.setError(getString(R.string.photo_error_wrong_title));
                } else {
                    startService(createSaveIntent(title));
                }
            }
        });
    }

    /**
     * The service that saves the document under this title.
     */
    protected Intent createSaveIntent(String title) {
        // The document travels as a Photo whose data is the local path from "CONTENT_EXTRA", with
        // the stored access token attached.
        Photo file = new Photo();
        file.setData(getIntent().getStringExtra("CONTENT_EXTRA"));
        file.setAccessToken(MCrypt.getAccessToken(this));
        return new Intent(this, UploadContentService.class).putExtra("CONTENT_FILE_PARAM", file)
                .putExtra("CONTENT_TITLE_PARAM", title).putExtra("CONTENT_TYPE_PARAM", "doc");
    }

    /**
     * createIntent clears a documents screen already below, and finish() removes this one, so
     * going back from the list does not return to the form.
     */
    protected void showDocs(Profile profile) {
        startActivity(ProfileContentActivity.createIntent(this, profile));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onContentUploadEvent(ContentUploadEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showDocs(event.getProfile());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Unlike the sign-up screen, this shows the first error's message; an empty list falls
        // back to the generic text.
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
        // Unregistering in onStop means no dialog is built while the screen is stopped. Events
        // posted in between stay sticky until the next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
