/*
 * Request body registering a push token, made of the access token, a device string, the token
 * itself and a type string, each under its annotated key.
 */
package com.quaratix.android.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unused")
public class DevicePushToken {
	/**
	 * Every field is a String, so any field left unset is null and is omitted from the JSON rather
	 * than sent empty.
	 */
	@JsonProperty("access-token")
	private String accessToken;
	@JsonProperty("device")
	private String device;
	@JsonProperty("token")
	private String token;
	@JsonProperty("type")
	private String type;

	public String getAccessToken() {
		return accessToken;
	}

	public String getDevice() {
		return device;
	}

	public String getToken() {
		return token;
	}

	public String getType() {
		return type;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(String type) {
		this.type = type;
	}
}
