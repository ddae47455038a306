/*
 * Carries one social network entry for a profile: an access token under "access-token", a value
 * under "data" and a kind under "type", all as strings. Jackson drops null fields on output and
 * skips unknown keys on input, so any field left unset is absent from the request.
 */
package com.quaratix.android.model.request.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SocialNetworkRequest {

    @JsonProperty("access-token")
    private String accessToken;
    @JsonProperty("data")
    private String data;
   @JsonProperty("type")
    private String type;

    public String getAccessToken() {
        return accessToken;
    }
    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    @JsonSetter("access-token")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public void setData(String data) {
        this.data = data;
    }
    public void setType(String type) {
        this.type = type;
    }
}
