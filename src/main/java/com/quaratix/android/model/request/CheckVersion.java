/*
 * Request body carrying the access token, the client's current version number and a type string
 * for a version check.
 */
package com.quaratix.android.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unused")
public class CheckVersion {
	@JsonProperty("access-token")
	private String accessToken;
	/**
	 * A primitive int is never null, so NON_NULL never drops it: a version that was never set is
	 * sent as 0.
	 */
	@JsonProperty("currentversion")
	private int currentVersion;
	@JsonProperty("type")
	private String type;

	public String getAccessToken() {
		return accessToken;
	}

	public int getCurrentVersion() {
		return currentVersion;
	}

	public String getType() {
		return type;
	}

	@JsonSetter("access-token")
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setCurrentVersion(int currentVersion) {
		this.currentVersion = currentVersion;
	}

	public void setType(String type) {
		this.type = type;
	}
}
