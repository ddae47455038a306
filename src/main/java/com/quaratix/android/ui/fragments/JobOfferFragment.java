/*
 * Shows job offers for one hashtag, optionally narrowed to a place, using extras from the hosting
 * activity's intent. Each onStart registers on the EventBus and then starts
 * SortJobsByHashtagService. The answer comes back as a sticky GetJobOffersByHashtagEvent,
 * NetworkErrorMessageEvent or RequestErrorEvent, each handled on the main thread and then removed
 * from the bus. The sort menu changes the shared sort column and requests the list again. The
 * adapter already exists when results arrive, because onCreateView runs before onStart.
 */
package com.quaratix.android.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.quaratix.android.R;
import com.quaratix.android.model.JobOffer;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.GetJobOffersByHashtagEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.services.SortJobsByHashtagService;
import com.quaratix.android.ui.activities.JobDetailsActivity;
import com.quaratix.android.ui.activities.JobOffersActivity;
import com.quaratix.android.ui.adapters.JobAdapter;
import com.quaratix.android.ui.interfaces.IListJobClickable;
import com.quaratix.android.utils.MCrypt;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class JobOfferFragment extends BaseFragment  {

    /**
     * Set by requestJobs from the int extra "PARAM_ID" turned into a string, so a missing extra
     * gives "-1". The click listener compares against it and passes it on to job details.
     */
    private String hashtagId = null;
    private String placeId;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private JobAdapter adapter;

    /**
     * Static, so the chosen sort survives a new instance of this fragment and is shared by all
     * instances of this class in the process. It starts as "date".
     */
    private static String sortColumn = "date";

    /**
     * Shows the progress dialog, which one of the event handlers later dismisses, then hands the
     * token, sort column, hashtag id and place id to the service. The intent is read on every
     * call, so hashtagId and placeId are refreshed before each request.
     */
    private void requestJobs(){
        showProgress(getString(R.string.progress_dialog_loading_text));

        Intent intent = getActivity().getIntent();
        String userToken = MCrypt.getAccessToken(getContext());

        hashtagId = String.valueOf(intent.getIntExtra("PARAM_ID", -1));
        placeId = intent.getStringExtra("PARAM_PLACE_ID");

        Intent requestIntent = new Intent(getActivity(), SortJobsByHashtagService.class);
        requestIntent.putExtra("ACCESS_TOKEN", userToken);
        requestIntent.putExtra("SORT_COLUMN", sortColumn);
        requestIntent.putExtra("HASHTAG_ID", hashtagId);
        requestIntent.putExtra("PLACE_ID", placeId);
        getActivity().startService(requestIntent);

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String hashtagName = getActivity().getIntent().getStringExtra("PARAM_NAME");
        // The hashtag name is shown with a leading "#"; a missing extra yields the title "#null".
        getActivity().setTitle("#" + hashtagName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_all_jobs_fragment, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_offer, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.jobb_recyclerview);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        ArrayList<JobOffer> list = new ArrayList<>();
        // The adapter starts empty and is filled by onJobsEvent. clickListener is a field
        // initializer, so it is already set when this line runs.
        adapter = new JobAdapter(list, getContext(), clickListener);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort item stores its column and requests a fresh list. Handled items return true,
        // and anything else goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_filter:
                break;
            case R.id.action_sort_date:
                sortColumn = "date";
                requestJobs();
                break;
            case R.id.action_sort_location:
                sortColumn = "location";
                requestJobs();
                break;
            case R.id.action_sort_popularity:
                sortColumn = "popular";
                requestJobs();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        FlurryAgent.logEvent("screen feed by hash");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before requesting means any sticky result left from an earlier request is
        // delivered right here, before the new request starts.
        EventBus.getDefault().register(this);

        requestJobs();
    }

    @Override
    public void onStop() {
        // Matches the registration in onStart. Sticky events posted while the fragment is stopped
        // stay on the bus until the next registration.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private IListJobClickable clickListener = new IListJobClickable() {
        @Override
        public void onJobClick(int jobId, String jobHashtag) {
            Intent intent = JobDetailsActivity.createJobDetailsIntent(
                    getContext(), jobId, jobHashtag, hashtagId);
            startActivity(intent);
        }

        @Override
        public void onJobNameClick(String hashTagId, String hashTagName) {
            // Tapping the hashtag of the list already shown does nothing; a different hashtag
            // opens a new job list for that id, keeping the current place.
            if (!hashtagId.equals(hashTagId)) {
                Intent intent = JobOffersActivity.createJobOffersIntent(
                        getContext(), Integer.parseInt(hashTagId), hashTagName.substring(1), placeId);
                startActivity(intent);
            }
        }
    };

    /**
     * Because the event is sticky, a result posted while the fragment was stopped is still handled
     * on the next onStart. Removing it afterwards keeps it from overwriting a newer list later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onJobsEvent(GetJobOffersByHashtagEvent event) {
        List<JobOffer> data = event.getJobOffers();

        adapter.setJobOffers(data);

        EventBus.getDefault().removeStickyEvent(event);
        dismissProgress();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        dismissProgress();
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();

        dialog.setTitle(getString(R.string.error_no_internet_connection_title));
        dialog.setMessage(getString(R.string.error_no_internet_connection));
        // The only button just closes the dialog; no new request is started.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Shows the same generic message whatever the error list holds. The button carries the retry
     * label but only closes the dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        dismissProgress();
        List<ApiError> errorsList = event.getErrors();
        if (errorsList != null && !errorsList.isEmpty()) {
            for (ApiError error : errorsList) {
                // the error code is read but not acted on
                if (error.getCode() != null)
                    error.getCode().intValue();
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setMessage(getString(R.string.error_something_wrong));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_sign_in_retry_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();

        EventBus.getDefault().removeStickyEvent(event);
    }
}
