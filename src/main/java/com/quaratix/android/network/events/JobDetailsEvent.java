/*
 * Wraps one JobOffer from the constructor and returns that same object from getJobOffer.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.JobOffer;

public class JobDetailsEvent {
    private JobOffer jobOffer;

    public JobDetailsEvent(JobOffer jobOffer) {
        this.jobOffer = jobOffer;
    }

    public JobOffer getJobOffer() {
        return jobOffer;
    }
}
