/*
 * Holds a list of API errors for a video upload, keeping the caller's list reference without
 * copying it.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.ApiError;

import java.util.List;

public class RequestUploadVideoErrorEvent {

    private List<ApiError> errors;

    public RequestUploadVideoErrorEvent(List<ApiError> errors) {
        this.errors = errors;
    }

    public List<ApiError> getErrors() {
        return errors;
    }
}
