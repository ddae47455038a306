/*
 * Calls deleteContent with the content id and access token from the start Intent, then posts a
 * sticky DeleteDocumentEvent holding the profile data unwrapped from the response. Error responses
 * post RequestErrorEvent and transport failures a NetworkErrorMessageEvent with no throwable.
 * Every callback clears call before stopSelf.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.DeleteDocumentEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class DeleteContentService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {
        int id = -1;
        String accessToken = "";
        if (intent != null) {
            // A missing CONTENT_ID_PARAM yields -1, the same value used when the Intent is null,
            // so the request is then sent with id -1.
            id = intent.getIntExtra("CONTENT_ID_PARAM", -1);
            accessToken = intent.getStringExtra("ACCESS_TOKEN");

        }
        return getApi().deleteContent(id, accessToken);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest response) {
        getEventBus().postSticky(new DeleteDocumentEvent(response.getUserProfileData()));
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
