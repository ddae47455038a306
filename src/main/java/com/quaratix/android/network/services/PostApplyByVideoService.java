package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.ApplyByVideoModel;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.ApplyByVideoEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Sends a video application for one job offer. Success posts an ApplyByVideoEvent with no payload.
 */
public class PostApplyByVideoService extends AbstractNetworkService<ResponseBody> {

    @Override
    protected Call<ResponseBody> createCall(Intent intent) {
        // This defaults to null, not an empty string, so a null intent sends a null user id.
        String userId = null;
        ApplyByVideoModel apply = new ApplyByVideoModel();

        if (intent != null) {
            // The user id is read from the JOB_OFFER_PARAM extra, so callers must store it under
            // that key.
            userId = intent.getStringExtra("JOB_OFFER_PARAM");
            // Reads the _PARAM extra keys, not the plain ACCESS_TOKEN key.
            apply.setAccessToken(intent.getStringExtra("ACCESS_TOKEN_PARAM"));
            // The value 1 is set only when an intent is present.
            apply.setValue(1);
        }

        return getApi().postApplyByVideo(userId, apply);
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
        getEventBus().postSticky(new ApplyByVideoEvent());

        call = null;
        stopSelf();
    }
}
