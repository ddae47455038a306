/*
 * Lets the user pick hashtags and save the choice to the server. onCreate reads the already
 * selected ids from the launching intent and starts GetHashtagsService. The list comes back as a
 * sticky GetHashtagsEvent, and its items are marked checked against selectedHashtagIds before the
 * adapter shows them. Adapter callbacks add and remove ids in selectedHashtagIds, and the add
 * button sends that list with action "update" through PutSuggestionsService. Results arrive as
 * EventBus events while the activity is registered between onStart and onStop: success finishes
 * the screen, and network and request errors show dialogs.
 */
package com.quaratix.android.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.quaratix.android.R;
import com.quaratix.android.model.Hashtag;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.model.request.PutHashtag;
import com.quaratix.android.model.request.PutSuggestions;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.GetHashtagsEvent;
import com.quaratix.android.network.events.GetSuggestionEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.services.GetHashtagsService;
import com.quaratix.android.network.services.PutSuggestionsService;
import com.quaratix.android.ui.adapters.SuggestionHashtagAdapter;
import com.quaratix.android.ui.interfaces.ISuggestionHashtagsClickable;
import com.quaratix.android.utils.DividerItemDecoration;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SuggestionHashtagsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private Button addHashtagButton;
    private Button cancelHashtagButton;

    private LinearLayoutManager layoutManager;
    private SuggestionHashtagAdapter adapter;

    /**
     * Stays null until onHashtagEvent assigns the list from the event, so the adapter is first
     * built without it.
     */
    private ArrayList<Hashtag> hashtags;
    /**
     * Ids are held as strings, the form they arrive in through the HASHTAGS_LIST extra. This one
     * list object is handed to the adapter, changed by its callbacks and sent by the add button.
     */
    private ArrayList<String> selectedHashtagIds;

    /**
     * Starts service to get user hashtags
     * from server
     */
    private void loadHashtags() {

        String accessToken = MCrypt.getAccessToken(getApplicationContext());

        Intent intent = new Intent(this, GetHashtagsService.class);
        intent.putExtra("ACCESS_TOKEN", accessToken);
        startService(intent);

    }

    /**
     * Starts service to save updated hashtags
     * @param suggestion - suggestion object to update hashtags
     */
    private void putSuggestions(PutSuggestions suggestion) {

        String accessToken = MCrypt.getAccessToken(getApplicationContext());
        // The token and the user id are both read at send time, so the request uses whatever
        // credentials are stored when the button is pressed.
        String uid = CredentialsDataController.getInstance().getCredentialsData(getApplicationContext()).getUserId();

        Intent intent = new Intent(getApplicationContext(), PutSuggestionsService.class);
        intent.putExtra("ACCESS_TOKEN", accessToken);
        intent.putExtra("USER_ID", uid);
        // PutSuggestions goes into the intent as an extra, so it must be Parcelable or
        // Serializable for putExtra to accept it.
        intent.putExtra("SUGGESTION", suggestion);
        startService(intent);

    }

    /**
     * Callback for RecyclerView click listener for hashtags
     */
    private ISuggestionHashtagsClickable hashtagClickListener = new ISuggestionHashtagsClickable() {
        @Override
        public void onHashtagAdd(int hashtagId) {
            // Ids are stored as decimal strings, so 7 becomes "7". Adding an id that is already
            // present adds a second copy.
            selectedHashtagIds.add(String.valueOf(hashtagId));
        }

        @Override
        public void onHashtagRemove(int hashtagId) {
            // Passing a String picks List.remove(Object), which deletes the first equal element;
            // an int would have picked remove(int index) and removed by position. If the id
            // appears twice, one copy remains.
            selectedHashtagIds.remove(String.valueOf(hashtagId));
        }
    };

    /**
     * Click listeners for the Buttons
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_hashtag:

                    // The request sends the whole current selection, including ids passed in by
                    // the intent, with action "update", not just the changes made on this screen.
                    PutSuggestions putSuggestion = new PutSuggestions();
                    PutHashtag putHashtag = new PutHashtag();
                    putHashtag.setAction("update");
                    putHashtag.setHashtags(selectedHashtagIds);
                    putSuggestion.setHashtags(putHashtag);
                    putSuggestions(putSuggestion);

                    break;

                case R.id.cancel_hashtag:
                    onBackPressed();
                    break;

                default:
                    // Reached only if this listener is attached to a view other than the two
                    // buttons.
                    throw new UnsupportedOperationException();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_hashtags);

        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addHashtagButton = (Button) findViewById(R.id.add_hashtag);
        cancelHashtagButton = (Button) findViewById(R.id.cancel_hashtag);

        recyclerView = (RecyclerView) findViewById(R.id.hashtag_suggest_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        Drawable dividerDrawable = getResources().getDrawable(R.drawable.abc_list_divider_mtrl_alpha);
        recyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable));

        if (getIntent() != null){
            selectedHashtagIds = getIntent().getStringArrayListExtra("HASHTAGS_LIST");
        }

        // The adapter starts with the selection from the intent; its items come later, when
        // onHashtagEvent calls setHashtags.
        adapter = new SuggestionHashtagAdapter(getApplicationContext(), hashtags, selectedHashtagIds, hashtagClickListener);
        recyclerView.setAdapter(adapter);

        addHashtagButton.setOnClickListener(buttonClickListener);
        cancelHashtagButton.setOnClickListener(buttonClickListener);

        // Loading starts only after the adapter and listeners exist, because the result handler
        // updates the adapter.
        loadHashtags();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the options menu is shown, though nothing is inflated into it here.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * EventBus subscriber for getting hashtags
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onHashtagEvent(GetHashtagsEvent event) {

        // The event's list replaces the field, then each item is checked if its id matches any
        // selected id. Example: with selected ["3", "7"] and items with ids 3, 5 and 7, items 3
        // and 7 are set checked and item 5 keeps whatever state the event gave it.
        hashtags = event.getHashtags();
        for (Hashtag h : hashtags){
            for (String selectedId : selectedHashtagIds){
                // Integer.valueOf parses each stored string back to a number for the comparison,
                // and throws NumberFormatException on a non-numeric id.
                if (h.getId().equals(Integer.valueOf(selectedId))){
                    h.setChecked(true);
                }
            }
        }

        adapter.setHashtags(hashtags);

        // EventBus keeps sticky events and delivers them again on the next register, so removing
        // this one stops the list from being reapplied after onStop and onStart.
        EventBus.getDefault().removeStickyEvent(event);

    }

    /**
     * EventBus subscriber for network errors
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent error) {

        AlertDialog errorDialog = new AlertDialog.Builder(SuggestionHashtagsActivity.this).create();
        errorDialog.setTitle(getString(R.string.error_no_internet_connection_title));
        errorDialog.setMessage(getString(R.string.error_no_internet_connection));
        errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        errorDialog.show();

        // Removed so the same error dialog does not reappear when the activity registers again.
        EventBus.getDefault().removeStickyEvent(error);

    }

    /**
     * EventBus subscriber for success put suggestion request
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onSuggestionEvent(GetSuggestionEvent event) {

        // Success only closes the screen; the selection itself is not returned to the caller.
        EventBus.getDefault().removeStickyEvent(event);

        finish();
    }

    /**
     * EventBus subscriber for error while making put suggestion request
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {

        String message = null;
        List<ApiError> errors = event.getErrors();
        if (errors != null && !errors.isEmpty()) {
            // Only the last error's message survives the loop. With messages A then B, only B is
            // shown; if the last message is null, no dialog appears.
            for (ApiError error : errors) {
                message = error.getMessage();
            }
        }

        if (message != null) {
            AlertDialog errorDialog = new AlertDialog.Builder(SuggestionHashtagsActivity.this).create();
            errorDialog.setMessage(message);
            errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            errorDialog.show();
        }

        EventBus.getDefault().removeStickyEvent(event);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart delivers any sticky event posted while the activity was stopped,
        // which is why every handler here removes its event.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
