/*
 * Sends a reminder about a recommendation identified by id and publishes the server's
 * RecommendationReminderResponse as a sticky ReminderSendEvent. createCall fills an
 * UpdateRecommendationRequest with the access token and CONTENT_ID_PARAM. Failures post
 * NetworkErrorMessageEvent with the throwable or RequestErrorEvent, and every callback clears call
 * and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.profile.UpdateRecommendationRequest;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.RecommendationReminderResponse;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.ReminderSendEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class SendReminderRecommendationService extends AbstractNetworkService<RecommendationReminderResponse> {

    @Override
    protected Call<RecommendationReminderResponse> createCall(Intent intent) {
        UpdateRecommendationRequest request = new UpdateRecommendationRequest();
        if (intent != null) {
            request.setAccessToken(intent.getStringExtra("ACCESS_TOKEN"));
            // The id is read as an int; when the extra is absent it is -1, and the request is sent
            // anyway.
            request.setId(intent.getIntExtra("CONTENT_ID_PARAM", -1));
        }
        return getApi().sendReminderAboutRecommendation(request);
    }

    /**
     * The reply object is handed to subscribers unchanged inside the event.
     */
    @Override
    protected void onSuccess(RecommendationReminderResponse object) {
        getEventBus().postSticky(new ReminderSendEvent(object));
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
