/*
 * Holds the credentials and agreement flag sent to the server when a user signs in, serialized
 * with Jackson. Null fields are left out of the JSON and unknown keys in incoming JSON are
 * skipped, so a caller sets only the fields a given call needs.
 */
package com.quaratix.android.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class User {

    @JsonProperty("auth_key")
    private String mAuthKey;
    /**
     * With no annotation here, Jackson names email and password after their accessors, which gives
     * the keys "email" and "password".
     */
    private String mEmail;
    private String mPassword;
    @JsonProperty("linkedin_token")
    private String mLinkedInToken;
    @JsonProperty("tc_agreed")
    private Integer isAgreed;

    @JsonProperty("auth_key")
    public String getAuthKey() {
        return mAuthKey;
    }

    public String getEmail() {
        return mEmail;
    }

    public Integer getIsAgreed() {
        return isAgreed;
    }

    public String getLinkedInToken() {
        return mLinkedInToken;
    }

    public String getPassword() {
        return mPassword;
    }

    @JsonProperty("auth_key")
    public void setAuthKey(String authKey) {
        this.mAuthKey = authKey;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setIsAgreed(Integer isAgreed) {
        this.isAgreed = isAgreed;
    }

    @JsonProperty("linkedin_token")
    public void setLinkedInToken(String linkedInToken) {
        this.mLinkedInToken = linkedInToken;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }
}
