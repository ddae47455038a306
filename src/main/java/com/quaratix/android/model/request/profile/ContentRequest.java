package com.quaratix.android.model.request.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * Names a profile content item by id, title and type ("media" or "doc"). The id is boxed, so a
 * request that sets no id does not send one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContentRequest {

    @JsonProperty("access-token")
    private String accessToken;
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("type")
    private String type;

    public String getAccessToken() {
        return accessToken;
    }

    @JsonSetter("access-token")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
