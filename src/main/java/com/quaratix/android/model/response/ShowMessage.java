package com.quaratix.android.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The text meant for the user, nested under "showMessage" in responses and errors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ShowMessage {
    @JsonProperty("title")
    private String title;
    @JsonProperty("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
