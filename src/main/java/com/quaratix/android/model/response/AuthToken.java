/*
 * Holds what the server returns after authentication: the auth key and its type, the user id, the
 * residence name and id, and integer flags. Jackson fills it from the JSON key given on each field
 * and skips any unknown key. Every field is a wrapper or a String, so a key that is absent stays
 * null.
 */
package com.quaratix.android.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AuthToken {

    @JsonProperty("auth_key")
    private String mAuthKey;
    @JsonProperty("authentication_type")
    private String mAuthType;
    /**
     * The flags are kept as Integer values, not booleans, so an absent key reads back as null and
     * not as 0 or false.
     */
    @JsonProperty("flag_ask_for_residence")
    private Integer mFlagAskForResidence;
    @JsonProperty("flag_message_new")
    private Integer mFlagNew;
    @JsonProperty("user_id")
    private String mUserId;
    /**
     * residenceId and residence are separate strings, and nothing here keeps them in step.
     */
    @JsonProperty("residence_id")
    private String residenceId;
    @JsonProperty("residence")
    private String residence;
    @JsonProperty("tc_agreed")
    private Integer isAgreed;

    public String getAuthKey() {
        return mAuthKey;
    }
    public String getAuthType() {
        return mAuthType;
    }

    public Integer getFlagAskForResidence() {
        return mFlagAskForResidence;
    }

    public Integer getFlagNew() {
        return mFlagNew;
    }
    public Integer getIsAgreed() {
        return isAgreed;
    }



    public String getResidence() {
        return residence;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * The "residence_id" annotation is repeated on both accessors, so the getter, the setter and
     * the field all bind to the same key.
     */
    @JsonProperty("residence_id")
    public String getResidenceId() {
        return residenceId;
    }

    public void setAuthKey(String authKey) {
        this.mAuthKey = authKey;
    }

    public void setAuthType(String authType) {
        this.mAuthType = authType;
    }

    public void setFlagAskForResidence(Integer flagAskForResidence) {
        this.mFlagAskForResidence = flagAskForResidence;
    }

    public void setFlagNew(Integer flagNew) {
        this.mFlagNew = flagNew;
    }
    public void setIsAgreed(Integer isAgreed) {
        this.isAgreed = isAgreed;
    }
    public void setResidence(String residence) {
        this.residence = residence;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    @JsonProperty("residence_id")
    public void setResidenceId(String residenceId) {
        this.residenceId = residenceId;
    }
}
