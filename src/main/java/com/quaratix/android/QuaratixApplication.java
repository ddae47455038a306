package com.quaratix.android;

import android.app.Application;

import com.quaratix.android.model.controllers.RetrofitController;

/**
 * Holds the ids of the offers the user is to be brought back to, and sets up the API client.
 */
public class QuaratixApplication extends Application {

    /**
     * The offer a signed-out user tried to apply to; 0 when there is none.
     */
    private int pendingOfferId;

    /**
     * The offer whose profile-completion reminder was put off ("remind me later").
     */
    private int remindLaterOfferId;

    @Override
    public void onCreate() {
        super.onCreate();
        RetrofitController.init(this);
    }

    public int getPendingOfferId() {
        return pendingOfferId;
    }

    public void setPendingOfferId(int pendingOfferId) {
        this.pendingOfferId = pendingOfferId;
    }

    public int getRemindLaterOfferId() {
        return remindLaterOfferId;
    }

    public void setRemindLaterOfferId(int remindLaterOfferId) {
        this.remindLaterOfferId = remindLaterOfferId;
    }
}
