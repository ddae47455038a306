/*
 * Calls sendContentUploadEmail with a ContentRequest holding the access token and the
 * CONTENT_TYPE_PARAM extra. The response body is discarded. Success posts an empty
 * SendEmailResumeEvent, failures post NetworkErrorMessageEvent with the throwable or
 * RequestErrorEvent, and each callback clears call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.profile.ContentRequest;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SendEmailResumeEvent;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SendEmailResumeService extends AbstractNetworkService<ResponseBody> {

    @Override
    protected Call<ResponseBody> createCall(Intent intent) {
        ContentRequest request = new ContentRequest();
        if (intent != null) {
            request.setAccessToken(intent.getStringExtra("ACCESS_TOKEN"));
            // The same CONTENT_TYPE_PARAM key feeds RemoveSocialNetworkService, where it is sent
            // as a plain argument instead of a request field.
            request.setType(intent.getStringExtra("CONTENT_TYPE_PARAM"));
        }
        return getApi().sendContentUploadEmail(request);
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

    /**
     * Nothing from the ResponseBody reaches subscribers; the event only signals that the call
     * succeeded.
     */
    @Override
    protected void onSuccess(ResponseBody object) {
        getEventBus().postSticky(new SendEmailResumeEvent());
        call = null;
        stopSelf();
    }
}
