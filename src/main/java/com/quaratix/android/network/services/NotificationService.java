/*
 * Loads a user's notification list by user id and access token and posts it as a sticky
 * NotificationListEvent. On a network failure it posts the throwable and on API errors the error
 * list, and after any of the three outcomes it clears the call field and stops itself with
 * stopSelf.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.NotificationModel;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.NotificationListEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class NotificationService extends AbstractNetworkService<ArrayList<NotificationModel>> {

    @Override
    protected Call<ArrayList<NotificationModel>> createCall(Intent intent) {
        // Defaults apply only to a null intent; an intent without one of the extras passes null to
        // getNotificationsList.
        String accessToken = "";
        String userId = "";
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            userId = intent.getStringExtra("USER_ID");
        }

        return getApi().getNotificationsList(userId, accessToken);
    }

    @Override
    protected void onError(Throwable t) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(t));

        call = null;
        stopSelf();
    }

    @Override
    protected void onSuccess(ArrayList<NotificationModel> notificationModelList) {
        getEventBus().postSticky(new NotificationListEvent(notificationModelList));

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
