/*
 * Holds the JobApplication passed to its single constructor in a private field.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.request.JobApplication;

public class JobApplyEvent {

    private JobApplication jobApplication;

    public JobApplyEvent(JobApplication jobApplication) {
        this.jobApplication = jobApplication;
    }
}
