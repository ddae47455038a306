/*
 * Calls deleteProfileMedia with only the ACCESS_TOKEN extra and posts the whole
 * UserProfileDataRequest response in a sticky ProfileMediaRemovedEvent. Error responses post
 * RequestErrorEvent and transport failures a NetworkErrorMessageEvent without the throwable. Each
 * callback resets call and stops the service so a new start is accepted.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.ProfileMediaRemovedEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class DeleteProfileMediaService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {
        String accessToken = "";
        if (intent != null) {
            intent.getStringExtra("CONTENT_TYPE_PARAM");
            // Without an Intent the token stays an empty string; with one, a missing extra gives
            // null.
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
        }
        return getApi().deleteProfileMedia(accessToken);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest response) {
        getEventBus().postSticky(new ProfileMediaRemovedEvent(response));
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
