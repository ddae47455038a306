/*
 * Calls deleteAccountProfile with the USER_ID and ACCESS_TOKEN extras and posts a sticky
 * DeleteAccountEvent on success. The returned ResponseBody is not read, so only the success status
 * matters. Error responses post RequestErrorEvent and transport failures a
 * NetworkErrorMessageEvent without the throwable; each path resets call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.DeleteAccountEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DeleteAccountService extends AbstractNetworkService<ResponseBody> {

    @Override
    protected Call<ResponseBody> createCall(Intent intent) {
        String accessToken = "";
        String userId = "";

        // Absent extras become null, not the empty-string defaults, because getStringExtra
        // overwrites them whenever an Intent exists.
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            userId = intent.getStringExtra("USER_ID");
        }
        return getApi().deleteAccountProfile(userId, accessToken);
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

    @Override
    protected void onSuccess(ResponseBody body) {
        getEventBus().postSticky(new DeleteAccountEvent());
        call = null;
        stopSelf();
    }
}
