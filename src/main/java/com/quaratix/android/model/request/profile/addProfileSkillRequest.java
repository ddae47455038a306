/*
 * Carries a request to add a skill to a profile: the access token under "access-token" and the
 * skill id under "data". Null fields are left out of the JSON.
 */
package com.quaratix.android.model.request.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class addProfileSkillRequest{

    @JsonProperty("access-token")
    private String accessToken;
    /**
     * The skill id is held as a String, so it is written as a JSON string and not as a number.
     */
    @JsonProperty("data")
    private String skillId;
    public String getAccessToken() {
        return accessToken;
    }

    public String getSkillId() {
        return skillId;
    }

    @JsonSetter("access-token")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }
}
