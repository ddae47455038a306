/*
 * Requests a password reset link and publishes the reply as a sticky ResetPasswordEvent. Failures
 * publish NetworkErrorMessageEvent with null or RequestErrorEvent, and each callback clears call
 * and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.ResetPassword;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.ResetPasswordEvent;

import java.util.List;

import retrofit2.Call;

public class ResetPasswordService extends AbstractNetworkService<ResetPassword> {

    /**
     * The Intent is ignored entirely, so a null Intent is fine and no token or email extra is
     * read.
     */
    @Override
    protected Call<ResetPassword> createCall(Intent intent) {
        return getApi().getResetPasswordLink();
    }

    @Override
    protected void onSuccess(ResetPassword object) {
        getEventBus().postSticky(new ResetPasswordEvent(object));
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
