/*
 * Lists job offers, searches hashtags and companies, and shows hashtags to explore for the
 * signed-in user. Each request is a started service carrying the access token. Results come back
 * as sticky EventBus events on the main thread. Each handler removes its event, then hands the
 * data to one of four adapters or to the menu. The screen listens only between onStart and onStop,
 * so a result posted while it is stopped waits as a sticky event and arrives at the next start,
 * and every start asks again for the offers, in the current sort column, and for the unread count.
 */
package com.quaratix.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.quaratix.android.QuaratixApplication;
import com.quaratix.android.R;
import com.quaratix.android.model.JobOffer;
import com.quaratix.android.model.UnreadNotificationCount;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.network.events.CountUnreadNotificationsEvent;
import com.quaratix.android.network.events.ExploreHashtagsEvent;
import com.quaratix.android.network.events.GetAllJobOffersEvent;
import com.quaratix.android.network.events.LogoutEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SearchCompanyEvent;
import com.quaratix.android.network.events.SearchHashtagsEvent;
import com.quaratix.android.network.services.ExploreHashtagsService;
import com.quaratix.android.network.services.GetAllJobService;
import com.quaratix.android.network.services.LogoutService;
import com.quaratix.android.network.services.SearchCompanyService;
import com.quaratix.android.network.services.SearchHashtagService;
import com.quaratix.android.network.services.UnreadNotificationCountService;
import com.quaratix.android.ui.activities.profile.LocationActivity;
import com.quaratix.android.ui.adapters.JobAdapter;
import com.quaratix.android.ui.adapters.SearchCompanyAdapter;
import com.quaratix.android.ui.adapters.SearchHashtagAdapter;
import com.quaratix.android.ui.interfaces.IListJobClickable;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * The signed-in user's landing screen: all job offers, at the user's residence when one is
 * stored, sortable from the menu; sign-out; the notifications entry with the unread count.
 */
public class HomeScreenActivity extends AppCompatActivity {

    /**
     * Fed through setJobOffers by each GetAllJobOffersEvent.
     */
    private JobAdapter adapter;
    /**
     * Null until the first CountUnreadNotificationsEvent; until then the notifications item keeps
     * the title it was inflated with.
     */
    private UnreadNotificationCount unreadCount;
    /**
     * Search results: the hashtag and company lists are each filled by their own event, though
     * both requests go out with the same text.
     */
    private SearchHashtagAdapter searchHashtagAdapter;
    private SearchCompanyAdapter searchCompanyAdapter;
    /**
     * Uses the same adapter type and hashtag click listener as the search results, but is loaded
     * once per creation from ExploreHashtagsService, whatever the search text.
     */
    private SearchHashtagAdapter exploreAdapter;
    /** The column the list is sorted by, kept across coming back to this screen. */
    private String sortColumn = "date";

    /**
     * Shared by the job list, the hashtag search results and the explore list: an offer opens its
     * details, a hashtag opens the offers under it at the user's residence.
     */
    private IListJobClickable clickListener = new IListJobClickable() {
        @Override
        public void onJobClick(int jobId, String name) {
            // No hashtag id is passed, so the details intent carries null in PARAM_HASHTAG_ID.
            startActivity(JobDetailsActivity.createJobDetailsIntent(HomeScreenActivity.this, jobId, name, null));
        }

        @Override
        public void onJobNameClick(String hashtagId, String hashtagName) {
            // The hashtag id arrives as text and must parse as an int, or parseInt throws
            // NumberFormatException; the name loses its first character, so "#design" is passed as
            // "design". The residence, possibly null, goes along as the place id.
            startActivity(JobOffersActivity.createJobOffersIntent(HomeScreenActivity.this,
                    Integer.parseInt(hashtagId), hashtagName.substring(1), getPlaceId()));
        }
    };

    /**
     * A company found by the search opens that company's offers.
     */
    private IListJobClickable companyClickListener = new IListJobClickable() {
        @Override
        public void onJobClick(int companyId, String name) {
            // The extras are set by hand here, since JobsByCompanyActivity has no intent factory
            // of its own.
            Intent intent = new Intent(HomeScreenActivity.this, JobsByCompanyActivity.class);
            intent.putExtra("PARAM_ID", companyId);
            intent.putExtra("PARAM_NAME", name);
            startActivity(intent);
        }

        @Override
        public void onJobNameClick(String hashtagId, String hashtagName) {
        }
    };

