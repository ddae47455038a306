/*
 * Shows the job offers of one company, whose id and name come from the hosting activity's intent.
 * Each onStart registers on the EventBus and starts SortJobsByCompanyService. The answer arrives
 * as a sticky GetJobsByCompanyEvent, NetworkErrorMessageEvent or RequestErrorEvent, which is
 * handled on the main thread and then removed from the bus. The options menu picks a sort column
 * and requests again. Taps on a row open job details or another job list.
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
import com.quaratix.android.network.events.GetJobsByCompanyEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.services.SortJobsByCompanyService;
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

public class JobsByCompanyFragment extends BaseFragment {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private JobAdapter adapter;

    /**
     * Static, so the sort choice persists across instances of this class. It is a separate field
     * from the one on the hashtag screen, so the two screens sort independently.
     */
    private static String sortColumn = "date";

    /**
     * Shows progress before starting the service; one of the three event handlers dismisses it.
     */
    private void requestJobs(){
        showProgress(getString(R.string.progress_dialog_loading_text));

        Intent intent = getActivity().getIntent();
        String userToken = MCrypt.getAccessToken(getContext());
        // A missing "PARAM_ID" extra becomes the string "-1".
        String companyId = String.valueOf(intent.getIntExtra("PARAM_ID", -1));

        Intent getJobsForCompanyIntent = new Intent(getActivity(), SortJobsByCompanyService.class);
        getJobsForCompanyIntent.putExtra("ACCESS_TOKEN", userToken);
        getJobsForCompanyIntent.putExtra("SORT_COLUMN", sortColumn);
        // The company id travels under the "HASHTAG_ID" key, and no place id is sent.
        getJobsForCompanyIntent.putExtra("HASHTAG_ID", companyId);
        getActivity().startService(getJobsForCompanyIntent);

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String companyName = getActivity().getIntent().getStringExtra("PARAM_NAME");
        // The company name is used as the title with no prefix, so a missing extra gives a null
        // title.
        getActivity().setTitle(companyName);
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
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<JobOffer> list = new ArrayList<>();
        // Starts empty; onJobsEvent replaces its contents.
        adapter = new JobAdapter(list, getContext(), clickListener);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort item sets the column and requests again. Returning true marks the item as
        // handled, and unknown items go to the superclass.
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
        FlurryAgent.logEvent("screen feed by company");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before requesting lets a sticky result left from an earlier request be
        // delivered at once.
        EventBus.getDefault().register(this);

        requestJobs();
    }

    @Override
    public void onStop() {
        // Events posted while the fragment is stopped stay sticky and are delivered at the next
        // onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private IListJobClickable clickListener = new IListJobClickable() {
        @Override
        public void onJobClick(int jobId, String jobHashtag) {
            // Passes null where the hashtag screen passes its current hashtag id.
            Intent intent = JobDetailsActivity.createJobDetailsIntent(getContext(), jobId, jobHashtag, null);
            startActivity(intent);
        }

        @Override
        public void onJobNameClick(String hashTagId, String hashTagName) {
            // Always opens the tapped hashtag's list, with no place filter. substring(1) drops the
            // first character of the name, and a non-numeric id throws NumberFormatException.
            Intent intent = JobOffersActivity.createJobOffersIntent(
                    getContext(), Integer.parseInt(hashTagId), hashTagName.substring(1), null);
            startActivity(intent);

        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onJobsEvent(GetJobsByCompanyEvent event) {
        List<JobOffer> data = event.getJobOffers();

        adapter.setJobOffers(data);
        dismissProgress();
        // Removing the sticky event keeps it from being delivered again at the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onNetworkErrorEvent(NetworkErrorMessageEvent event) {
        // Dismisses progress, then shows a titled no-connection dialog whose OK button only closes
        // it.
        dismissProgress();
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();

        dialog.setTitle(getString(R.string.error_no_internet_connection_title));
        dialog.setMessage(getString(R.string.error_no_internet_connection));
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
     * Every request error gets the same generic message. The button carries the retry label but
     * only closes the dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onRequestErrorEvent(RequestErrorEvent event) {
        dismissProgress();
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setMessage(getString(R.string.error_something_wrong));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_sign_in_retry_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();

        EventBus.getDefault().removeStickyEvent(event);
    }

}
