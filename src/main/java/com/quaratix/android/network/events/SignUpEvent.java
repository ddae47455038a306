/*
 * Wraps a SignUpUserResponse; the no-argument constructor leaves it null, so getSignUpResponse may
 * return null.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.SignUpUserResponse;

public class SignUpEvent {

    private SignUpUserResponse signUpResponse;

    public SignUpEvent() {
    }

    public SignUpEvent(SignUpUserResponse signUpResponse) {
        this.signUpResponse = signUpResponse;
    }

    public SignUpUserResponse getSignUpResponse() {
        return signUpResponse;
    }
}
