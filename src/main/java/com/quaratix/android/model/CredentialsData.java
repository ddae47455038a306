/*
 * Plain holder for the signed-in user's three credential strings. Being Serializable lets it be
 * written to and read back from a file with Java serialization.
 */
package com.quaratix.android.model;

import java.io.Serializable;

/**
 * The signed-in user's credentials, cached in a file by CredentialsDataController.
 */
public class CredentialsData implements Serializable {

	/**
	 * A fixed id lets previously written files still deserialize while the fields stay compatible;
	 * changing it makes old files fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String authToken;
	private String accessToken;
	private String userId;

	public String getAuthToken() {
		return authToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getUserId() {
		return userId;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
