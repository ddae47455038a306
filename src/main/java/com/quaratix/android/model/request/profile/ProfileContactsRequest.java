/*
 * Request body carrying the profile's phone, email and Skype contacts, with the token as
 * "access-token". Because of NON_NULL, only fields whose setters were called with a value become
 * keys, so a caller can send one contact alone.
 */
package com.quaratix.android.model.request.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProfileContactsRequest {

    @JsonProperty("access-token")
    private String accessToken;
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("email")
    private String email;
    @JsonProperty("skype")
    private String skype;

    @JsonSetter("access-token")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }
}
