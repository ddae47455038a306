/*
 * Calls deleteSkill with the content id and access token from the start Intent, and posts a sticky
 * DeleteSkillEvent with the profile data unwrapped from the response. Error responses become
 * RequestErrorEvent and transport failures a NetworkErrorMessageEvent without the throwable. Every
 * callback clears call and stops the service, so the next start can send.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.network.events.DeleteSkillEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class DeleteSkillService extends AbstractNetworkService<UserProfileDataRequest> {

    @Override
    protected Call<UserProfileDataRequest> createCall(Intent intent) {
        int id = -1;
        String accessToken = "";
        if (intent != null) {
            // The skill id is read from CONTENT_ID_PARAM as an int and defaults to -1 when absent.
            id = intent.getIntExtra("CONTENT_ID_PARAM", -1);
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
        }
        return getApi().deleteSkill(id, accessToken);
    }

    @Override
    protected void onSuccess(UserProfileDataRequest response) {
        getEventBus().postSticky(new DeleteSkillEvent(response.getUserProfileData()));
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
