/*
 * Sets a recommendation's visibility on the server and passes the updated profile data back
 * through the event bus. createCall fills an UpdateRecommendationRequest from the start intent.
 * Success posts the whole response in a sticky event, a transport failure posts its throwable, and
 * API errors are forwarded as a list. Each path then clears the call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.profile.UpdateRecommendationRequest;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RecommendationUpdatedEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class UpdateRecommendationService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {
        UpdateRecommendationRequest request = new UpdateRecommendationRequest();

        if (intent != null) {
            request.setAccessToken(intent.getStringExtra("ACCESS_TOKEN"));
            // Missing extras fall back to id -1 and visible true. With no intent at all, the
            // request keeps whatever values its constructor gives it.
            request.setId(intent.getIntExtra("CONTENT_ID_PARAM", -1));
            request.setVisible(intent.getBooleanExtra("RECOMMENDATION_VISIBLE_PARAM", true));
        }

        return getApi().updateRecommendation(request);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest data) {
        getEventBus().postSticky(new RecommendationUpdatedEvent(data));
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
