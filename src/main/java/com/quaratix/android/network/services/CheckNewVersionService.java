/*
 * Sends a CheckVersion body built from the CURRENT_VERSION int and DEVICE_TYPE string extras, and
 * posts the CheckVersionResponse wrapped in a sticky NewVersionEvent. Error responses become
 * RequestErrorEvent and transport failures a NetworkErrorMessageEvent without the throwable. Every
 * branch clears call and stops the service, so the check can be started again.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.CheckVersion;
import com.quaratix.android.model.request.CheckVersionResponse;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.NewVersionEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class CheckNewVersionService extends AbstractNetworkService<CheckVersionResponse> {

    @Override
    protected Call<CheckVersionResponse> createCall(Intent intent) {
        CheckVersion checkVersion = new CheckVersion();
        if (intent != null) {
            // A missing CURRENT_VERSION extra defaults to 0, so the request then reports version 0
            // rather than failing.
            checkVersion.setCurrentVersion(intent.getIntExtra("CURRENT_VERSION", 0));
            checkVersion.setType(intent.getStringExtra("DEVICE_TYPE"));
        }
        return getApi().checkCurrentVersion(checkVersion);
    }

    @Override
    protected void onSuccess(CheckVersionResponse response) {
        getEventBus().postSticky(new NewVersionEvent(response));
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
