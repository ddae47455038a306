/*
 * Logs the user out by sending the access token in a Token body, then posts a sticky LogoutEvent
 * carrying whether the logout came from a delete flow. Failures post an error event without the
 * throwable, or the API error list; every outcome clears the call field and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.Token;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.LogoutEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LogoutService extends AbstractNetworkService<ResponseBody> {

    /**
     * Set in createCall and read in onSuccess, so it carries the intent's flag to the success
     * event; false when no intent or extra is given.
     */
    private boolean isFromDelete = false;

    @Override
    protected Call<ResponseBody> createCall(Intent intent) {
        Token token = new Token();

        if (intent != null) {
            isFromDelete = intent.getBooleanExtra("IS_FROM_DELETE_PARAM", false);
            token.setAccessToken(intent.getStringExtra("ACCESS_TOKEN_PARAM"));
        }

        return getApi().logoutUser(token);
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
    protected void onSuccess(ResponseBody body) {
        getEventBus().postSticky(new LogoutEvent(isFromDelete));

        call = null;
        stopSelf();
    }
}
