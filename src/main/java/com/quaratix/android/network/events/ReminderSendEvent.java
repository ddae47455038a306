/*
 * Wraps the RecommendationReminderResponse passed in and returns that same object, unchanged, from
 * getReminder.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.RecommendationReminderResponse;

public class ReminderSendEvent {
    private RecommendationReminderResponse reminder;
    public ReminderSendEvent(RecommendationReminderResponse reminder){
        this.reminder = reminder;
    }

    public RecommendationReminderResponse getReminder(){
        return reminder;
    }
}
