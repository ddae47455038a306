/*
 * Sends a recommendation request, built from the form's fields and the stored access token, to
 * ProfileRecommendationService and waits for the outcome on the EventBus. Events are only received
 * between onStart and onStop; because they are sticky, a result posted while the screen was
 * stopped arrives on the next onStart. Success replaces this screen with the recommendations
 * screen, while request and network errors show an alert and keep the form.
 */
package com.quaratix.android.ui.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaratix.android.R;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RecommendationUpdatedEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.services.ProfileRecommendationService;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Asks someone, by name and e-mail, for a recommendation, then shows the recommendations screen
 * with the profile's recommendations.
 */
public class ProfileRecommendationAddActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_recommendation_add);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.recommendation_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is read at tap time, and the visibility flag is sent as the
                // checkbox's boolean state.
                startService(new Intent(ProfileRecommendationAddActivity.this, ProfileRecommendationService.class)
                        .putExtra("ACCESS_TOKEN", token())
                        .putExtra("RECOMMENDATION_NAME_PARAM", text(R.id.recommendation_name))
                        .putExtra("RECOMMENDATION_EMAIL_PARAM", text(R.id.recommendation_email))
                        .putExtra("RECOMMENDATION_MESSAGE_PARAM", text(R.id.recommendation_message))
                        .putExtra("RECOMMENDATION_VISIBLE_PARAM", ((CheckBox) findViewById(R.id.recommendation_visible)).isChecked()));
            }
        });
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }

    protected String token() {
        return MCrypt.getAccessToken(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this screen rather than going to a declared parent.
        finish();
        return true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRecommendationUpdatedEvent(RecommendationUpdatedEvent event) {
        // Each handler removes its sticky event first, so the same result is not delivered again
        // after the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
        // The intent is built from the profile data nested inside the event's payload; finish then
        // drops the form from the back stack.
        startActivity(ProfileRecommendationActivity.createIntent(this, event.getUserProfileData().getUserProfileData()));
        finish();
    }

    protected void showMessage(String message) {
        // A null listener on the OK button lets the dialog simply close.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok_button, null).show();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // An empty error list falls back to the generic message; otherwise only the first error's
        // message is shown.
        showMessage(event.getErrors().isEmpty() ? getString(R.string.error_something_wrong) : event.getErrors().get(0).getMessage());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showMessage(getString(R.string.error_no_internet_connection));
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
