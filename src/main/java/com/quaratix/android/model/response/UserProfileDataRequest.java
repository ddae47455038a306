/*
 * Holds a server reply carrying a success flag, a message, an optional ShowMessage and the user's
 * Profile under "userProfileData". Only getters exist, so reading JSON fills the private fields
 * through their annotations, and no code outside Jackson can set them.
 */
package com.quaratix.android.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.quaratix.android.model.Profile;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserProfileDataRequest {
    @JsonProperty("success")
    private Boolean success;
    @JsonProperty("message")
    private String message;
    @JsonProperty("showMessage")
    private ShowMessage showMessage;
    @JsonProperty("userProfileData")
    private Profile userProfileData;

    public String getMessage() {
        return message;
    }

    public ShowMessage getShowMessage() {
        return showMessage;
    }

    public Boolean getSuccess() {
        return success;
    }

    public Profile getUserProfileData() {
        return userProfileData;
    }

}
