/*
 * Request body naming the person asked for a recommendation, the message sent to them and a
 * visibility flag. Each string becomes a key only once its setter has been given a non-null value.
 */
package com.quaratix.android.model.request.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * Asks a person for a recommendation. visible is a primitive, so it is always sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProfileRecommendationRequest {

    /**
     * The token travels inside the JSON body under "access-token" rather than as a separate
     * parameter.
     */
    @JsonProperty("access-token")
    private String accessToken;
    @JsonProperty("name")
    private String name;
    @JsonProperty("message")
    private String message;
    @JsonProperty("email")
    private String email;
    @JsonProperty("visible")
    private boolean visible;

    @JsonSetter("access-token")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The field defaults to false, so a request that never calls this sends visible as false.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
