/*
 * Holds a server reply made of a message text, a success flag and a ShowMessage object. Only
 * message and showMessage have getters, so Jackson fills all three fields through their
 * annotations, and unknown keys are skipped.
 */
package com.quaratix.android.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RecommendationReminderResponse {
    @JsonProperty("message")
    private String message;
    @JsonProperty("success")
    private Boolean success;
    @JsonProperty("showMessage")
    private ShowMessage showMessage;

    public String getMessage() {
        return message;
    }

    public ShowMessage getShowMessage() {
        return showMessage;
    }

}