    /**
     * The residence stored at sign-in or picked later; null lists offers everywhere.
     */
    private String getPlaceId() {
        // Same preferences file and key that SignInActivity.onSignInEvent writes at sign-in; read
        // afresh on every call rather than cached, so a later change to that entry reaches the
        // next request.
        return getSharedPreferences("FLAG_ASK_FOR_RESIDENCE", Context.MODE_PRIVATE).getString("SP_PLACE_ID_PARAM", null);
    }

    /**
     * Asks for all offers in the current sortColumn and at the residence; runs on each start and
     * each sort choice, and the answer comes back through onJobsEvent.
     */
    private void requestJobs() {
        Intent intent = new Intent(this, GetAllJobService.class);
        intent.putExtra("ACCESS_TOKEN", MCrypt.getAccessToken(this));
        intent.putExtra("SORT_COLUMN", sortColumn);
        intent.putExtra("PLACE_ID", getPlaceId());
        startService(intent);
    }

    /**
     * Hashtags that have offers and companies whose name holds the text, at the user's residence.
     */
    private void search(String text) {
        // Both services get the same token, text and residence; onSearchHashtagsEvent and
        // onSearchCompanyEvent then fill the two result lists. An empty text is sent as it stands.
        for (Class<?> service : new Class<?>[]{SearchHashtagService.class, SearchCompanyService.class}) {
            Intent intent = new Intent(this, service);
            intent.putExtra("ACCESS_TOKEN", MCrypt.getAccessToken(this));
            intent.putExtra("HASHTAG_NAME", text);
            intent.putExtra("PLACE_ID", getPlaceId());
            startService(intent);
        }
    }

    /**
     * The layout manager is set before the adapter, since a RecyclerView without one lays out no
     * items.
     */
    private void showList(int id, RecyclerView.Adapter listAdapter) {
        RecyclerView list = (RecyclerView) findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(listAdapter);
    }

    /**
     * The search field with its hashtag and company results, and the hashtags to explore.
     */
    private void setUpSearchAndExplore() {
        // All three adapters start with null data until their events arrive.
        searchHashtagAdapter = new SearchHashtagAdapter(this, null, clickListener);
        searchCompanyAdapter = new SearchCompanyAdapter(this, null, companyClickListener);
        exploreAdapter = new SearchHashtagAdapter(this, null, clickListener);
        showList(R.id.search_hashtags_recyclerview, searchHashtagAdapter);
        showList(R.id.search_companies_recyclerview, searchCompanyAdapter);
        showList(R.id.explore_recyclerview, exploreAdapter);
        ((TextView) findViewById(R.id.home_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, such as the keyboard's search or done key, starts a search
                // with the whole current text; returning true marks the action as handled.
                search(v.getText().toString());
                return true;
            }
        });

