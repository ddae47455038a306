/*
 * Downloads all profile skills as a raw response body, reads it into a string and posts that
 * string in a sticky GetProfileSkillEvent. A failure while reading the body becomes a single
 * ApiError with a localized message, posted like a server error. Network failures post the
 * throwable, and every path clears the call field and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.R;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.GetProfileSkillEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LoadProfileSkillFromServer extends AbstractNetworkService<ResponseBody> {

    @Override
    protected Call<ResponseBody> createCall(Intent intent) {
        String accessToken = "";
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
        }
        return getApi().getAllProfileSkills(accessToken);
    }

    @Override
    protected void onError(Throwable t) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(t));

        call = null;
        stopSelf();
    }

    @Override
    protected void onApiErrors(List<ApiError> errors) {
        getEventBus().postSticky(new RequestErrorEvent(errors));

        call = null;
        stopSelf();
    }

    @Override
    protected void onSuccess(ResponseBody responseBody) {
        try {
            // string() reads the whole body into memory and can throw an IOException, which the
            // catch below handles.
            String responseString = responseBody.string();
            getEventBus().postSticky(new GetProfileSkillEvent(responseString));
        } catch (Exception ex) {
            ex.printStackTrace();

            // Wraps the read failure in a one-element error list so subscribers of
            // RequestErrorEvent handle it like an API error.
            ArrayList<ApiError> errors = new ArrayList<>();
            ApiError error = new ApiError();
            error.setMessage(getString(R.string.error_something_wrong));
            errors.add(error);

            getEventBus().postSticky(new RequestErrorEvent(errors));

            call = null;
            stopSelf();
        }
        call = null;
        stopSelf();
    }
}
