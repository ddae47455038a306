/*
 * Posts a profile recommendation built from Intent extras and reports the outcome on the event
 * bus. createCall copies the access token, name, message, email and visibility flag into a
 * ProfileRecommendationRequest and returns the Retrofit call from postRecommendation. Each of the
 * three result callbacks posts one sticky event: RecommendationUpdatedEvent with the returned
 * profile data, NetworkErrorMessageEvent with the throwable, or RequestErrorEvent with the API
 * errors. It then clears call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.profile.ProfileRecommendationRequest;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RecommendationUpdatedEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class ProfileRecommendationService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {
        // With a null Intent the request is still sent, with its fields left as the new object
        // holds them.
        ProfileRecommendationRequest request = new ProfileRecommendationRequest();
        if (intent != null) {
            request.setAccessToken(intent.getStringExtra("ACCESS_TOKEN"));
            request.setName(intent.getStringExtra("RECOMMENDATION_NAME_PARAM"));
            request.setMessage(intent.getStringExtra("RECOMMENDATION_MESSAGE_PARAM"));
            request.setEmail(intent.getStringExtra("RECOMMENDATION_EMAIL_PARAM"));
            // Visibility defaults to true, so a caller that omits this extra gets a visible
            // recommendation.
            request.setVisible(intent.getBooleanExtra("RECOMMENDATION_VISIBLE_PARAM", true));
        }
        return getApi().postRecommendation(request);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest object) {
        getEventBus().postSticky(new RecommendationUpdatedEvent(object));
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
