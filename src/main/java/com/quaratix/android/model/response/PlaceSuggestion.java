/*
 * One place suggestion from the server: an id under "placeid" and a city name. Other keys are
 * dropped because of ignoreUnknown.
 */
package com.quaratix.android.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PlaceSuggestion {
    /**
     * The id is kept exactly as the string the server sends; nothing here parses it.
     */
    @JsonProperty("placeid")
    private String placeid;
    @JsonProperty("city")
    private String city;

    public String getPlaceid() {
        return placeid;
    }

    public String getCity() {
        return city;
    }
}
