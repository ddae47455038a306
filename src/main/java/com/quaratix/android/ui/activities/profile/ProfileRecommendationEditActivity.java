/*
 * Turns the parent's recommendation form into a read-only view of an existing recommendation with
 * four actions. onCreate fills in the name, email and message and disables them, hides the send
 * button, and wires the visibility check box and the reminder, media and delete buttons to one
 * listener. Every server action starts a service through serviceIntent, which attaches the access
 * token from token() and the recommendation's id. A sent reminder shows its message and keeps this
 * screen open.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.model.response.profile.Recommendation;
import com.quaratix.android.network.events.ReminderSendEvent;
import com.quaratix.android.network.services.DeleteRecommendationService;
import com.quaratix.android.network.services.SendReminderRecommendationService;
import com.quaratix.android.network.services.UpdateRecommendationService;
import com.quaratix.android.utils.ValidationUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The recommendation in "CONTENT_EXTRA", on the form it was asked with: its visibility is changed
 * here, a reminder sent, its image or video opened full screen, or it is deleted. A change or a
 * deletion ends on the recommendations screen.
 */
public class ProfileRecommendationEditActivity extends ProfileRecommendationAddActivity {

    private Recommendation recommendation;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The click arrives after the box has toggled, so isChecked() gives the new
                // visibility that is sent.
                case R.id.recommendation_visible:
                    startService(serviceIntent(UpdateRecommendationService.class)
                            .putExtra("RECOMMENDATION_VISIBLE_PARAM", ((CheckBox) v).isChecked()));
                    break;
                case R.id.recommendation_reminder_btn:
                    startService(serviceIntent(SendReminderRecommendationService.class));
                    break;
                case R.id.content_edit_view_media_btn:
                    // A non-empty video wins: when there is both an image and a video, the video
                    // opens.
                    boolean video = ValidationUtils.isNotEmptyString(recommendation.getVideo());
                    startActivity(new Intent(ProfileRecommendationEditActivity.this,
                            video ? FullscreenVideoPreviewActivity.class : FullscreenPreviewActivity.class)
                            .putExtra("CONTENT_PARAM", video ? recommendation.getVideo() : recommendation.getImage()));
                    break;
                case R.id.content_edit_delete_file_btn:
                    // Deletion starts only from the confirmation's delete button; cancel does
                    // nothing.
                    new AlertDialog.Builder(ProfileRecommendationEditActivity.this).setMessage(R.string.delete_entry_dialog_title)
                            .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startService(serviceIntent(DeleteRecommendationService.class));
                                }
                            })
                            .setNegativeButton(R.string.cancel_button, null)
                            .show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recommendation = getIntent().getParcelableExtra("CONTENT_EXTRA");
        // Fields and values pair by index, so both arrays must keep the same order and length.
        int[] fields = {R.id.recommendation_name, R.id.recommendation_email, R.id.recommendation_message};
        String[] values = {recommendation.getName(), recommendation.getEmail(), recommendation.getMessage()};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) findViewById(fields[i])).setText(values[i]);
            findViewById(fields[i]).setEnabled(false);
        }
        findViewById(R.id.recommendation_send).setVisibility(View.GONE);
        ((CheckBox) findViewById(R.id.recommendation_visible)).setChecked(recommendation.isVisible());
        // The media button appears only when there is an image or a video to open.
        boolean hasMedia = ValidationUtils.isNotEmptyString(recommendation.getImage())
                || ValidationUtils.isNotEmptyString(recommendation.getVideo());
        findViewById(R.id.content_edit_view_media_btn).setVisibility(hasMedia ? View.VISIBLE : View.GONE);
        // Both buttons are made visible here rather than left to the layout's setting.
        for (int id : new int[]{R.id.recommendation_reminder_btn, R.id.content_edit_delete_file_btn}) {
            findViewById(id).setVisibility(View.VISIBLE);
        }
        for (int id : new int[]{R.id.recommendation_visible, R.id.recommendation_reminder_btn,
                R.id.content_edit_view_media_btn, R.id.content_edit_delete_file_btn}) {
            findViewById(id).setOnClickListener(clickListener);
        }
    }

    private Intent serviceIntent(Class<?> service) {
        // The update, reminder and delete services all get these same two extras, and the update
        // adds the visibility flag on top.
        return new Intent(this, service).putExtra("ACCESS_TOKEN", token()).putExtra("CONTENT_ID_PARAM", recommendation.getId());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onReminderSendEvent(ReminderSendEvent event) {
        // Removing the event means the reminder message is shown once, not again at the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        showMessage(event.getReminder().getMessage());
    }
}
