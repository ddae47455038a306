/*
 * Marks a user's unread items as read by sending the user id and a Token body, then posts an empty
 * sticky MarkAsReadEvent on success. Network failures post the throwable and API failures post the
 * error list; each callback clears the call field and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.Token;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.MarkAsReadEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MarkAsReadService extends AbstractNetworkService<ResponseBody> {

    @Override
    protected Call<ResponseBody> createCall(Intent intent) {
        Token token = new Token();
        String userId = "";

        if (intent != null) {
            token.setAccessToken(intent.getStringExtra("ACCESS_TOKEN"));
            userId = intent.getStringExtra("USER_ID");
        }

        // With a null intent the user id stays empty and the token is never set.
        return getApi().markUnreadAsRead(userId, token);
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
    protected void onSuccess(ResponseBody body) {
        getEventBus().postSticky(new MarkAsReadEvent());

        call = null;
        stopSelf();
    }
}
