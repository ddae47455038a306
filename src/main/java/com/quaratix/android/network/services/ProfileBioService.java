/*
 * Sends a new profile bio together with the access token and posts the server's updated
 * UserProfileDataRequest in a sticky BioUpdatedEvent. Network failures post the throwable and API
 * errors post their list; each outcome clears the call field and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.profile.ProfileBioRequest;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.BioUpdatedEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class ProfileBioService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {
        // The request body is built from the intent extras; with a null intent it is sent with
        // neither field set.
        ProfileBioRequest profileBioRequest = new ProfileBioRequest();

        if (intent != null) {
            profileBioRequest.setAccessToken(intent.getStringExtra("ACCESS_TOKEN"));
            // The bio text is read from CONTENT_PROFILE_BIO; a missing extra sets the bio to null.
            profileBioRequest.setBio(intent.getStringExtra("CONTENT_PROFILE_BIO"));
        }

        return getApi().postUserBio(profileBioRequest);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest userProfileDataRequest) {
        getEventBus().postSticky(new BioUpdatedEvent(userProfileDataRequest));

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
