package com.quaratix.android.model.response.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A public link to the user's profile, to be shared.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ShareLink {
    @JsonProperty("link")
    private String link;

    public String getLink() {
        return link;
    }
}
