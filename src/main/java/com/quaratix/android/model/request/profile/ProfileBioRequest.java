/*
 * Carries a profile bio update. The access token goes out under "access-token" and the bio text
 * under "data". Null fields are dropped when serializing, so an unset bio is not sent.
 */
package com.quaratix.android.model.request.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProfileBioRequest {

    @JsonProperty("access-token")
    private String accessToken;
    @JsonProperty("data")
    private String bioText;

    public String getAccessToken() {
        return accessToken;
    }
     public String getBio() {
        return bioText;
    }
    @JsonSetter("access-token")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public void setBio(String bioText) {
        this.bioText = bioText;
    }
}
