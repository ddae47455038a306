/*
 * Stores a JobOffer list set once at construction. getJobOffers shares the same ArrayList instance
 * rather than copying it.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.JobOffer;

import java.util.ArrayList;

public class GetJobsByCompanyEvent {
    private ArrayList<JobOffer> jobOffers;

    public GetJobsByCompanyEvent(ArrayList<JobOffer> jobOffers) {
        this.jobOffers = jobOffers;
    }

    public ArrayList<JobOffer> getJobOffers() {
        return jobOffers;
    }
}
