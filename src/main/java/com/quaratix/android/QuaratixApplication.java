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
    private int activityCount;

    /**
     * The offer whose profile-completion reminder was put off ("remind me later").
     */
    private int resumeCount;

    @Override
    public void onCreate() {
        super.onCreate();
        RetrofitController.init(this);
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public int getResumeCount() {
        return resumeCount;
    }

    public void setResumeCount(int resumeCount) {
        this.resumeCount = resumeCount;
    }
}
