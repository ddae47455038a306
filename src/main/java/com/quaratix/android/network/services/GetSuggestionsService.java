/*
 * Retrieves settings suggestions for a user id with an access token through getSettingsSuggestions
 * and posts the SuggestionHolder as a sticky GetSuggestionEvent. A network failure posts the
 * throwable, API errors post their list, and each path clears the call field and stops the
 * service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.SuggestionHolder;
import com.quaratix.android.network.events.GetSuggestionEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class GetSuggestionsService extends AbstractNetworkService<SuggestionHolder> {

    @Override
    protected Call<SuggestionHolder> createCall(Intent intent) {
        // These empty defaults reach the API only when the intent is null; a present intent
        // missing an extra yields null.
        String accessToken = "";
        String userId = "";
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            userId = intent.getStringExtra("USER_ID");
        }
        return getApi().getSettingsSuggestions(userId, accessToken);
    }

    @Override
    protected void onSuccess(SuggestionHolder suggestionHolder) {
        getEventBus().postSticky(new GetSuggestionEvent(suggestionHolder));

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
