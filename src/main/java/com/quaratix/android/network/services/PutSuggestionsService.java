/*
 * Sends a user's suggestions through putSuggestions and relays the result as sticky events.
 * createCall passes the user id as a separate argument and packs the access token and the
 * Parcelable suggestions into a PutSuggestionHolder. Success posts GetSuggestionEvent with the
 * returned SuggestionHolder, and failures post NetworkErrorMessageEvent or RequestErrorEvent. Each
 * path then clears call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.PutSuggestionHolder;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.SuggestionHolder;
import com.quaratix.android.network.events.GetSuggestionEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class PutSuggestionsService extends AbstractNetworkService<SuggestionHolder> {
    @Override
    protected Call<SuggestionHolder> createCall(Intent intent) {
        // Unlike the sibling services, the body stays null when the Intent is null, so
        // putSuggestions then receives a null body and an empty user id.
        PutSuggestionHolder request = null;
        String userId = "";
        if (intent != null) {
            request = new PutSuggestionHolder();
            request.setAccessToken(intent.getStringExtra("ACCESS_TOKEN"));
            // getStringExtra returns null for a missing extra, so the empty user id survives only
            // when the Intent itself is null.
            userId = intent.getStringExtra("USER_ID");
            // This throws ClassCastException if a Parcelable of another type is stored under
            // "SUGGESTION".
            request.setSuggestions(intent.getParcelableExtra("SUGGESTION"));
        }
        return getApi().putSuggestions(userId, request);
    }

    @Override
    protected void onSuccess(SuggestionHolder object) {
        getEventBus().postSticky(new GetSuggestionEvent(object));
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
