/*
 * Fetches the explore hashtag list with the ACCESS_TOKEN extra and posts the returned ArrayList in
 * a sticky ExploreHashtagsEvent. Error responses post RequestErrorEvent and transport failures a
 * NetworkErrorMessageEvent without the throwable. Each callback clears call before stopSelf, which
 * is what lets a later start past the base class's guard.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.Hashtag;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.ExploreHashtagsEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ExploreHashtagsService extends AbstractNetworkService<ArrayList<Hashtag>> {

    @Override
    protected Call<ArrayList<Hashtag>> createCall(Intent intent) {
        // A null Intent sends an empty token; an Intent without the extra sends null.
        String token = intent != null ? intent.getStringExtra("ACCESS_TOKEN") : "";
        return getApi().getHashtagsExplore(token);
    }

    @Override
    protected void onError(Throwable throwable) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(null));
        call = null;
        stopSelf();
    }

    @Override
    protected void onSuccess(ArrayList<Hashtag> response) {
        getEventBus().postSticky(new ExploreHashtagsEvent(response));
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
