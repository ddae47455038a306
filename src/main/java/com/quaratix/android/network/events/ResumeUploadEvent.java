package com.quaratix.android.network.events;

/**
 * Upload event sended once resume is uploaded
 */
public class ResumeUploadEvent {
    /**
     * Carries no data; receiving the event is the whole signal.
     */
    public ResumeUploadEvent() {
    }
}
