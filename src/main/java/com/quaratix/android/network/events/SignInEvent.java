/*
 * Wraps the AuthToken from a sign-in response so EventBus subscribers to this type receive it.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.AuthToken;

public class SignInEvent {

    private AuthToken authToken;

    public SignInEvent(AuthToken authToken) {
        this.authToken = authToken;
    }

    public AuthToken getAuthToken() {
        return authToken;
    }
}
