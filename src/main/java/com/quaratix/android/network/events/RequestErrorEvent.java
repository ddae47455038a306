/*
 * Wraps the API error list that each network service here posts as a sticky event after an
 * unsuccessful response.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.response.ApiError;

import java.util.List;

public class RequestErrorEvent {

    private List<ApiError> errors;

    public RequestErrorEvent(List<ApiError> errors) {
        this.errors = errors;
    }

    public List<ApiError> getErrors() {
        return errors;
    }
}
