/*
 * Edits the user's job alert settings and lists the offers the server suggests from them. onCreate
 * wires the views and reads an optional PutSuggestions from the intent; onStart registers on the
 * EventBus and either saves that change once or asks for the stored settings. A GetSuggestionEvent
 * fills the views and triggers the request for suggested offers, whose JobSuggestionEvent fills
 * the list. Every edit builds a fresh PutSuggestions with only the changed fields set and sends it
 * through PutSuggestionsService at once.
 */
package com.quaratix.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quaratix.android.R;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.model.request.PutSuggestions;
import com.quaratix.android.model.response.PlaceSuggestion;
import com.quaratix.android.model.response.Suggestion;
import com.quaratix.android.network.events.GetSuggestionEvent;
import com.quaratix.android.network.events.JobSuggestionEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SearchLocationEvent;
import com.quaratix.android.network.services.GetJobSuggestionsService;
import com.quaratix.android.network.services.GetSuggestionsService;
import com.quaratix.android.network.services.PutSuggestionsService;
import com.quaratix.android.network.services.SearchLocationService;
import com.quaratix.android.ui.adapters.SuggestionJobsAdapter;
import com.quaratix.android.ui.adapters.profile.LocationAdapter;
import com.quaratix.android.ui.interfaces.ISuggestionJobClickable;
import com.quaratix.android.ui.interfaces.ProfileLocationEdit;
import com.quaratix.android.ui.view.SettingsItemWidgetSimple;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The user's job alerts: the followed hashtags (edited on SuggestionHashtagsActivity), the place
 * and the notification flags, each change saved at once, and below them the offers that the server
 * suggests from these settings. Opened with a PutSuggestions, it first applies that.
 */
public class SettingsSuggestActivity extends AppCompatActivity {

    /**
     * Both rows get their titles from each GetSuggestionEvent; the hashtag row also opens the
     * hashtag editor.
     */
    private SettingsItemWidgetSimple hashtagsView;
    private SettingsItemWidgetSimple placeView;
    /**
     * Both boxes share one click listener that saves the two flags together.
     */
    private CheckBox emailBox;
    private CheckBox pushBox;
    /**
     * Place search results, handed null once a place is chosen.
     */
    private LocationAdapter placesAdapter;
    private SuggestionJobsAdapter jobsAdapter;

    /**
     * The followed hashtag ids, handed to SuggestionHashtagsActivity as its "HASHTAGS_LIST".
     */
    private ArrayList<String> hashtagIds = new ArrayList<>();
    /**
     * The change this screen was opened with, saved on the first start.
     */
    private PutSuggestions pendingChange;

    /**
     * The change travels as a Parcelable extra and is saved on the first onStart; a null change
     * makes the first start load the settings instead.
     */
    public static Intent createIntent(Context context, PutSuggestions putSuggestions) {
        Intent intent = new Intent(context, SettingsSuggestActivity.class);
        intent.putExtra("SUGGESTION", putSuggestions);
        return intent;
    }

    /**
     * Every settings request carries the access token and the stored user id; save, the settings
     * load and the suggested offers load all build on this.
     */
    private Intent userIntent(Class<?> service) {
        Intent intent = new Intent(this, service);
        intent.putExtra("ACCESS_TOKEN", MCrypt.getAccessToken(this));
        intent.putExtra("USER_ID", CredentialsDataController.getInstance().getCredentialsData(this).getUserId());
        return intent;
    }

    private void save(PutSuggestions change) {
        Intent intent = userIntent(PutSuggestionsService.class);
        intent.putExtra("SUGGESTION", change);
        startService(intent);
    }

    /**
     * Only the access token goes with the city; results come back in onLocationSearchEvent.
     */
    private void searchPlaces(String city) {
        Intent intent = new Intent(this, SearchLocationService.class);
        intent.putExtra("ACCESS_TOKEN", MCrypt.getAccessToken(this));
        intent.putExtra("CITY_NAME", city);
        startService(intent);
    }

    /**
     * The layout manager is set before the adapter, since a RecyclerView with none lays out no
     * items.
     */
    private void showList(int id, RecyclerView.Adapter adapter) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    private void showMessage(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_suggest);
        // Null when the screen is opened without a change, as from the home screen.
        pendingChange = getIntent().getParcelableExtra("SUGGESTION");

