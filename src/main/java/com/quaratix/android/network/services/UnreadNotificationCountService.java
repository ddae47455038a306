/*
 * Asks the API for a user's unread notification count and posts it as a sticky event on success.
 * The user id and access token come from the start intent. Both kinds of failure post nothing and
 * only clear the call and stop the service, so subscribers get no event in those cases.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.UnreadNotificationCount;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.CountUnreadNotificationsEvent;

import java.util.List;

import retrofit2.Call;

public class UnreadNotificationCountService extends AbstractNetworkService<UnreadNotificationCount> {

    @Override
    protected Call<UnreadNotificationCount> createCall(Intent intent) {
        String accessToken = "";
        String userId = "";
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            userId = intent.getStringExtra("USER_ID");

        }
        // The user id is passed before the token, the reverse of the order in which the extras are
        // read.
        return getApi().getUnreadNotifications(userId, accessToken);
    }

    @Override
    protected void onSuccess(UnreadNotificationCount data) {
        getEventBus().postSticky(new CountUnreadNotificationsEvent(data));
        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable t) {
        call = null;
        stopSelf();
    }

    @Override
    protected void onApiErrors(List<ApiError> errors) {
        call = null;
        stopSelf();
    }
}
