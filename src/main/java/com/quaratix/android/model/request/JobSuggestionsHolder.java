/*
 * Wraps the list of JobSuggestion objects found under the suggestions key of a response.
 */
package com.quaratix.android.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unused")
public class JobSuggestionsHolder {
	/**
	 * Left null when the key is absent, and a null list is skipped on writing.
	 */
	@JsonProperty("suggestions")
	private List<JobSuggestion> suggestions;

	public List<JobSuggestion> getSuggestions() {
		return suggestions;
	}

	public void setSuggestions(List<JobSuggestion> suggestions) {
		this.suggestions = suggestions;
	}
}
