/*
 * Calls applyToJob with the USER_ID and JOB_ID extras and a JobApplication read from the
 * APPLY_BODY parcelable extra. It posts sticky events: JobApplyEvent with the returned
 * JobApplication on success, RequestErrorEvent for error responses, and NetworkErrorMessageEvent
 * without a throwable on failure. Each callback clears call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.JobApplication;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.JobApplyEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class ApplyJobService extends AbstractNetworkService<JobApplication> {

    @Override
    protected Call<JobApplication> createCall(Intent intent) {
        String jobId = "", userId = "";
        JobApplication jobApplication = new JobApplication();

        // In this branch the fresh JobApplication is replaced by the parcelable extra, which is
        // null if absent. The empty-string ids remain only when the Intent itself is null.
        if (intent != null) {
            jobId = intent.getStringExtra("JOB_ID");
            userId = intent.getStringExtra("USER_ID");
            jobApplication = intent.getParcelableExtra("APPLY_BODY");
        }
        return getApi().applyToJob(userId, jobId, jobApplication);
    }

    @Override
    protected void onSuccess(JobApplication response) {
        getEventBus().postSticky(new JobApplyEvent(response));
        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable throwable) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(null));
        call = null;
        stopSelf();
    }

    @Override
    protected void onApiErrors(List<ApiError> errors) {
        getEventBus().postSticky(new RequestErrorEvent(errors));
        call = null;
        stopSelf();
    }
}
