/*
 * Carries a visibility change for one recommendation, picked by id, together with the caller's
 * access token. Unknown keys are ignored on input and null fields are left out on output.
 */
package com.quaratix.android.model.request.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UpdateRecommendationRequest {

    @JsonProperty("access-token")
    private String accessToken;
    /**
     * Because id is a primitive it can never be null, so NON_NULL never drops it. An unset id is
     * sent as 0, and visibility likewise goes out as false when it was never set.
     */
    @JsonProperty("id")
    private int id;
    @JsonProperty("visibility")
    private boolean isVisible;

    public String getAccessToken() {
        return accessToken;
    }

    public int getId() {
        return id;
    }

    @JsonSetter("access-token")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;}

    public void setId(int id) {
        this.id = id;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
