/*
 * Asks the server for a share link to the user's profile and posts the ShareLink in a sticky
 * ProfileShareLinkEvent, or posts the throwable or the API errors on failure, then stops the
 * service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.profile.ContentRequest;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.profile.ShareLink;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.ProfileShareLinkEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class GetProfileShareLinkService extends AbstractNetworkService<ShareLink> {

    @Override
    protected Call<ShareLink> createCall(Intent intent) {
        // The ContentRequest only carries the token here; its getter is read back below and the
        // request object itself is not sent.
        ContentRequest request = new ContentRequest();

        if (intent != null) {
            request.setAccessToken(intent.getStringExtra("ACCESS_TOKEN"));
        }
        // With a null intent the token was never set, so whatever ContentRequest holds by default
        // is passed.
        return getApi().getShareProfileLink(request.getAccessToken());
    }

    @Override
    protected void onSuccess(ShareLink shareLink) {
        getEventBus().postSticky(new ProfileShareLinkEvent(shareLink));

        call = null;
        stopSelf();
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
}
