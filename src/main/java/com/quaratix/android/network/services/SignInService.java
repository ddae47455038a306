/*
 * Logs a user in with credentials from the Intent and publishes the returned AuthToken as a sticky
 * SignInEvent. createCall builds a User from the email, password, LinkedIn token, agreement flag
 * and auth key, then calls loginUser. Transport failures post NetworkErrorMessageEvent with null
 * and API errors post RequestErrorEvent. Each callback then clears call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.User;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.AuthToken;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SignInEvent;

import java.util.List;

import retrofit2.Call;

public class SignInService extends AbstractNetworkService<AuthToken> {
    @Override
    protected Call<AuthToken> createCall(Intent intent) {
        User request = new User();
        if (intent != null) {
            request.setEmail(intent.getStringExtra("EMAIL_PARAM"));
            request.setPassword(intent.getStringExtra("PASSWORD_PARAM"));
            // The keys LINKEDIN_TOKEN_PARAM and TC_AGREED differ from the ones SignUpService
            // reads, so a shared caller must use each service's own names.
            request.setLinkedInToken(intent.getStringExtra("LINKEDIN_TOKEN_PARAM"));
            // Agreement is an int flag; a missing extra sends 0.
            request.setIsAgreed(intent.getIntExtra("TC_AGREED", 0));
            request.setAuthKey(intent.getStringExtra("AUTH_KEY_PARAM"));
        }
        return getApi().loginUser(request);
    }

    @Override
    protected void onSuccess(AuthToken object) {
        getEventBus().postSticky(new SignInEvent(object));
        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable t) {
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
