/*
 * Wraps a SuggestionHolder. getSuggestion reads through it at call time, so a null holder throws
 * only when the getter is called.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.Suggestion;
import com.quaratix.android.model.response.SuggestionHolder;

public class GetSuggestionEvent {
    private SuggestionHolder holder;

    public GetSuggestionEvent(SuggestionHolder holder) {
        this.holder = holder;
    }

    public Suggestion getSuggestion() {
        return holder.getSuggestions();
    }
}
