package com.quaratix.android.network.events;

import com.quaratix.android.model.response.ResetPassword;

/**
 * Event posted when password for user was reset
 */
public class ResetPasswordEvent {

    /**
     * Server response as given to the constructor; no null check is made.
     */
    private ResetPassword resetPassword;

    public ResetPasswordEvent(ResetPassword response) {
        this.resetPassword = response;
    }

    public ResetPassword getResetPassword() {
        return resetPassword;
    }
}
