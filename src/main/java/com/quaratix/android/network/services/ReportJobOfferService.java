/*
 * Reports a job offer. createCall wraps the access token and offer id in a Token and calls
 * reportJobOffer, whose raw ResponseBody is never inspected. Success posts an empty
 * ReportJobOfferEvent, a transport failure posts NetworkErrorMessageEvent with null, and API
 * errors post RequestErrorEvent. Each path then clears call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.Token;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.ReportJobOfferEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ReportJobOfferService extends AbstractNetworkService<ResponseBody> {

    @Override
    protected Call<ResponseBody> createCall(Intent intent) {
        Token request = new Token();
        if (intent != null) {
            // The token is read from ACCESS_TOKEN_PARAM, not the ACCESS_TOKEN key the other
            // services use, so callers must set this key.
            request.setAccessToken(intent.getStringExtra("ACCESS_TOKEN_PARAM"));
            // A missing offer id becomes -1 and is still sent.
            request.setId(intent.getIntExtra("JOB_OFFER_PARAM", -1));
        }
        return getApi().reportJobOffer(request);
    }

    @Override
    protected void onError(Throwable t) {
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

    @Override
    protected void onSuccess(ResponseBody object) {
        getEventBus().postSticky(new ReportJobOfferEvent());
        call = null;
        stopSelf();
    }
}
