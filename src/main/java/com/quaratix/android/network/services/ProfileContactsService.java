/*
 * Updates the user's contact details by posting the three contact fields with the access token,
 * then publishes the returned profile in a sticky ContactsUpdatedEvent. Network failures publish
 * the throwable and API failures the error list; in every case the call field is cleared and the
 * service stops.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.profile.ProfileContactsRequest;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.ContactsUpdatedEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class ProfileContactsService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {
        // Every field is set from an extra only when the intent is present; a null intent sends
        // the request with none of them set.
        ProfileContactsRequest profileContactsRequest = new ProfileContactsRequest();

        if (intent != null) {
            profileContactsRequest.setAccessToken(intent.getStringExtra("ACCESS_TOKEN"));
            // Each contact extra that is absent is set to null rather than skipped, so all three
            // contact setters always run for a present intent.
            profileContactsRequest.setPhone(intent.getStringExtra("CONTACTS_PHONE_PARAM"));
            profileContactsRequest.setEmail(intent.getStringExtra("CONTACTS_EMAIL_PARAM"));
            profileContactsRequest.setSkype(intent.getStringExtra("CONTACTS_SKYPE_PARAM"));
        }

        return getApi().postUserContacts(profileContactsRequest);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest userProfileDataRequest) {
        getEventBus().postSticky(new ContactsUpdatedEvent(userProfileDataRequest));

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
