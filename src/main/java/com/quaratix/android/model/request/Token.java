/*
 * Request body holding an access token and an integer id.
 */
package com.quaratix.android.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unused")
public class Token {
	@JsonProperty("access-token")
	private String accessToken;
	/**
	 * A primitive, so id is always written, as 0 when it was never set.
	 */
	@JsonProperty("id")
	private int id;

	public String getAccessToken() {
		return accessToken;
	}

	public int getId() {
		return id;
	}

	@JsonSetter("access-token")
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setId(int id) {
		this.id = id;
	}
}
