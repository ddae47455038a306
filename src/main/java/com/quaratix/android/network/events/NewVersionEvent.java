/*
 * Wraps the CheckVersionResponse given at construction and returns that same object from
 * getVersion.
 */
package com.quaratix.android.network.events;

import com.quaratix.android.model.request.CheckVersionResponse;

public class NewVersionEvent {
    private CheckVersionResponse version;

    public NewVersionEvent(CheckVersionResponse version){
        this.version = version;
    }

    public CheckVersionResponse getVersion(){
        return version;
    }
}
