/*
 * Outer request body joining the access token with a nested PutSuggestions object, which is
 * written as a JSON object under suggestions.
 */
package com.quaratix.android.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unused")
public class PutSuggestionHolder {
	@JsonProperty("access-token")
	private String accessToken;
	@JsonProperty("suggestions")
	private PutSuggestions suggestions;

	/**
	 * The key is annotated on both the field and the getter, so serialization uses access-token
	 * and not accessToken.
	 */
	@JsonProperty("access-token")
	public String getAccessToken() {
		return accessToken;
	}

	public PutSuggestions getSuggestions() {
		return suggestions;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setSuggestions(PutSuggestions suggestions) {
		this.suggestions = suggestions;
	}
}