        // The explore list is requested here, once per creation, not in onStart like the offers.
        Intent intent = new Intent(this, ExploreHashtagsService.class);
        intent.putExtra("ACCESS_TOKEN", MCrypt.getAccessToken(this));
        startService(intent);
    }

    private void sortJobs(String column) {
        // Kept in the field so the request in the next onStart uses the same order.
        sortColumn = column;
        requestJobs();
    }

    private void requestUnreadCount() {
        Intent intent = new Intent(this, UnreadNotificationCountService.class);
        intent.putExtra("ACCESS_TOKEN", MCrypt.getAccessToken(this));
        // The user id comes from the credentials stored at sign-in.
        intent.putExtra("USER_ID", CredentialsDataController.getInstance().getCredentialsData(this).getUserId());
        startService(intent);
    }

    /**
     * A null title gives a dialog with the message only; OK just closes it.
     */
    private void showMessage(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The job alerts with the suggested offers; a launch from the suggestions link opens them.
     */
    private void openJobAlerts() {
        // Both the menu and the launch flag open it with no extras, so SettingsSuggestActivity
        // loads the saved settings rather than applying a change.
        startActivity(new Intent(this, SettingsSuggestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        // The offers list starts empty and is filled when the first GetAllJobOffersEvent arrives
        // after onStart.
        adapter = new JobAdapter(new ArrayList<JobOffer>(), this, clickListener);
        showList(R.id.jobb_recyclerview, adapter);
        setUpSearchAndExplore();

        // Screens the sign-in or the launch asked for open once, not again when this one is recreated.
        if (savedInstanceState == null) {
            // A user with no residence yet picks one; the lists and searches then send it as PLACE_ID.
            if (getIntent().getIntExtra("ASK_FOR_RESIDENCE_FLAG", 0) == 1) {
                startActivity(new Intent(this, LocationActivity.class));
            }
            // Opened from a notification, the home screen shows the notifications at once.
            if (getIntent().getBooleanExtra("WelcomeActivity.STARTED_FROM_NOTIFICATION", false)) {
                startActivity(new Intent(this, NotificationsActivity.class));
            }
            if (getIntent().getBooleanExtra("WelcomeActivity.STARTED_FROM_SUGGEST_NOTIFICATION", false)) {
                openJobAlerts();
            }
            // A guest who tapped Apply on an offer is brought back to it once signed in.
            QuaratixApplication application = (QuaratixApplication) getApplication();
            // Zero means no pending offer; it is reset to zero after opening, so the offer opens
            // just once.
            if (application.getPendingOfferId() != 0) {
                Intent offer = JobDetailsActivity.createJobDetailsIntent(this, application.getPendingOfferId(), null, null);
                // The details intent carries only the offer id and this flag, no name or hashtag
                // id.
                offer.putExtra("SHOW_APPLYING_TOAST", true);
                startActivity(offer);
                application.setPendingOfferId(0);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus are inflated into the same Menu, the sort items first, then the home items;
        // onOptionsItemSelected handles items from both.
        getMenuInflater().inflate(R.menu.menu_all_jobs_fragment, menu);
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each supportInvalidateOptionsMenu from onCountUnreadNotificationsEvent,
        // putting the count into the title's format string.
        if (unreadCount != null) {
            menu.findItem(R.id.action_notifications).setTitle(getString(R.string.menu_notifications_count, unreadCount.getCount()));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // A sort choice fetches the whole list again rather than reordering the offers already
            // loaded.
            case R.id.action_sort_date:
                sortJobs("date");
                return true;
            case R.id.action_sort_location:
                sortJobs("location");
                return true;
            case R.id.action_sort_popularity:
                sortJobs("popular");
                return true;
            case R.id.action_profile:
                startActivity(new Intent(this, ProfileEditActivity.class));
                return true;
            case R.id.action_sign_out:
                // Sign-out only sends the request; the screen closes when onLogoutEvent arrives.
                Intent intent = new Intent(this, LogoutService.class);
                intent.putExtra("ACCESS_TOKEN_PARAM", MCrypt.getAccessToken(this));
                startService(intent);
                return true;
            case R.id.action_notifications:
                startActivity(new Intent(this, NotificationsActivity.class));
                return true;
            case R.id.action_job_alerts:
                openJobAlerts();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onJobsEvent(GetAllJobOffersEvent event) {
        // Each handler removes its sticky event first, so the same result is not delivered again
        // when onStart registers the next time.
        EventBus.getDefault().removeStickyEvent(event);
        adapter.setJobOffers(event.getJobOffers());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onSearchHashtagsEvent(SearchHashtagsEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        searchHashtagAdapter.setHashtags(event.getHashtags());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onSearchCompanyEvent(SearchCompanyEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        searchCompanyAdapter.setHashtags(event.getHashtags());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onExploreHashtagsEvent(ExploreHashtagsEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        exploreAdapter.setHashtags(event.getHashtags());
    }

    /**
     * The stored credentials are dropped and the welcome screen opens alone; after an account
     * deletion it says so.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onLogoutEvent(LogoutEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Credentials are cleared before the welcome screen is started.
        CredentialsDataController.getInstance().cleanUserData(this);

        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("SHOW_DELETE_MESSAGE", event.isFromDelete());
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so Back cannot
        // return to the signed-out user's screens; finish closes this one at once.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onCountUnreadNotificationsEvent(CountUnreadNotificationsEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Stored rather than applied to the menu directly, because the title is set in
        // onPrepareOptionsMenu, which supportInvalidateOptionsMenu makes run again.
        unreadCount = event.getUnreadCount();
        supportInvalidateOptionsMenu();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Any failed request of this screen shows the same generic message, whichever request it
        // was.
        showMessage(null, getString(R.string.error_something_wrong));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showMessage(getString(R.string.error_no_internet_connection_title), getString(R.string.error_no_internet_connection));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sticky events posted while the screen was stopped are handed over during this call.
        EventBus.getDefault().register(this);
        // A sign-out delivered on registering closes this screen; it then asks for nothing.
        if (!isFinishing()) {
            requestJobs();
            requestUnreadCount();
        }
    }

    @Override
    protected void onStop() {
        // Unregistered before stopping, so events posted meanwhile wait as sticky events for the
        // next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
