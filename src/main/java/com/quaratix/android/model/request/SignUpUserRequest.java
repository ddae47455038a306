/*
 * Sign-up request holding an email, a password, a first and last name, a LinkedIn token and a
 * terms agreement flag.
 */
package com.quaratix.android.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unused")
public class SignUpUserRequest {
	/**
	 * mEmail and mPassword are private and have no annotation, so Jackson reaches them only
	 * through getEmail and getPassword and names the keys email and password.
	 */
	private String mEmail;
	private String mPassword;
	@JsonProperty("first_name")
	private String mFirstName;
	@JsonProperty("last_name")
	private String mLastName;
	@JsonProperty("linkedin_token")
	private String mLinkedInToken;
	/**
	 * Boxed Integer, so leaving the agreement unset omits tc_agreed from the JSON entirely rather
	 * than sending 0.
	 */
	@JsonProperty("tc_agreed")
	private Integer isAgreed;

	public String getEmail() {
		return mEmail;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public Integer getIsAgreed() {
		return isAgreed;
	}

	public String getLastName() {
		return mLastName;
	}

	public String getLinkedInToken() {
		return mLinkedInToken;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setEmail(String email) {
		this.mEmail = email;
	}

	public void setFirstName(String firstName) {
		this.mFirstName = firstName;
	}

	public void setIsAgreed(Integer isAgreed) {
		this.isAgreed = isAgreed;
	}

	public void setLastName(String lastName) {
		this.mLastName = lastName;
	}

	public void setLinkedInToken(String linkedInToken) {
		this.mLinkedInToken = linkedInToken;
	}

	public void setPassword(String password) {
		this.mPassword = password;
	}
}
