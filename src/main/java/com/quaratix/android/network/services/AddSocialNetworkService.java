/*
 * Posts a social network entry, taking the access token, type and data strings from the start
 * Intent, and publishes the outcome as sticky EventBus events. On success the whole response goes
 * into SocialNetworkAddedEvent; an error status yields RequestErrorEvent, and a transport failure
 * yields NetworkErrorMessageEvent carrying the actual throwable. Each outcome clears call before
 * stopSelf, so the base class accepts the next start.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.profile.SocialNetworkRequest;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SocialNetworkAddedEvent;

import java.util.List;

import retrofit2.Call;

public class AddSocialNetworkService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {
        SocialNetworkRequest request = new SocialNetworkRequest();
        // Missing extras come back null from getStringExtra, so the request fields stay null
        // rather than empty.
        if (intent != null) {
            final String accessToken = intent.getStringExtra("ACCESS_TOKEN");
            final String type = intent.getStringExtra("CONTENT_TYPE_PARAM");
            final String data = intent.getStringExtra("SOCIAL_DATA_PARAM");

            request.setAccessToken(accessToken);
            request.setType(type);
            request.setData(data);
        }
        return getApi().postSocialNetwork(request);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest response) {
        getEventBus().postSticky(new SocialNetworkAddedEvent(response));
        call = null;
        stopSelf();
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
}
