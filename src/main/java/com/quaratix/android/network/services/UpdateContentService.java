/*
 * Changes the title of a piece of profile content by packing the content id, new title, type and
 * access token from the start intent into a ContentRequest. The profile data from a successful
 * reply goes out as a sticky update event. A transport failure posts a network-error event with no
 * cause, and API errors are forwarded as a list. Each path then clears the call and stops the
 * service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.profile.ContentRequest;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.UpdateDocumentEvent;

import java.util.List;

import retrofit2.Call;

/**
 * Service to update specific document title
 */
public class UpdateContentService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {
        // -1 is the id that is sent when there is no intent or the id extra is absent.
        int id = -1;
        ContentRequest requestData = new ContentRequest();
        String title = "";
        String accessToken = "";
        String type = "";

        if (intent != null) {
            id = intent.getIntExtra("CONTENT_ID_PARAM", -1);
            title = intent.getStringExtra("CONTENT_TITLE_PARAM");
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            type = intent.getStringExtra("CONTENT_TYPE_PARAM");
        }
        // The request is filled even without an intent, so in that case it carries id -1 and empty
        // strings.
        requestData.setId(id);
        requestData.setTitle(title);
        requestData.setAccessToken(accessToken);
        requestData.setType(type);

        return getApi().updateContent(requestData);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest data) {
        getEventBus().postSticky(new UpdateDocumentEvent(data.getUserProfileData()));
        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable t) {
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
