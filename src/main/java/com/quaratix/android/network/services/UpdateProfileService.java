/*
 * Sends edited profile data for a user and broadcasts the profile the server returns. The Profile
 * parcel, user id and access token come from the start intent, and the token is copied onto the
 * parcel before the call is built. Success posts a sticky profile event, while failures post the
 * throwable or the API error list. Each path then clears the call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.Profile;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.GetProfileEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

/**
 * Service to update user profile data
 */
public class UpdateProfileService extends AbstractNetworkService<Profile> {

    @Override
    protected Call<Profile> createCall(Intent intent) {

        String id = "";
        Profile profileData = new Profile();

        if (intent != null) {
            String accessToken = intent.getStringExtra("ACCESS_TOKEN");
            id = intent.getStringExtra("USER_ID");
            profileData = intent.getParcelableExtra("UPDATE_P");
            // The token travels inside the profile body rather than as a separate argument to
            // updateProfile.
            profileData.setAccessToken(accessToken);
        }

        return getApi().updateProfile(id, profileData);
    }

    @Override
    protected void onSuccess(Profile data) {
        getEventBus().postSticky(new GetProfileEvent(data));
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
