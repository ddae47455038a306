/*
 * Reuses the add screen's title form to rename an existing document or delete it. The parent's
 * onCreate builds the layout, the title field and the save listener; this class then reads the
 * document, fills in the title and shows a delete button. Saving goes through the overridden
 * createSaveIntent, so the parent's click handler starts the update service instead of an upload.
 * Both the update result and the delete result lead to showDocs, and error events reach the
 * inherited subscribers.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.quaratix.android.R;
import com.quaratix.android.model.response.profile.ProfileDoc;
import com.quaratix.android.network.events.DeleteDocumentEvent;
import com.quaratix.android.network.events.UpdateDocumentEvent;
import com.quaratix.android.network.services.DeleteContentService;
import com.quaratix.android.network.services.UpdateContentService;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Renames or, after a confirmation, deletes the document in "CONTENT_EXTRA"; both end on the
 * documents screen with the profile's documents.
 */
public class ProfileContentEditActivity extends ProfileContentAddActivity {

    private ProfileDoc doc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The document is read after super.onCreate, before any save or delete click can call
        // doc.getId().
        doc = getIntent().getParcelableExtra("CONTENT_EXTRA");
        // The title is filled only on first creation. When the activity is recreated the field
        // keeps its restored text, so a half-typed title is not reset.
        if (savedInstanceState == null) {
            titleEdit.setText(doc.getTitle());
        }
        View deleteButton = findViewById(R.id.content_edit_delete_file_btn);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ProfileContentEditActivity.this).setMessage(R.string.delete_entry_dialog_title)
                        .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The service starts only from the dialog's delete button; cancel
                                // just closes the dialog.
                                startService(new Intent(ProfileContentEditActivity.this, DeleteContentService.class)
                                        .putExtra("ACCESS_TOKEN", MCrypt.getAccessToken(ProfileContentEditActivity.this))
                                        .putExtra("CONTENT_ID_PARAM", doc.getId()));
                            }
                        })
                        .setNegativeButton(R.string.cancel_button, null)
                        .show();
            }
        });
    }

    @Override
    protected Intent createSaveIntent(String title) {
        // No file is sent: the document is identified by its id, and only its title changes.
        return new Intent(this, UpdateContentService.class).putExtra("ACCESS_TOKEN", MCrypt.getAccessToken(this))
                .putExtra("CONTENT_ID_PARAM", doc.getId()).putExtra("CONTENT_TITLE_PARAM", title)
                .putExtra("CONTENT_TYPE_PARAM", "doc");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onUpdateDocumentEvent(UpdateDocumentEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showDocs(event.getProfile());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onDeleteDocumentEvent(DeleteDocumentEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showDocs(event.getProfile());
    }
}
