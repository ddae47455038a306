/*
 * Calls deleteResume with the token from the ACCESS_TOKEN_PARAM extra and, without reading the
 * ResponseBody, posts an empty sticky DeleteResumeEvent on success. Error responses post
 * RequestErrorEvent and transport failures NetworkErrorMessageEvent with the throwable. Each path
 * clears call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.DeleteResumeEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DeleteResumeService extends AbstractNetworkService<ResponseBody> {

    @Override
    protected Call<ResponseBody> createCall(Intent intent) {
        // Reads ACCESS_TOKEN_PARAM, not the ACCESS_TOKEN key the other services use, so callers
        // must put the token under this key.
        String token = intent != null ? intent.getStringExtra("ACCESS_TOKEN_PARAM") : "";

        return getApi().deleteResume(token);
    }

    @Override
    protected void onError(Throwable throwable) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(throwable));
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
    protected void onSuccess(ResponseBody body) {
        getEventBus().postSticky(new DeleteResumeEvent());
        call = null;
        stopSelf();
    }
}
