/*
 * Wraps the "suggestions" key of a server reply so Jackson can read the nested object into a
 * Suggestion. The field is null when that key is absent, and other keys are ignored.
 */
package com.quaratix.android.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SuggestionHolder {
    @JsonProperty("suggestions")
    private Suggestion suggestions;
    public Suggestion getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(Suggestion suggestions) {
        this.suggestions = suggestions;
    }
}
