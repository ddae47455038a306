/*
 * Fetches a user's profile by user id and access token and publishes the returned
 * UserProfileDataRequest in a sticky GetProfileEvent. Network failures publish the throwable and
 * API failures publish the error list; in all three cases the call field is cleared and the
 * service stops itself.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.GetProfileEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class GetProfileService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {
        // Empty only when no intent arrives; an intent lacking either extra passes null to
        // getProfile.
        String accessToken = "";
        String userId = "";
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            userId = intent.getStringExtra("USER_ID");
        }
        // The user id argument goes before the token.
        return getApi().getProfile(userId, accessToken);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest profileModel) {
        getEventBus().postSticky(new GetProfileEvent(profileModel));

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
