/*
 * Removes a linked social network from the user's profile via deleteSocialNetwork, passing the
 * access token and a content type taken from the Intent. The outcome goes to the event bus as a
 * sticky event. SocialNetworkRemovedEvent carries the returned profile data, while failures post
 * NetworkErrorMessageEvent or RequestErrorEvent. Every callback then clears call and stops the
 * service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SocialNetworkRemovedEvent;

import java.util.List;

import retrofit2.Call;

public class RemoveSocialNetworkService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {
        String accessToken = "";
        String contentType = "";
        if (intent != null) {
            contentType = intent.getStringExtra("CONTENT_TYPE_PARAM");
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
        }
        // Arguments go in token-then-type order, the reverse of the order the extras are read.
        return getApi().deleteSocialNetwork(accessToken, contentType);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest object) {
        getEventBus().postSticky(new SocialNetworkRemovedEvent(object));
        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable t) {
        // The throwable is not passed on; the event is built with null, so subscribers get no
        // cause for transport failures.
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
