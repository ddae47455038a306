/*
 * Holds the user record the server returns after sign-up. It adds to SignUpUserRequest the auth
 * key, creation and update values, flags, an id, role, status and a password hash. It overrides
 * the inherited email, name and agreement accessors so that they read and write this class's own
 * fields, bound to "email", "first_name", "last_name" and "tc_agreed". Unknown keys are skipped on
 * input and nulls are left out on output.
 */
package com.quaratix.android.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.quaratix.android.model.request.SignUpUserRequest;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SignUpUserResponse extends SignUpUserRequest {
    @JsonProperty("auth_key")
    private String mAuthKey;
    @JsonProperty("tc_agreed")
    private Integer isAgreed;
    /**
     * created_at and updated_at are Integer values, so they hold whole numbers within the int
     * range, and they are null when the key is missing.
     */
    @JsonProperty("created_at")
    private Integer mCreatedAt;
    @JsonProperty("email_sent")
    private Integer emailSent;
    @JsonProperty("email")
    private String email;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;
    @JsonProperty("flag_ask_for_residence")
    private Integer mFlagAskForResidence;
    @JsonProperty("flag_message_new")
    private Integer mFlagNew;
    /**
     * mId, mRole and mStatus carry no annotation, so Jackson binds them through getId/setId,
     * getRole/setRole and getStatus/setStatus to "id", "role" and "status".
     */
    private String mId;
    /**
     * This is filled from "password_hash" and handed back by getPasswordHash exactly as it was
     * received.
     */
    @JsonProperty("password_hash")
    private String mPasswordHash;
    private Integer mRole;
    private Integer mStatus;
    @JsonProperty("updated_at")
    private Integer mUpdatedAt;

    public String getAuthKey() {
        return mAuthKey;
    }

    public Integer getCreatedAt() {
        return mCreatedAt;
    }
    /**
     * The annotation is on the field and on both accessors, so "email_sent" stays the one key for
     * this value.
     */
    @JsonProperty("email_sent")
    public Integer getEmailSent() {
        return emailSent;
    }
    /**
     * The override sends the superclass accessor to this class's field, so a caller holding the
     * object as a SignUpUserRequest still gets the parsed email.
     */
    @Override
    @JsonProperty("email")
    public String getEmail() {
        return email;
    }
    @Override
    @JsonProperty("first_name")
    public String getFirstName() {
        return firstName;
    }

    public Integer getFlagAskForResidence() {
        return mFlagAskForResidence;
    }
    @JsonProperty("flag_message_new")
    public Integer getFlagNew() {
        return mFlagNew;
    }

    public String getId() {
        return mId;
    }
    @Override
    public Integer getIsAgreed() {
        return isAgreed;
    }
    @Override
    @JsonProperty("last_name")
    public String getLastName() {
        return lastName;
    }

    public String getPasswordHash() {
        return mPasswordHash;
    }

    public Integer getRole() {
        return mRole;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public Integer getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setAuthKey(String authKey) {
        this.mAuthKey = authKey;
    }

    public void setCreatedAt(Integer createdAt) {
        this.mCreatedAt = createdAt;
    }
    @JsonProperty("email_sent")
    public void setEmailSent(Integer emailSent) {
        this.emailSent = emailSent;
    }
    @Override
    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }
    @Override
    @JsonProperty("first_name")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    @Override
    @JsonProperty("last_name")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFlagAskForResidence(Integer flagAskForResidence) {
        this.mFlagAskForResidence = flagAskForResidence;
    }
    @JsonProperty("flag_message_new")
    public void setFlagNew(Integer flagNew) {
        this.mFlagNew = flagNew;
    }

    public void setId(String id) {
        this.mId = id;
    }

    @Override
    public void setIsAgreed(Integer isAgreed) {
        this.isAgreed = isAgreed;
    }

    public void setPasswordHash(String passwordHash) {
        this.mPasswordHash = passwordHash;
    }

    public void setRole(Integer role) {
        this.mRole = role;
    }

    public void setStatus(Integer status) {
        this.mStatus = status;
    }

    public void setUpdatedAt(Integer updatedAt) {
        this.mUpdatedAt = updatedAt;
    }
}