        hashtagsView = (SettingsItemWidgetSimple) findViewById(R.id.settings_hashtags);
        hashtagsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsSuggestActivity.this, SuggestionHashtagsActivity.class);
                // Hands over the ids as of the last GetSuggestionEvent; before the first one
                // arrives the list is empty.
                intent.putStringArrayListExtra("HASHTAGS_LIST", hashtagIds);
                startActivity(intent);
            }
        });

        placeView = (SettingsItemWidgetSimple) findViewById(R.id.settings_place);
        placesAdapter = new LocationAdapter(this, null, new ProfileLocationEdit() {
            @Override
            public void onLocationSelected(PlaceSuggestion place) {
                // The suggestions list is handed null, as at creation, before the place is saved;
                // the row title is not changed here.
                placesAdapter.setPlaces(null);
                PutSuggestions change = new PutSuggestions();
                // Only the location is set; the other fields are left as a new PutSuggestions has
                // them.
                change.setLocationId(place.getPlaceid());
                save(change);
            }
        });
        showList(R.id.location_items_recyclerview, placesAdapter);
        ((EditText) findViewById(R.id.search_location)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the field, clearing included, starts a new search with the full
                // text: typing "Ber" key by key sends three searches, for "B", "Be" and "Ber".
                searchPlaces(s.toString());
            }
        });

        emailBox = (CheckBox) findViewById(R.id.settings_email);
        pushBox = (CheckBox) findViewById(R.id.settings_push);
        View.OnClickListener flagsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PutSuggestions change = new PutSuggestions();
                // The click reaches this listener after the box has toggled, so isChecked gives
                // the new state; both flags are sent, 1 for checked and 0 otherwise, whichever box
                // was clicked.
                change.setNotificationEmail(emailBox.isChecked() ? 1 : 0);
                change.setNotificationPush(pushBox.isChecked() ? 1 : 0);
                save(change);
            }
        };
        // setChecked in onSuggestionEvent calls no click listener, so loading the settings saves
        // nothing.
        emailBox.setOnClickListener(flagsListener);
        pushBox.setOnClickListener(flagsListener);

        jobsAdapter = new SuggestionJobsAdapter(this, null, new ISuggestionJobClickable() {
            @Override
            public void onJobClick(int jobId) {
                // Suggested offers open with no name or hashtag id.
                startActivity(JobDetailsActivity.createJobDetailsIntent(SettingsSuggestActivity.this, jobId, null, null));
            }
        });
        showList(R.id.settings_suggested_offers, jobsAdapter);
    }

    /**
     * Shows the settings, saved or loaded, and asks for the offers suggested from them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onSuggestionEvent(GetSuggestionEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        Suggestion suggestion = event.getSuggestion();

        // Replaced from the keys of the hashtag map on every event, so the editor gets the ids
        // last loaded or saved.
        hashtagIds = new ArrayList<>(suggestion.getHashtags().keySet());
        // The TreeSet sorts and deduplicates the names: values "java", "android", "java" give
        // "android, java".
        hashtagsView.setTitle(suggestion.isHashtagsEmpty() ? getString(R.string.settings_no_hashtags)
                : TextUtils.join(", ", new TreeSet<>(suggestion.getHashtags().values())));
        // A null location shows the any-place text.
        placeView.setTitle(suggestion.getLocation() == null ? getString(R.string.settings_any_place) : suggestion.getLocation());
        // Integer.valueOf(1).equals is null-safe: a flag of null or 0 leaves the box unchecked,
        // and only 1 checks it.
        emailBox.setChecked(Integer.valueOf(1).equals(suggestion.getNotificationEmail()));
        pushBox.setChecked(Integer.valueOf(1).equals(suggestion.getNotificationPush()));

        // Suggested offers are requested only after settings arrive, so the list follows the
        // settings just shown.
        startService(userIntent(GetJobSuggestionsService.class));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onJobSuggestionEvent(JobSuggestionEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        jobsAdapter.setJobs(event.getSuggestions());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onLocationSearchEvent(SearchLocationEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        placesAdapter.setPlaces(event.getPlaces());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // A failure of any request here, load or save, shows the same generic message.
        showMessage(null, getString(R.string.error_something_wrong));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showMessage(getString(R.string.error_no_internet_connection_title), getString(R.string.error_no_internet_connection));
    }

    /**
     * SuggestionHashtagsActivity closes on the GetSuggestionEvent of its own save. The two screens
     * take turns: each listens only while it shows, and this one loads the settings again each
     * time it shows.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // The pending change is nulled after sending, so only the first start saves it; later
        // starts, such as on coming back from the hashtag editor, load the settings instead.
        if (pendingChange != null) {
            save(pendingChange);
            pendingChange = null;
        } else {
            startService(userIntent(GetSuggestionsService.class));
        }
    }

    @Override
    protected void onStop() {
        // Unregistering before the stop leaves events posted meanwhile sticky until the next
        // start.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
