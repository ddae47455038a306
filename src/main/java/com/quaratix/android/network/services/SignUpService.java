/*
 * Registers a new user and publishes the SignUpUserResponse as a sticky SignUpEvent. createCall
 * copies the first and last name, email, password, agreement flag and a LinkedIn token into a
 * SignUpUserRequest and calls registerUser. Failures post NetworkErrorMessageEvent with null or
 * RequestErrorEvent, and every callback clears call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.SignUpUserRequest;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.SignUpUserResponse;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SignUpEvent;

import java.util.List;

import retrofit2.Call;

public class SignUpService extends AbstractNetworkService<SignUpUserResponse> {
    @Override
    protected Call<SignUpUserResponse> createCall(Intent intent) {
        SignUpUserRequest request = new SignUpUserRequest();
        if (intent != null) {
            request.setFirstName(intent.getStringExtra("FIRST_NAME_PARAM"));
            request.setLastName(intent.getStringExtra("LAST_NAME_PARAM"));
            request.setEmail(intent.getStringExtra("EMAIL_PARAM"));
            request.setPassword(intent.getStringExtra("PASSWORD_PARAM"));
            // The flag comes from TC_AGREE_PARAM with default 0, so an Intent without it registers
            // with 0.
            request.setIsAgreed(intent.getIntExtra("TC_AGREE_PARAM", 0));
            // This reads LINKEDIN_TOKEN, versus LINKEDIN_TOKEN_PARAM in SignInService; a missing
            // extra leaves the field null.
            request.setLinkedInToken(intent.getStringExtra("LINKEDIN_TOKEN"));
        }
        return getApi().registerUser(request);
    }

    @Override
    protected void onSuccess(SignUpUserResponse object) {
        getEventBus().postSticky(new SignUpEvent(object));
        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable t) {
        // The throwable is dropped, and subscribers see the error event with null.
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
