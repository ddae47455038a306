/*
 * Delegates getSuggestions to the stored holder on each call, so it reflects the holder's current
 * list rather than a snapshot taken at construction.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.request.JobSuggestion;
import com.quaratix.android.model.request.JobSuggestionsHolder;

import java.util.List;

public class JobSuggestionEvent {
    private JobSuggestionsHolder holder;

    public JobSuggestionEvent(JobSuggestionsHolder holder) {
        this.holder = holder;
    }

    public List<JobSuggestion> getSuggestions(){
        return holder.getSuggestions();
    }
}
