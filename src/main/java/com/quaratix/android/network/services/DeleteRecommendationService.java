/*
 * Calls deleteRecommendation by packing the ACCESS_TOKEN and CONTENT_ID_PARAM extras into an
 * UpdateRecommendationRequest, then passing its id and token as separate arguments, so the request
 * object serves only as a holder. On success the full response is posted in a sticky
 * RecommendationUpdatedEvent. Error responses post RequestErrorEvent, and transport failures post
 * NetworkErrorMessageEvent with the throwable.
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

public class DeleteRecommendationService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {
        UpdateRecommendationRequest request = new UpdateRecommendationRequest();
        if (intent != null) {
            request.setAccessToken(intent.getStringExtra("ACCESS_TOKEN"));
            request.setId(intent.getIntExtra("CONTENT_ID_PARAM", -1));
        }
        // With a null Intent, id and token are whatever UpdateRecommendationRequest holds by
        // default, since neither setter runs.
        return getApi().deleteRecommendation(request.getId(), request.getAccessToken());
    }

    @Override
    protected void onSuccess(UserProfileDataRequest response) {
        getEventBus().postSticky(new RecommendationUpdatedEvent(response));
        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable throwable) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(throwable));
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
