/*
 * Holds an error body returned by the server, read by Jackson with unknown keys skipped. Fields
 * without annotations take their JSON names from their accessors, so "code", "name", "type" and
 * "status" fill mErrorCode, mName, mType and mStatus. The "error" key fills mErrorMessage through
 * its field annotation.
 */
package com.quaratix.android.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ApiError {
    /**
     * A Boolean wrapper lets a missing "success" key stay null, which keeps it apart from an
     * explicit false.
     */
    @JsonProperty("success")
    private Boolean success;
     private String mName;
     private Integer mErrorCode;
    private String mType;
    @JsonProperty("error")
    private String mErrorMessage;
    private Integer mStatus;
    /**
     * This stays null when the body has no "showMessage" key, so callers must check it before use.
     */
    @JsonProperty("showMessage")
    private ShowMessage showMessage;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mErrorMessage;
    }

    public String getName() {
        return mName;
    }

    public ShowMessage getShowMessage() {
        return showMessage;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public String getType() {
        return mType;
    }

    public void setCode(Integer errorCode) {
        this.mErrorCode = errorCode;
    }

    public void setMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setShowMessage(ShowMessage showMessage) {
        this.showMessage = showMessage;
    }

    public void setStatus(Integer status) {
        this.mStatus = status;
    }

    public void setType(String type) {
        this.mType = type;
    }
    
}
