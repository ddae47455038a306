package com.quaratix.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.quaratix.android.R;
import com.quaratix.android.model.JobOffer;
import com.quaratix.android.model.controllers.CredentialsDataController;
import com.quaratix.android.network.events.GetAllJobOffersEvent;
import com.quaratix.android.network.events.LogoutEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.services.GetAllJobService;
import com.quaratix.android.network.services.LogoutService;
import com.quaratix.android.network.services.SortJobsService;
import com.quaratix.android.ui.adapters.JobAdapter;
import com.quaratix.android.ui.interfaces.IListJobClickable;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * The signed-in user's landing screen: all job offers, at the user's residence when one is
 * stored, sortable from the menu; sign-out.
 */
public class HomeScreenActivity extends AppCompatActivity {

    private JobAdapter adapter;

    private IListJobClickable clickListener = new IListJobClickable() {
        @Override
        public void onJobClick(int jobId, String name) {
            startActivity(JobDetailsActivity.createJobDetailsIntent(HomeScreenActivity.this, jobId, name, null));
        }

        @Override
        public void onJobNameClick(String hashtagId, String hashtagName) {
            startActivity(JobOffersActivity.createJobOffersIntent(HomeScreenActivity.this,
                    Integer.parseInt(hashtagId), hashtagName.substring(1), getPlaceId()));
        }
    };

    /**
     * The residence stored at sign-in or picked later; null lists offers everywhere.
     */
    private String getPlaceId() {
        return getSharedPreferences("FLAG_ASK_FOR_RESIDENCE", Context.MODE_PRIVATE).getString("SP_PLACE_ID_PARAM", null);
    }

    private void requestJobs() {
        Intent intent = new Intent(this, GetAllJobService.class);
        intent.putExtra("ACCESS_TOKEN", MCrypt.getAccessToken(this));
        intent.putExtra("SORT_COLUMN", "date");
        intent.putExtra("PLACE_ID", getPlaceId());
        startService(intent);
    }

    private void sortJobs(String sortColumn) {
        Intent intent = new Intent(this, SortJobsService.class);
        intent.putExtra("ACCESS_TOKEN", MCrypt.getAccessToken(this));
        intent.putExtra("SORT_COLUMN", sortColumn);
        startService(intent);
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
        setContentView(R.layout.activity_home_screen);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.jobb_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JobAdapter(new ArrayList<JobOffer>(), this, clickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_all_jobs_fragment, menu);
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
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
                Intent intent = new Intent(this, LogoutService.class);
                intent.putExtra("ACCESS_TOKEN_PARAM", MCrypt.getAccessToken(this));
                startService(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onJobsEvent(GetAllJobOffersEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        adapter.setJobOffers(event.getJobOffers());
    }

    /**
     * The stored credentials are dropped and the welcome screen opens alone; after an account
     * deletion it says so.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onLogoutEvent(LogoutEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        CredentialsDataController.getInstance().cleanUserData(this);

        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("SHOW_DELETE_MESSAGE", event.getLoggedOut());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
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
        EventBus.getDefault().register(this);
        requestJobs();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
