/*
 * Sends an add-skill request built from the start Intent's access token and skill id, then reports
 * the result on the EventBus. Events are posted sticky, so a subscriber that registers later still
 * gets the latest one. On success the profile data unwrapped from the response goes into
 * AddSkillEvent; error responses become RequestErrorEvent, and transport failures a
 * NetworkErrorMessageEvent with no throwable. Every outcome clears call and stops the service, so
 * a later start can send again.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.profile.addProfileSkillRequest;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.AddSkillEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class AddSkillService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {
        addProfileSkillRequest request = new addProfileSkillRequest();
        // With a null Intent the request is still sent, with token and skill id left unset.
        if (intent != null) {
            final String accessToken = intent.getStringExtra("ACCESS_TOKEN");

            final String skillId = intent.getStringExtra("CONTENT_ID_PARAM");
            request.setAccessToken(accessToken);
            request.setSkillId(skillId);
        }
        return getApi().postAddSkill(request);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest response) {
        getEventBus().postSticky(new AddSkillEvent(response.getUserProfileData()));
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
